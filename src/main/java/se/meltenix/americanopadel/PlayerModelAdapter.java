/*
 * Lists PlayerModel entries in a RecyclerView, each row showing the name, an optional sex button
 * and a remove icon. Taps on the icon and the button go to the protected hooks remove and
 * changeSex, which do nothing here. A subclass therefore supplies the real behavior and any
 * refresh. The list is shared with the caller, and setShowSex does not redraw, so the caller
 * notifies the adapter after calling it.
 */
package se.meltenix.americanopadel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class PlayerModelAdapter extends RecyclerView.Adapter<PlayerModelAdapter.MyViewHolder> {
    private final List<PlayerModel> players;
    private boolean showSex = false;

    public PlayerModelAdapter(List<PlayerModel> players) {
        this.players = players;
    }

    public void setShowSex(boolean showSex) {
        this.showSex = showSex;
    }

    public List<PlayerModel> getPlayers() {
        return players;
    }

    /**
     * A ViewHolder holds the references to all the items in the player adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView name;
        public Button sex;
        public ImageView remove;
        private final Context context;

        public MyViewHolder(View v, Context context) {
            super(v);
            this.context = context;
            layout = v.findViewById(R.id.adapter_layout);
            name = v.findViewById(R.id.name);
            sex = v.findViewById(R.id.sex);
            remove = v.findViewById(R.id.removeImageView);

            // Create onClick listener for the remove icon.
            // Tapping the icon passes the player to remove().
            remove.setOnClickListener(v1 -> {
                try {
                    // Looks the player up at tap time. While the holder has no position,
                    // getAdapterPosition returns -1, and the IndexOutOfBoundsException from get is
                    // caught and printed, so the tap is ignored.
                    remove(players.get(getAdapterPosition()));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });

            // Create onClick listener for the sex icon.
            // Tapping the icon passes the position to changeSex().
            sex.setOnClickListener(v12 -> {
                try {
                    // The raw position is passed on and can be -1 for a holder with no position;
                    // only an IndexOutOfBoundsException thrown inside changeSex is caught.
                    changeSex(getAdapterPosition());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    protected void changeSex(int position) {

    }

    protected void remove(PlayerModel playerModel) {

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.player_in_temp_list, parent, false);
        return new MyViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(players.get(position).getName());

        if (showSex) {
            holder.sex.setVisibility(View.VISIBLE);
            // A sex value of 0 shows the woman label, and any other value shows the man label.
            holder.sex.setText(holder.context.getString(
                    players.get(position).getSex() == 0 ? R.string.woman : R.string.man));
        } else {
            holder.sex.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
