/*
 * Plays a four-player tournament to its last round and checks the winner box. It then starts a new
 * tournament with the same players and checks both the new screen and what is stored. The test
 * carries the finished screen's result back into the main screen by hand, then starts the activity
 * main asks for. The two activities link up this way as they do when the system delivers results.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;

@RunWith(RobolectricTestRunner.class)
public class WinnerTest {

    @Test
    public void theWinnerShowsAndANewTournamentWithTheSamePlayersOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Cup", R.id.normalAmericano, 1, 2, "Ann", "Bo", "Cy", "Di");
        AmericanoActivity cup = Screens.openTournament(main, 0);

        // Each round, the first game gets a score of 10 plus the round index. The forward button
        // is gone on the last round, which ends the loop once that round is scored.
        for (int round = 0; ; round++) {
            // The winner box stays hidden until the last round is scored.
            assertEquals(View.GONE, cup.findViewById(R.id.winnerBox).getVisibility());
            Screens.score(cup, 0, 10 + round);
            if (cup.findViewById(R.id.roundForwardBtn).getVisibility() != View.VISIBLE) {
                break;
            }
            cup.findViewById(R.id.roundForwardBtn).performClick();
            Screens.settle();
        }
        assertEquals(View.VISIBLE, cup.findViewById(R.id.winnerBox).getVisibility());
        cup.findViewById(R.id.menuToplist).performClick();
        Screens.settle();
        RecyclerView leaderboard = cup.findViewById(R.id.leaderboardRV);
        // The named winner is whoever leads the leaderboard.
        assertEquals(Screens.text(leaderboard.findViewHolderForAdapterPosition(0).itemView, R.id.name), Screens.text(cup.getWindow().getDecorView(), R.id.winner));

        cup.findViewById(R.id.createNewWithSame).performClick();
        // Confirming yes finishes the tournament screen with a result for main.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Screens.await(cup::isFinishing);
        // The result code and intent that cup set are delivered to main.
        shadowOf(main).receiveResult(cup.getIntent(), shadowOf(cup).getResultCode(), shadowOf(cup).getResultIntent());
        Screens.settle();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        AmericanoActivity copy = Robolectric.buildActivity(AmericanoActivity.class, next).setup().get();
        Screens.settle();

        // The new tournament's name gets (2) appended, and it starts at round one with an empty
        // first result shown as 00.
        assertEquals("Cup (2)", Screens.text(copy.getWindow().getDecorView(), R.id.tournamentName));
        assertEquals("Round #1", Screens.text(copy.getWindow().getDecorView(), R.id.roundNumber));
        View game = ((RecyclerView) copy.findViewById(R.id.roundsRV)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("00", Screens.text(game, R.id.team1result));
        List<String> players = Arrays.asList("Ann", "Bo", "Cy", "Di");
        for (int id : new int[]{R.id.team1a, R.id.team1b, R.id.team2a, R.id.team2b}) {
            assertTrue(players.contains(Screens.text(game, id)));
        }
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.americanosRV)).getAdapter().getItemCount());

        List<AmericanoComplete> stored = Screens.saved();
        Americano original = stored.get(0).americano;
        Americano linked = stored.get(1).americano;
        assertEquals("Cup (2)", linked.getName());
        // The copy points back to the original by id and has as many rounds.
        assertEquals(Long.valueOf(original.getId()), linked.getLinked());
        assertEquals(stored.get(0).rounds.size(), stored.get(1).rounds.size());
    }
}
