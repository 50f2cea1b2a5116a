/*
 * Shows each set of a ScoreModel as a row with both teams' game counts, a set label and a remove
 * button. Tapping a team's count opens a popup listing 0 to 12, and the chosen item's id becomes
 * that team's new count. Every edit or removal changes the shared ScoreModel's set list in place
 * and then redraws the whole list. The model passed in is therefore both the data source and the
 * place where changes land, and it can be read back through getScoreModel.
 */
package se.meltenix.americanopadel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

public class SetAdapter extends RecyclerView.Adapter<SetAdapter.MyViewHolder> {

    private final ScoreModel scoreModel;
    private final Activity activity;

    public SetAdapter(Activity activity, ScoreModel scoreModel) {
        this.activity = activity;
        this.scoreModel = scoreModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.set_adapter_layout, parent, false);
        MyViewHolder vh = new MyViewHolder(v, parent.getContext());

        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Counts are ints, so appending an empty string turns them into text. The label numbers
        // sets from 1, so position 0 shows as set 1.
        holder.team1.setText(scoreModel.getSets().get(position).getTeam1() + "");
        holder.setName.setText(holder.context.getString(R.string.set, position + 1));
        holder.team2.setText(scoreModel.getSets().get(position).getTeam2() + "");

        // The listener captures the bind-time position. It stays correct because each change calls
        // notifyDataSetChanged, which rebinds every row with fresh positions.
        holder.team1.setOnClickListener(e -> {
            PopupMenu popup = new PopupMenu(activity, holder.team1, Gravity.START);
            popup.setOnMenuItemClickListener(item -> {
                scoreModel.getSets().get(position).setTeam1(item.getItemId());
                notifyDataSetChanged();
                return false;
            });
            // Menu item ids equal the scores 0 to 12, which lets the click handler store getItemId
            // directly as the count.
            for (int i = 0; i < 13; i++) {
                popup.getMenu().add(Menu.NONE, i, i, i + "");
            }
            popup.show();
        });

        holder.team2.setOnClickListener(e -> {
            PopupMenu popup = new PopupMenu(activity, holder.team2, Gravity.END);
            popup.setOnMenuItemClickListener(item -> {
                scoreModel.getSets().get(position).setTeam2(item.getItemId());
                notifyDataSetChanged();
                return false;
            });
            for (int i = 0; i < 13; i++) {
                popup.getMenu().add(Menu.NONE, i, i, i + "");
            }
            popup.show();
        });

        holder.removeSet.setOnClickListener(e -> {
            scoreModel.getSets().remove(position);
            notifyDataSetChanged();
        });
    }

    /**
     * Steps one team's count up or down by add. A step below 0 is ignored, and a 7 is allowed only
     * while the other team has 6. Afterwards a 7 facing fewer than 5 drops back to 6: at 7-5,
     * lowering team 2 gives 7-4, which becomes 6-4.
     */
    private void add(ScoreModel.SetModel setModel, int team, int add) {
        if (team == 1) {
            if (add < 0 && setModel.getTeam1() > 0 || add > 0 && (setModel.getTeam1() < 6 || (setModel.getTeam2() == 6 && setModel.getTeam1() < 7))) {
                setModel.setTeam1(setModel.getTeam1() + add);
            }
        } else {
            if (add < 0 && setModel.getTeam2() > 0 || add > 0 && (setModel.getTeam2() < 6 || (setModel.getTeam1() == 6 && setModel.getTeam2() < 7))) {
                setModel.setTeam2(setModel.getTeam2() + add);
            }
        }
        if (setModel.getTeam1() == 7 && setModel.getTeam2() < 5) setModel.setTeam1(6);
        else if (setModel.getTeam2() == 7 && setModel.getTeam1() < 5) setModel.setTeam2(6);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scoreModel.getSets().size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        public TextView team1, team2, setName;
        public Button removeSet;

        public MyViewHolder(View v, Context context) {
            super(v);

            this.context = context;
            team1 = v.findViewById(R.id.team1);
            team2 = v.findViewById(R.id.team2);
            setName = v.findViewById(R.id.setName);
            removeSet = v.findViewById(R.id.removeSet);

        }
    }

    public ScoreModel getScoreModel() {
        return scoreModel;
    }
}
