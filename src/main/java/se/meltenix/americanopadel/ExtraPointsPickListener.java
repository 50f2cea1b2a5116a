/*
 * Stores a picked choice as the tournament's extra-points round and updates the button label and
 * the games list at once. It then saves the tournament row to the Room database on a new thread.
 */
package se.meltenix.americanopadel;

import android.widget.Button;

import androidx.room.Room;

import se.meltenix.americanopadel.database.AppDatabase;

class ExtraPointsPickListener implements PickedNumberListener {
    final AmericanoActivity owner;
    final Button superPointsFromRound;
    final String[] extraPointsTypes;

    ExtraPointsPickListener(final AmericanoActivity owner, final Button superPointsFromRound, final String[] extraPointsTypes) {

        this.owner = owner;
        this.superPointsFromRound = superPointsFromRound;
        this.extraPointsTypes = extraPointsTypes;
    }


    @Override
    public void picked(int number) {
        // The stored value is the picked index plus two, so index 0 stores 2 and index 3 stores 5.
        // The label still uses the raw index.
        owner.americano.americano.setExtraPointsFromRound(number + 2);
        superPointsFromRound.setText(extraPointsTypes[number]);
        owner.gamesAdapter.setExtraPointsFromRound(owner.americano.americano.getExtraPointsFromRound());
        owner.gamesAdapter.notifyDataSetChanged();
        // Room refuses queries on the main thread by default, so the write gets its own thread and
        // database handle, closed when done.
        new Thread(() -> {
            AppDatabase db = Room.databaseBuilder(owner, AppDatabase.class,
                    owner.getString(R.string.database)).build();
            db.americanoDao().update(owner.americano.americano);
            db.close();
        }).start();
    }

    @Override
    public void dismissed() {

    }
}
