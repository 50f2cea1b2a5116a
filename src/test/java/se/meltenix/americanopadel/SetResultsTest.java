/*
 * Drives the set-results dialog of a tournament's first game through adding, removing and filling
 * set rows. It then checks the text on the game card and the leaderboard line of each winning
 * player. Rows are picked by adapter position, so each pick after an add or a remove targets the
 * row list as it stands at that moment.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SetResultsTest {

    @Test
    public void setDialogBuildsTheResultAndTheLeaderboardCountsTheWinner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Cup", R.id.normalAmericano, 1, 2, "Ann", "Bob", "Cid", "Dan", "Eve");
        main = Screens.storeGamesAndSets();
        AmericanoActivity activity = Screens.openTournament(main, 0);
        // Before any set is entered, the team result field stays hidden.
        assertEquals(View.GONE, Screens.game(activity, 0).findViewById(R.id.team1result).getVisibility());

        Screens.game(activity, 0).findViewById(R.id.setResults).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addSet).performClick();
        dialog.findViewById(R.id.addSet).performClick();
        Screens.settle();
        RecyclerView sets = dialog.findViewById(R.id.setRV);
        // The dialog opens with one set row, so two adds make three.
        assertEquals(3, sets.getAdapter().getItemCount());
        Screens.pickSetGames(sets, 0, "6", "4");
        // Removing row 1 leaves the 6-4 row and the last added row, so position 1 now names that
        // last row.
        sets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.removeSet).performClick();
        Screens.settle();
        Screens.pickSetGames(sets, 1, "3", "6");
        dialog.findViewById(R.id.addSet).performClick();
        Screens.settle();
        Screens.pickSetGames(sets, 2, "6", "2");
        dialog.dismiss();
        Screens.settle();
        // Of the three sets, team 1 takes two, and its games total 6+3+6=15 against 4+6+2=12.
        assertEquals("6-4, 3-6, 6-2", Screens.text(Screens.game(activity, 0), R.id.setResults));

        activity.findViewById(R.id.menuToplist).performClick();
        activity.findViewById(R.id.toggleDetails).performClick();
        Screens.settle();
        Game game = activity.gamesAdapter.getGames().get(0);
        RecyclerView board = activity.findViewById(R.id.leaderboardRV);
        // Both members of team 1 fill the top two lines: one won game reads 1-0-0, the difference
        // is +3 from the totals above, and the score is 3.
        for (int i = 0; i < 2; i++) {
            View line = board.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(in(activity, game.getTeam1(), Screens.text(line, R.id.name)));
            assertEquals("1-0-0 +3 3", Screens.text(line, R.id.wins) + " " + Screens.text(line, R.id.diffPts) + " " + Screens.text(line, R.id.score));
        }
    }

    /**
     * Finds the player by shown name among the tournament's players and tells whether that id is
     * in the team. An unknown name gives false, and with duplicate names only the first match
     * counts.
     */
    private static boolean in(AmericanoActivity activity, java.util.Set<Long> team, String name) {
        for (Player player : activity.americano.players) {
            if (player.getName().equals(name)) {
                return team.contains(player.getPlayerId());
            }
        }
        return false;
    }
}
