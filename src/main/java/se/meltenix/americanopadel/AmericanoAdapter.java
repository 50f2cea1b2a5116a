/*
 * Binds a list of stored tournaments to RecyclerView rows. Each row shows a name, a count of
 * players or teams, and either a round count or the label "Mexicano". A row tap hands the model to
 * click, and a tap on the copy button hands it to longpress. Both methods are empty in this class,
 * so what they do comes from overriding them. A long press only reveals the row's menu for three
 * seconds.
 */
package se.meltenix.americanopadel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.meltenix.americanopadel.database.dao.AmericanoComplete;

class AmericanoAdapter extends RecyclerView.Adapter<AmericanoAdapter.MyViewHolder> {
    /**
     * Stored by reference and not copied, so changes the caller makes to this list show in the
     * rows after a notify call. Every position indexes straight into it.
     */
    private final List<AmericanoComplete> americanos;
    private final Activity activity;


    /**
     * Returns the same list the adapter reads, so edits made through it change what the rows show
     * once the adapter is notified.
     */
    public List<AmericanoComplete> getAmericanoCompletes() {
        return this.americanos;
    }

    public AmericanoAdapter(Activity activity, List<AmericanoComplete> americanos) {
        this.activity = activity;
        this.americanos = americanos;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so the row's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.americano_in_list, parent, false);

        return new MyViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(americanos.get(position).americano.getName());
        // True only when the first game of the first round has exactly one entry in team 1. It
        // stays false when there are no rounds or no games, and the checks run in order so get(0)
        // is never called on an empty list.
        boolean playingIndividual = !americanos.get(position).rounds.isEmpty()
                && !americanos.get(position).rounds.get(0).games.isEmpty()
                && americanos.get(position).rounds.get(0).games.get(0).getTeam1().size() == 1;
        // The number is the size of the players list. A true flag picks the teams string and a
        // false one the players string, so eight players whose first game has two in team 1 show
        // as 8 plus the players string.
        holder.players.setText(americanos.get(position).players.size() +" "+ (playingIndividual ? holder.context.getString(R.string.teams) : holder.context.getString(R.string.players)));

        // Kinds 4 and 5 show the fixed text "Mexicano". Any other kind shows the number of rounds,
        // such as 7 plus the rounds string.
        holder.rounds.setText(americanos.get(position).americano.getKind() == 4 || americanos.get(position).americano.getKind() == 5 ? "Mexicano" : americanos.get(position).rounds.size() + " " + holder.context.getString(R.string.rounds));
    }


    @Override
    public int getItemCount() {
        return americanos.size();
    }

    public Context getContext() {
        return activity;
    }

    void remove(int position) {
    }

    /**
     * Called by a row tap with the model at the row's current position. It does nothing here, so
     * any behaviour comes from an override.
     */
    protected void click(AmericanoComplete model) {

    }

    /**
     * Runs when the copy button is tapped, not on a long press; a long press only shows the menu.
     */
    protected void longpress(AmericanoComplete model) {

    }



    /**
     * Non-static so its listeners can reach the adapter's list and its click and longpress
     * methods.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public LinearLayout tournamentMenu;
        public Button copyTournament;
        public TextView name;
        public TextView players;
        public TextView rounds;
        /**
         * The parent's context from onCreateViewHolder, used for strings and the fade-in
         * animation.
         */
        private final Context context;
        public ImageView remove;

        public MyViewHolder(View v, Context context) {

            super(v);
            this.context = context;
            layout = v.findViewById(R.id.adapter_layout);
            tournamentMenu =  v.findViewById(R.id.tournamentMenu);
            copyTournament =  v.findViewById(R.id.copyTournament);
            name = v.findViewById(R.id.name);
            players = v.findViewById(R.id.players);
            rounds = v.findViewById(R.id.rounds);

            remove = v.findViewById(R.id.removeImageView);
            // The position is read at click time, not at bind time, so the model follows later
            // changes to the list. A row being removed or laid out has no position and is skipped.
            layout.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    click(americanos.get(getAdapterPosition()));
            });
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Acting only while the menu is hidden means a second long press neither
                    // restarts the fade nor posts another hide task.
                    if( tournamentMenu.getVisibility()!= View.VISIBLE) {
                        tournamentMenu.setVisibility(View.VISIBLE);
                        tournamentMenu.startAnimation(AnimationUtils.loadAnimation(MyViewHolder.this.context, R.anim.fade_in));

                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable runnable = () -> {

                            if(tournamentMenu != null) {
                                tournamentMenu.setVisibility(View.GONE);
                            }
                        };
                        // Hides the menu 3000 ms later on the main thread, with no fade-out.
                        handler.postDelayed(runnable,3000);
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });


            // Passes the row's model to longpress, with the same position check as a row tap.
            copyTournament.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    longpress(americanos.get(getAdapterPosition()));
            });
        }
    }


}
