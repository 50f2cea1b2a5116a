/*
 * Opens the tournament settings dialog from the more menu and changes options. It then checks
 * their effect on the round and the leaderboard, and that they survive reopening the tournament.
 * Each dialog is closed with cancel, and the new values are expected in place afterwards, so
 * choices apply as they are made. The store is cleared after every test, so a purchase made in one
 * test does not carry into the next.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the whole leaderboard on screen
public class SettingsTest {

    @After
    public void clearStore() {
        TestStore.clear();
    }

    @Test
    public void nameAndPointsToPlayAndExtraPointsRoundAreStoredAndShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Cup", R.id.superMexicano, 1, 2, "Ann", "Bo", "Cy", "Di");
        AmericanoActivity cup = Screens.openTournament(main, 0);

        Dialog settings = settings(cup);
        settings.findViewById(R.id.editNameButton).performClick();
        ((EditText) settings.findViewById(R.id.nameOfTournament)).setText("Final");
        settings.findViewById(R.id.updateNameButton).performClick();
        settings.findViewById(R.id.pointsToPlayBtn).performClick();
        // Option 3 of the points list is read back later as 32 points, and option 0 of the
        // extra-points list as round 2.
        Screens.pickOption(3);
        settings.findViewById(R.id.superPointsFromRound).performClick();
        Screens.pickOption(0);
        settings.cancel();
        Screens.settle();

        assertEquals("Final", Screens.text(cup.getWindow().getDecorView(), R.id.tournamentName));
        // With 32 points to play, 20 for team 1 leaves 32-20=12 for team 2.
        Screens.score(cup, 0, 20);
        assertEquals("12", Screens.text(Screens.game(cup, 0), R.id.team2result));
        cup.findViewById(R.id.roundForwardBtn).performClick();
        Screens.settle();
        // From round 2 on, games show the extra-points fields.
        assertEquals(View.VISIBLE, Screens.game(cup, 0).findViewById(R.id.extraPointsContainer).getVisibility());

        // Name, points and extra-points round are checked again on a reopened screen, so they are
        // stored and not only held by the first activity.
        AmericanoActivity again = Screens.reopen(main, cup);
        assertEquals("Final", Screens.text(again.getWindow().getDecorView(), R.id.tournamentName));
        assertEquals(View.VISIBLE, Screens.game(again, 0).findViewById(R.id.extraPointsContainer).getVisibility());
        settings = settings(again);
        assertEquals("32 points", Screens.text(settings.getWindow().getDecorView(), R.id.pointsToPlayBtn));
        assertEquals("Extra points from round 2", Screens.text(settings.getWindow().getDecorView(), R.id.superPointsFromRound));
    }

    @Test
    public void sortByWinsOrdersTheLeaderboardByWins() {
        // This test runs with a lasting purchase in the store before the activity starts.
        TestStore.buyForever();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Open", R.id.normalAmericano, 2, 4, "Ann", "Bo", "Cy", "Di", "Ed", "Flo", "Gus", "Hal");
        AmericanoActivity open = Screens.openTournament(main, 0);
        Screens.score(open, 0, 1);
        Screens.score(open, 1, 19);
        Screens.game(open, 1).findViewById(R.id.team2result).performClick();
        Screens.pickNumber(20);
        open.findViewById(R.id.menuToplist).performClick();
        Screens.settle();
        // By score, these two games give a leaderboard of 20, 20, 19, 19, 1, 1, 0, 0.
        assertEquals(Arrays.asList("20", "20", "19", "19", "1", "1", "0", "0"), scores(open));

        Dialog settings = settings(open);
        settings.findViewById(R.id.sortByWins).performClick();
        settings.cancel();
        Screens.settle();
        // Sorted by wins, the pair on 1 ranks above the pair on 19, so rank no longer follows
        // score, and the order still holds after reopening.
        assertEquals(Arrays.asList("20", "20", "1", "1", "19", "19", "0", "0"), scores(open));

        AmericanoActivity again = Screens.reopen(main, open);
        again.findViewById(R.id.menuToplist).performClick();
        Screens.settle();
        assertEquals(Arrays.asList("20", "20", "1", "1", "19", "19", "0", "0"), scores(again));
    }

    @Test
    public void pointsForAWonAndATiedSetGameAreStoredAndCounted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Sets", R.id.normalAmericano, 1, 2, "Ann", "Bo", "Cy", "Di");
        main = Screens.storeGamesAndSets();
        AmericanoActivity sets = Screens.openTournament(main, 0);
        enterSet(sets, "5", "5");
        sets.findViewById(R.id.roundForwardBtn).performClick();
        Screens.settle();
        enterSet(sets, "6", "4");
        sets.findViewById(R.id.menuToplist).performClick();
        Screens.settle();
        // With default settings, the two winners of the 6-4 game lead with 4 and the others have
        // 1. That fits three points for a won set game plus one for the 5-5 tie every player
        // shares.
        assertEquals(Arrays.asList("4", "4", "1", "1"), scores(sets));

        Dialog settings = settings(sets);
        settings.findViewById(R.id.pointsForWonGame).performClick();
        Screens.pickMenuItem("2");
        settings.findViewById(R.id.pointsForEvenGame).performClick();
        Screens.pickMenuItem("3");
        settings.cancel();
        Screens.settle();
        // Now a win gives 2 and a tie gives 3, so winners have 2+3=5 and losers 3.
        assertEquals(Arrays.asList("5", "5", "3", "3"), scores(sets));

        settings = settings(sets);
        settings.findViewById(R.id.pointsForWonGame).performClick();
        Screens.pickMenuItem("Games");
        // Choosing Games hides the tied-game option.
        assertEquals(View.GONE, settings.findViewById(R.id.pointsForEvenGameContainer).getVisibility());
        settings.cancel();
        Screens.settle();
        assertEquals(Arrays.asList("6", "6", "0", "0"), scores(sets));

        AmericanoActivity again = Screens.reopen(main, sets);
        // The Games choice is stored and shown again on the reopened tournament.
        assertEquals("Games", Screens.text(settings(again).getWindow().getDecorView(), R.id.pointsForWonGame));
    }

    /**
     * Opens the settings dialog through the more menu and returns it as the latest shown dialog.
     */
    private static Dialog settings(AmericanoActivity tournament) {
        tournament.findViewById(R.id.moreBtn).performClick();
        Screens.settle();
        Screens.pickMenuItem("Settings");
        return ShadowDialog.getLatestDialog();
    }

    /** Enters one set, team 1's games then team 2's, for the first game of the round. */
    private static void enterSet(AmericanoActivity tournament, String team1, String team2) {
        // Cancel keeps the picked set, which the leaderboard checks that follow rely on.
        Screens.game(tournament, 0).findViewById(R.id.setResults).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.settle();
        Screens.pickSetGames(dialog.findViewById(R.id.setRV), 0, team1, team2);
        dialog.cancel();
        Screens.settle();
    }

    /**
     * Reads the score text of every leaderboard row in order. A row that isn't laid out has no
     * view holder, which is why the class asks for a tall screen.
     */
    private static List<String> scores(AmericanoActivity tournament) {
        RecyclerView leaderboard = tournament.findViewById(R.id.leaderboardRV);
        List<String> scores = new ArrayList<>();
        for (int i = 0; i < leaderboard.getAdapter().getItemCount(); i++) {
            scores.add(Screens.text(leaderboard.findViewHolderForAdapterPosition(i).itemView, R.id.score));
        }
        return scores;
    }
}
