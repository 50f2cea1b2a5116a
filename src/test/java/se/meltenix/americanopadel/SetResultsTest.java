package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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
        assertEquals(View.GONE, row(activity).findViewById(R.id.team1result).getVisibility());

        row(activity).findViewById(R.id.setResults).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addSet).performClick();
        dialog.findViewById(R.id.addSet).performClick();
        Screens.settle();
        RecyclerView sets = dialog.findViewById(R.id.setRV);
        assertEquals(3, sets.getAdapter().getItemCount());
        games(sets, 0, "6", "4");
        sets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.removeSet).performClick();
        Screens.settle();
        games(sets, 1, "3", "6");
        dialog.findViewById(R.id.addSet).performClick();
        Screens.settle();
        games(sets, 2, "6", "2");
        dialog.dismiss();
        Screens.settle();
        assertEquals("6-4, 3-6, 6-2", text(row(activity), R.id.setResults));

        activity.findViewById(R.id.menuToplist).performClick();
        activity.findViewById(R.id.toggleDetails).performClick();
        Screens.settle();
        Game game = activity.gamesAdapter.getGames().get(0);
        RecyclerView board = activity.findViewById(R.id.leaderboardRV);
        for (int i = 0; i < 2; i++) {
            View line = board.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(in(activity, game.getTeam1(), text(line, R.id.name)));
            assertEquals("1-0-0 +3 3", text(line, R.id.wins) + " " + text(line, R.id.diffPts) + " " + text(line, R.id.score));
        }
    }

    private static View row(AmericanoActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.roundsRV)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** Picks each side's games of set i from the pop-ups. */
    private static void games(RecyclerView sets, int i, String team1, String team2) {
        sets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.team1).performClick();
        Screens.pickMenuItem(team1);
        sets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.team2).performClick();
        Screens.pickMenuItem(team2);
        Screens.settle();
    }

    private static boolean in(AmericanoActivity activity, java.util.Set<Long> team, String name) {
        for (Player player : activity.americano.players) {
            if (player.getName().equals(name)) {
                return team.contains(player.getPlayerId());
            }
        }
        return false;
    }

    private static String text(View line, int id) {
        return ((TextView) line.findViewById(id)).getText().toString();
    }
}
