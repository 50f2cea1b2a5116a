/*
 * Shows a ranked list of PlayerWithScore rows in a RecyclerView and lets the user rename a player
 * from it. Rows follow the list's own order, the first row is highlighted, and showDetails and
 * canShowEven decide which extra columns appear. Tapping a row's color box opens a rename dialog.
 * On OK the in-memory player gets the new name, a background thread writes it to the Room
 * database, and updatedPlayerNames then runs on the UI thread to redraw. The flag setters do not
 * refresh the list, so callers notify the adapter after changing them.
 */
package se.meltenix.americanopadel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import java.util.List;

import se.meltenix.americanopadel.database.AppDatabase;

/**
 * Adapter
 * Here we control how the leaderboard items will look like.
 */
class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.MyViewHolder> {
    /**
     * Kept by reference from the constructor, so the caller's later edits show here once the
     * adapter is notified; the rank printed is the index plus one.
     */
    private final List<PlayerWithScore> players;
    private boolean canShowEven = true;
    /**
     * False hides even, diffPts and the win-loss-tie record, leaving position, name and score.
     */
    private boolean showDetails = false;

    public LeaderboardAdapter(List<PlayerWithScore> players) {
        this.players = players;
    }

    public List<PlayerWithScore> getPlayers() { return players; }

    public boolean isCanShowEven() {
        return canShowEven;
    }

    public void setCanShowEven(boolean canShowEven) {
        this.canShowEven = canShowEven;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    /**
     * A ViewHolder holds the references to all the items in the layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout colorBox;
        public TextView position;
        public TextView name;
        public TextView score;
        public TextView wins;
        public TextView even;
        public TextView diffPts;
        /**
         * Must be an Activity because the rename flow inflates through getLayoutInflater and posts
         * back with runOnUiThread; onCreateViewHolder casts the parent's context, which throws if
         * it is not one.
         */
        private final Activity context;

        public MyViewHolder(View v, Activity context) {
            super(v);
            this.context = context;

            // Enables us to refer to the views in the code.
            colorBox = v.findViewById(R.id.colorBox);
            position = v.findViewById(R.id.position);
            name = v.findViewById(R.id.name);
            score = v.findViewById(R.id.score);
            wins = v.findViewById(R.id.wins);
            even = v.findViewById(R.id.even);
            diffPts = v.findViewById(R.id.diffPts);

            // Sets a listener for the color box in the leaderboard item
            colorBox.setOnClickListener(view -> {
                // The holder reports NO_POSITION while its item is being removed or redrawn;
                // skipping the tap then avoids indexing the list with -1.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    clickedPlayer(context, getPlayers(), getAdapterPosition());
            });
        }

    }

    protected void clickedPlayer(Activity context, List<PlayerWithScore> players, int position) {
        showChangeNameDialog(context, players.get(position), new PickedNameListener() {
            @Override
            public void picked(String name) {
                players.get(position).setName(name);
                // Room rejects queries on the main thread by default, so the update runs on a new
                // thread with its own database instance, opened and closed for each rename.
                new Thread(() -> {
                    AppDatabase db = Room.databaseBuilder(context,
                            AppDatabase.class, context.getString(R.string.database)).build();

                    db.americanoDao().update(players.get(position));

                    context.runOnUiThread(LeaderboardAdapter.this::updatedPlayerNames);
                    db.close();
                }).start();
            }

            @Override
            public void dismissed() {

            }
        });
    }

    /**
     * Hook run after a rename is saved; by default it redraws every row, and a subclass can
     * override it to do more.
     */
    protected void updatedPlayerNames() {
        notifyDataSetChanged();
    }

    /**
     * OK calls listener.picked with the entered text and then dismisses the dialog, which fires
     * listener.dismissed, so after OK both callbacks run, picked first. Closing the dialog any
     * other way calls only dismissed.
     */
    private void showChangeNameDialog(Activity context, PlayerWithScore playerWithScore, PickedNameListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View layout = context.getLayoutInflater().inflate(R.layout.dialog_change_name, null);
        ((TextView) layout.findViewById(R.id.title)).setVisibility(View.VISIBLE);
        final EditText editText = layout.findViewById(R.id.changableName);
        Button okButton = layout.findViewById(R.id.changeNameButton);
        builder.setView(layout);
        final AlertDialog changeNameDialog = builder.create();
        okButton.setOnClickListener(v -> {
            listener.picked(editText.getText().toString());
            changeNameDialog.dismiss();
        });
        editText.setText(playerWithScore.getName());
        changeNameDialog.setOnDismissListener(dialog -> listener.dismissed());
        if (changeNameDialog.getWindow() != null)
            changeNameDialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        changeNameDialog.show();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.leaderboard_adapter, parent, false);
        return new MyViewHolder(v, (Activity) parent.getContext());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Row 0 gets the yellow box with white text and every later row the gray box with black
        // text; for example, index 0 shows "1." in white on yellow, and index 2 shows "3." in
        // black on gray.
        holder.colorBox.setBackground(holder.context.getDrawable(
                (position > 0) ? R.drawable.graybox : R.drawable.yellowbox));
        holder.position.setTextColor(holder.context.getResources().getColor(
                (position > 0) ? R.color.colorBlack : R.color.white, null));
        holder.position.setText((position + 1) + ".");
        holder.name.setTextColor(holder.context.getResources().getColor(
                (position > 0) ? R.color.colorBlack : R.color.white, null));
        holder.name.setText(players.get(position).getName());
        holder.score.setTextColor(holder.context.getResources().getColor(
                (position > 0) ? R.color.colorBlack : R.color.white, null));
        // Shows the total from getScore, which already includes even and extra points.
        holder.score.setText("" + players.get(position).getScore());

        // Set default layout of the item.
        holder.even.setVisibility(View.VISIBLE);
        // Holders are recycled, so a view left GONE or INVISIBLE by an earlier bind is reset here
        // before the branches below decide.
        holder.diffPts.setVisibility(View.VISIBLE);
        // Positive values get a plus sign: 5 shows "+5", 0 shows "0" and -3 shows "-3".
        holder.diffPts.setText(((players.get(position).getDiffPts() > 0) ? "+" : "") + players.get(position).getDiffPts() + "");

        // If showDetails is set, we should show all details
        // (also the even and diffPts)
        if (!showDetails) {
            holder.even.setVisibility(View.GONE);
            holder.diffPts.setVisibility(View.GONE);
            holder.wins.setVisibility(View.GONE);
        } else {
            // Even points are only shown when canShowEven is set.
            if (!canShowEven) {
                holder.even.setVisibility(View.GONE);
            } else if (players.get(position).getEvenPoints() > 0) {
                holder.even.setVisibility(View.VISIBLE);
                holder.even.setText(("+" + players.get(position).getEvenPoints()));
            } else {
                // Keep space but show no text
                holder.even.setVisibility(View.INVISIBLE);
            }
            holder.wins.setVisibility(View.VISIBLE);
            holder.wins.setTextColor(holder.context.getResources().getColor(
                    (position > 0) ? R.color.colorDiscrete : R.color.white, null));
            // Formats the record as wins-losses-ties, for example 4-1-0.
            holder.wins.setText(
                    players.get(position).getWins() + "-" +
                            players.get(position).getLosses() + "-" +
                            players.get(position).getTies());
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
