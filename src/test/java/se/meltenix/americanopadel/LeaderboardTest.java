/*
 * Drives one five-player, one-court tournament through every round from the game screen, then
 * checks the leaderboard: its sort order, the details toggle, the sort-by-wins setting and
 * renaming. Rows are read through RecyclerView view holders, so the tall h800dp screen keeps every
 * row laid out. The last phase steps back through all rounds to check that the rename reached the
 * stored games.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LeaderboardTest {

    /**
     * Ann's side wins each of her games 13-11, the games without her end 24-0: Ann has the most
     * wins, a winner of her free round the most points.
     */
    @Test
    public void ordersByScoreOrWinsShowsDetailsAndRenamesIntoTheGames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // One court with five names means one game per round, so game 0 is the whole round and one
        // player rests each round.
        Screens.createTournament(main, "Cup", R.id.normalAmericano, 1, 2, "Ann", "Bob", "Cid", "Dan", "Eve");
        AmericanoActivity activity = Screens.openTournament(main, 0);
        int rounds = activity.americano.rounds.size();
        for (int round = 0; round < rounds; round++) {
            View row = Screens.game(activity, 0);
            boolean annLeft = names(row, R.id.team1a, R.id.team1b).contains("Ann");
            boolean annRight = names(row, R.id.team2a, R.id.team2b).contains("Ann");
            // Ann's side gets the score when she plays; otherwise team 1 does, since the picked
            // number goes to whichever side was clicked.
            row.findViewById(annRight ? R.id.team2result : R.id.team1result).performClick();
            // Each of Ann's four games is 13-11, worth +2 each, so she ends 4-0-0 with a
            // difference of +8. Each game without her is 24-0, so its winners get more points than
            // Ann's 13 per game.
            Screens.pickNumber(annLeft || annRight ? 13 : 24);
            activity.findViewById(R.id.roundForwardBtn).performClick();
            Screens.settle();
        }

        activity.findViewById(R.id.menuToplist).performClick();
        Screens.settle();
        // The wins column stays hidden until the details toggle is pressed.
        assertEquals(View.GONE, line(activity, 0).findViewById(R.id.wins).getVisibility());
        assertSorted(column(activity, R.id.score));
        // Sorted by score, Ann is not first even though she won the most games.
        assertFalse(column(activity, R.id.name).get(0).equals("Ann"));

        activity.findViewById(R.id.toggleDetails).performClick();
        Screens.settle();
        int ann = column(activity, R.id.name).indexOf("Ann");
        assertEquals("4-0-0", ((TextView) line(activity, ann).findViewById(R.id.wins)).getText().toString());
        assertEquals("+8", ((TextView) line(activity, ann).findViewById(R.id.diffPts)).getText().toString());

        activity.findViewById(R.id.moreBtn).performClick();
        Screens.pickMenuItem("Settings");
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.sortByWins).performClick();
        settings.dismiss();
        Screens.settle();
        List<String> wins = column(activity, R.id.wins);
        // Keeps only the first number of each wins text, so "4-0-0" becomes "4" for the numeric
        // sort check.
        wins.replaceAll(text -> text.split("-")[0]);
        assertSorted(wins);
        assertEquals("Ann", column(activity, R.id.name).get(0));

        // Clicking a leaderboard row opens the rename dialog for that player, here Ann, who is on
        // top after sorting by wins.
        line(activity, 0).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.changableName)).setText("Anna");
        rename.findViewById(R.id.changeNameButton).performClick();
        Screens.settle();
        assertEquals("Anna", column(activity, R.id.name).get(0));
        // From the round the view shows, each pass settles, collects all four names of game 0 and
        // steps back one round, so every round is read once.
        activity.findViewById(R.id.menuRounds).performClick();
        List<String> shown = new ArrayList<>();
        for (int round = 0; round < rounds; round++) {
            Screens.settle();
            shown.addAll(names(Screens.game(activity, 0), R.id.team1a, R.id.team1b, R.id.team2a, R.id.team2b));
            activity.findViewById(R.id.roundBackBtn).performClick();
        }
        assertTrue(shown.contains("Anna"));
        // The old name must be gone from every round, not just added beside it.
        assertFalse(shown.contains("Ann"));
    }

    /**
     * Checks that the list is in descending order. Each text is parsed as an int, so a non-numeric
     * cell fails with a parse error, and the list text is used as the assertion message.
     */
    private static void assertSorted(List<String> numbers) {
        for (int i = 1; i < numbers.size(); i++) {
            assertTrue(numbers.toString(), Integer.parseInt(numbers.get(i - 1)) >= Integer.parseInt(numbers.get(i)));
        }
    }

    private static View line(AmericanoActivity activity, int i) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // relies on the row being on screen.
        return ((RecyclerView) activity.findViewById(R.id.leaderboardRV)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of one column of the leaderboard, top to bottom. */
    private static List<String> column(AmericanoActivity activity, int id) {
        RecyclerView board = activity.findViewById(R.id.leaderboardRV);
        List<String> texts = new ArrayList<>();
        // Reads one row per adapter item, so every item must be laid out for line to find it.
        for (int i = 0; i < board.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) line(activity, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the texts in the order the ids are given, so callers can check membership or collect
     * whole teams.
     */
    private static List<String> names(View row, int... ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            names.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return names;
    }
}
