/*
 * Two Robolectric tests of the rounds screen, which shows one round of game rows at a time. The
 * first steps a five-player, one-court tournament forward to its last round and back one, and
 * compares the four shown names with the players of the stored game for that round. The second
 * binds one row holder first to a team tournament, where the partner slot is gone, and then to a
 * pairs tournament, where both partner slots must be visible again. Names are compared as sorted
 * sets, so order and side don't matter.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.dao.RoundComplete;

@RunWith(RobolectricTestRunner.class)
public class RoundsTest {

    @Test
    public void showsEachRoundsGamesAndStepsThroughThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // Five players on one court means one game of four per round, with one player sitting out.
        Screens.createTournament(main, "Cup", R.id.normalAmericano, 1, 2, "Ann", "Bob", "Cid", "Dan", "Eve");
        AmericanoActivity activity = Screens.openTournament(main, 0);
        TextView label = activity.findViewById(R.id.roundNumber);
        // The round count is read from the stored rounds, so the loop below follows whatever
        // schedule was built.
        int rounds = activity.americano.rounds.size();

        assertEquals("Round #1", label.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.roundBackBtn).getVisibility());
        View row = row(activity);
        assertEquals("Court 1", ((TextView) row.findViewById(R.id.court)).getText().toString());
        // An unplayed score shows as two digits, "00".
        assertEquals("00", ((TextView) row.findViewById(R.id.team1result)).getText().toString());
        assertEquals("00", ((TextView) row.findViewById(R.id.team2result)).getText().toString());
        assertEquals(playersOf(activity, 0), shown(row));

        // Clicking forward rounds - 1 times ends on the last round.
        for (int round = 1; round < rounds; round++) {
            activity.findViewById(R.id.roundForwardBtn).performClick();
            Screens.settle();
            assertEquals("Round #" + (round + 1), label.getText().toString());
            assertEquals(playersOf(activity, round), shown(row(activity)));
        }
        // Not VISIBLE accepts either INVISIBLE or GONE on the last round.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.roundForwardBtn).getVisibility());

        activity.findViewById(R.id.roundBackBtn).performClick();
        Screens.settle();
        // One step back from the last round shows round rounds - 1, whose zero-based index for
        // playersOf is rounds - 2.
        assertEquals("Round #" + (rounds - 1), label.getText().toString());
        assertEquals(playersOf(activity, rounds - 2), shown(row(activity)));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRowThatShowedTeamsShowsBothPartnersOfAPair() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // The test expects Teams to land in list row 0 and Pairs in row 1.
        Screens.createTournament(main, "Teams", R.id.teamAmericano, 2, 2, "Ann", "Bob", "Cid", "Dan");
        Screens.createTournament(main, "Pairs", R.id.normalAmericano, 1, 2, "Ann", "Bob", "Cid", "Dan");
        AmericanoActivity teams = Screens.openTournament(main, 0);
        RecyclerView.Adapter teamGames = teams.<RecyclerView>findViewById(R.id.roundsRV).getAdapter();
        // The holder is created directly instead of being taken from the laid-out list, so a
        // second adapter can bind it afterwards.
        RecyclerView.ViewHolder row = teamGames.createViewHolder(teams.findViewById(R.id.roundsRV), 0);
        teamGames.bindViewHolder(row, 0);
        // Team-kind sides have one player, so the second name slot is hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.team1b).getVisibility());
        Screens.back(main, teams);

        AmericanoActivity pairs = Screens.openTournament(main, 1);
        // The pairs adapter rebinds the same holder and must restore what the team binding hid.
        pairs.<RecyclerView>findViewById(R.id.roundsRV).getAdapter().bindViewHolder(row, 0);

        assertEquals(playersOf(pairs, 0), shown(row.itemView));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.team1b).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.team2b).getVisibility());
    }

    private static View row(AmericanoActivity activity) {
        RecyclerView games = activity.findViewById(R.id.roundsRV);
        // One court gives exactly one game row per round.
        assertEquals(1, games.getAdapter().getItemCount());
        return games.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The names of the players in the game of the stored round number round + 1. */
    private static Set<String> playersOf(AmericanoActivity activity, int round) {
        Set<String> names = new TreeSet<>();
        for (RoundComplete stored : activity.americano.rounds) {
            // Stored round numbers start at 1 while the round argument starts at 0.
            if (stored.round.getNumber() == round + 1) {
                Game game = stored.games.get(0);
                for (Player player : activity.americano.players) {
                    // Game teams hold player ids, so names are found by matching each player's id.
                    if (game.getTeam1().contains(player.getPlayerId()) || game.getTeam2().contains(player.getPlayerId())) {
                        names.add(player.getName());
                    }
                }
            }
        }
        // Four distinct names confirm that the round was found and held a full game.
        assertEquals(4, names.size());
        return names;
    }

    private static Set<String> shown(View row) {
        Set<String> names = new TreeSet<>();
        // All four name slots are read, so a row with a hidden slot would add that slot's text to
        // the set.
        for (int id : new int[]{R.id.team1a, R.id.team1b, R.id.team2a, R.id.team2b}) {
            names.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return names;
    }
}
