/*
 * Applies a newly picked result type to the open tournament. It stores the number, relabels the
 * button, reconfigures and refreshes the games list, and saves the tournament row on a background
 * thread. Finally it shows or hides the settings rows for won and even games to match the new
 * type.
 */
package se.meltenix.americanopadel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.room.Room;

import java.util.Map;

import se.meltenix.americanopadel.database.AppDatabase;
import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.dao.RoundComplete;

class ResultNumberPickListener implements PickedNumberListener{
    final AmericanoActivity owner;
    final Button pointsToPlayBtn;
    final Map<Integer, String> typeMap;
    final LinearLayout pointsForWonGameContainer;
    final LinearLayout pointsForEvenGameContainer;

    ResultNumberPickListener(final AmericanoActivity owner, final Button pointsToPlayBtn, final Map<Integer, String> typeMap, final LinearLayout pointsForWonGameContainer, final LinearLayout pointsForEvenGameContainer) {

        this.owner = owner;
        this.pointsToPlayBtn = pointsToPlayBtn;
        this.typeMap = typeMap;
        this.pointsForWonGameContainer = pointsForWonGameContainer;
        this.pointsForEvenGameContainer = pointsForEvenGameContainer;
    }

    @Override
    public void picked(int number) {
        int oldResultNumber = owner.americano.americano.getResultNumber();
        owner.americano.americano.setResultNumber(number);
        // The label is looked up in typeMap using the picked number itself as the key, not as an
        // index.
        pointsToPlayBtn.setText(typeMap.get(number));
        // The picked number becomes the adapter's max result. Games-and-sets mode turns on only
        // when the number equals GAMES_AND_SETS.
        owner.gamesAdapter.setMaxResult(number);
        owner.gamesAdapter.setGamesAndSets(number == AmericanoActivity.GAMES_AND_SETS);
        owner.gamesAdapter.notifyDataSetChanged();
        // A separate thread with its own database handle keeps the write off the main thread,
        // where Room refuses queries by default. The handle is closed after the update.
        new Thread(() -> {
            AppDatabase db = Room.databaseBuilder(owner, AppDatabase.class,
                    owner.getString(R.string.database)).build();
            db.americanoDao().update(owner.americano.americano);
            if (false) {
                for (RoundComplete r : owner.americano.rounds)
                    for (Game g : r.games) {
                        g.setTeam1result(0);
                        g.setTeam2result(0);
                        g.setSetResults("");
                        db.americanoDao().update(g);
                    }
            }
            db.close();
        }).start();

        // The won-game row shows only for games and sets. The even-game row also needs the
        // won-game setting to differ from GAMES_AS_POINTS, and any other result type hides both
        // rows.
        if (owner.americano.americano.getResultNumber() == AmericanoActivity.GAMES_AND_SETS) {
            pointsForWonGameContainer.setVisibility(View.VISIBLE);
            if (owner.americano.americano.getPointsForWonGame() != AmericanoActivity.GAMES_AS_POINTS) {
                pointsForEvenGameContainer.setVisibility(View.VISIBLE);
            } else {
                pointsForEvenGameContainer.setVisibility(View.GONE);
            }
        } else {
            pointsForEvenGameContainer.setVisibility(View.GONE);
            pointsForWonGameContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissed() {

    }
}
