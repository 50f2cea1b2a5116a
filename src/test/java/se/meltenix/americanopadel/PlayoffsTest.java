/*
 * Tests the playoff bracket built from a tournament's standings. It covers creating the bracket,
 * entering results, undoing it, reporting database failures, and sizing the bracket to the entrant
 * count. Each test starts a fresh MainActivity in startApp, creates tournaments through the form,
 * and opens one with withPlayoffs. Checks compare the screen with the stored copy read by
 * tournament id, and Screens.await polls wherever the app writes in the background.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;
import se.meltenix.americanopadel.database.dao.BracketComplete;

@RunWith(RobolectricTestRunner.class)
public class PlayoffsTest {

    /**
     * Eight players in pairs make four teams, which is the 2-then-1 bracket the first tests
     * expect.
     */
    private static final String[] EIGHT = {"Ann", "Bo", "Cy", "Di", "Ed", "Fi", "Gu", "Hu"};

    private MainActivity main;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
    }

    @Test
    public void createPlayoffsBuildsTheBracketAndLocksTheScores() {
        // createTournament returns the list screen, and this withPlayoffs overload opens its last
        // row, the tournament just created.
        AmericanoActivity tournament = withPlayoffs(Screens.createTournament(main, "Friday", R.id.normalAmericano, 2, 2, EIGHT));

        // All 8 players sit in the 2 first-round games, four per game, and the final holds no one
        // yet, so the count reaches 8 exactly.
        assertShape(stored(tournament).bracket, 8, 2, 1);
        assertEquals(View.VISIBLE, tournament.findViewById(R.id.menuPlayoffs).getVisibility());
        assertEquals(View.VISIBLE, tournament.findViewById(R.id.bracket_view).getVisibility());
        // The bracket shows a team as its player names joined by " & ", so two parts means a pair.
        assertEquals(2, nameOf(tournament, 0, 0, R.id.team_one_name).split(" & ").length);

        // With a bracket in place, clicking a round's score shows the locked-scores toast instead
        // of the number picker.
        tournament.findViewById(R.id.menuRounds).performClick();
        ((RecyclerView) tournament.findViewById(R.id.roundsRV)).getChildAt(0).findViewById(R.id.team1result).performClick();
        assertEquals(tournament.getString(R.string.cannotChangeScoreIfPlayoffs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBracketResultMarksTheWinnerMovesItOnAndIsKept() {
        AmericanoActivity tournament = withPlayoffs(Screens.createTournament(main, "Friday", R.id.normalAmericano, 2, 2, EIGHT));
        // Match 1's team two is recorded before scoring, because it wins 7-3 below.
        String winner = nameOf(tournament, 0, 1, R.id.team_two_name);

        cell(tournament, 0, 1).findViewById(R.id.team_one_layout).performClick();
        Screens.pickNumber(3);
        cell(tournament, 0, 1).findViewById(R.id.team_two_layout).performClick();
        Screens.pickNumber(7);

        // The winning side's name is drawn in white.
        assertEquals(tournament.getColor(R.color.white), ((TextView) cell(tournament, 0, 1).findViewById(R.id.team_two_name)).getCurrentTextColor());
        // Match 1 is odd, so its winner takes the bottom slot of the final.
        assertEquals(winner, nameOf(tournament, 1, 0, R.id.team_two_name));
        // The final's top slot stays "-" because match 0 has no result yet.
        assertEquals("-", nameOf(tournament, 1, 0, R.id.team_one_name));

        long id = tournament.americano.americano.getId();
        // Waits until the stored final has the winner's two players, so that reopening reads the
        // saved move and not older data.
        Screens.await(() -> Screens.stored(id).bracket.rounds.get(1).games.get(0).getTeam2().size() == 2);
        Screens.back(main, tournament);
        AmericanoActivity reopened = Screens.openTournament(main, 0);
        reopened.findViewById(R.id.menuPlayoffs).performClick();
        Screens.settle();
        assertEquals("3", nameOf(reopened, 0, 1, R.id.team_one_score));
        assertEquals("7", nameOf(reopened, 0, 1, R.id.team_two_score));
        assertEquals(winner, nameOf(reopened, 1, 0, R.id.team_two_name));
    }

    @Test
    public void undoPlayoffsDeletesTheBracketAndUnlocksTheScores() {
        AmericanoActivity tournament = withPlayoffs(Screens.createTournament(main, "Friday", R.id.normalAmericano, 2, 2, EIGHT));
        // The stored bracket is kept so its round and game ids can be counted after deletion.
        BracketComplete bracket = stored(tournament).bracket;

        tournament.findViewById(R.id.removePlayoff).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Screens.await(() -> stored(tournament).bracket == null);

        assertNull(stored(tournament).bracket);
        // Row counts by column show that the bracket's rounds and the first round's games are gone
        // from the database, not just unlinked.
        assertEquals(0, Screens.count("BracketRound", "bracketId", bracket.bracket.getId()));
        assertEquals(0, Screens.count("BracketGame", "roundId", bracket.rounds.get(0).round.getId()));
        assertEquals(View.GONE, tournament.findViewById(R.id.menuPlayoffs).getVisibility());
        tournament.findViewById(R.id.menuRounds).performClick();
        ((RecyclerView) tournament.findViewById(R.id.roundsRV)).getChildAt(0).findViewById(R.id.team1result).performClick();
        // The number grid's presence shows that the score picker opens again.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.numbersGV));
    }

    @Test
    public void aPlayoffsChangeTheDatabaseRefusesIsReported() {
        // The tournament is opened without playoffs, so the create button is still available for
        // the failing attempt.
        AmericanoActivity tournament = Screens.openTournament(Screens.createTournament(main, "Friday", R.id.normalAmericano, 2, 2, EIGHT), 0);
        long id = tournament.americano.americano.getId();
        // The tournament's rows go from under the open screen, so its bracket can't be written.
        Screens.deleteStored(id);

        tournament.findViewById(R.id.menuToplist).performClick();
        tournament.findViewById(R.id.createPlayoff).performClick();
        // Creation fails in the background, so the toast is awaited before it is read.
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not create playoffs. Unknown error.", ShadowToast.getTextOfLatestToast());

        tournament.findViewById(R.id.removePlayoff).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The create failure's toast is still the latest one, so the wait is for a second toast,
        // the delete failure's.
        Screens.await(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("Could not delete playoffs. Unknown error.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBracketFitsTheNumberOfPlayersOrTeams() {
        // Sixteen generated names, from which the smaller tournaments take a prefix.
        String[] players = new String[16];
        for (int i = 0; i < players.length; i++) {
            players[i] = "P" + i;
        }
        Screens.createTournament(main, "Twelve", R.id.normalAmericano, 3, 2, Arrays.copyOf(players, 12));
        Screens.createTournament(main, "Sixteen", R.id.normalAmericano, 4, 2, players);
        Screens.createTournament(main, "Four teams", R.id.teamAmericano, 2, 2, Arrays.copyOf(players, 4));
        Screens.createTournament(main, "Six teams", R.id.teamAmericano, 3, 2, Arrays.copyOf(players, 6));
        Screens.createTournament(main, "Eight teams", R.id.teamAmericano, 4, 2, Arrays.copyOf(players, 8));
        // Each row gives the entrant count, then the game count per round. Four teams make 2 then
        // 1 games; six teams, or the twelve players as six pairs, need an eight-slot bracket of 4,
        // 2 and 1 games, with byes.
        int[][] shapes = {{12, 4, 2, 1}, {16, 4, 2, 1}, {4, 2, 1}, {6, 4, 2, 1}, {8, 4, 2, 1}};

        for (int row = 0; row < shapes.length; row++) {
            AmericanoActivity tournament = withPlayoffs(main, row);
            BracketComplete bracket = stored(tournament).bracket;
            assertShape(bracket, shapes[row][0], Arrays.copyOfRange(shapes[row], 1, shapes[row].length));
            // The leader of the standings is seeded first: in the first match, or waiting in the
            // second round where the first round has byes.
            long leader = ((LeaderboardAdapter) ((RecyclerView) tournament.findViewById(R.id.leaderboardRV)).getAdapter()).getPlayers().get(0).getPlayerId();
            // An empty team 1 in the first match marks a bye, so the leader's team waits in the
            // first match of round 2 instead.
            BracketGame first = bracket.rounds.get(0).games.get(0).getTeam1().isEmpty() ? bracket.rounds.get(1).games.get(0) : bracket.rounds.get(0).games.get(0);
            assertTrue(first.getTeam1().contains(leader));
            // Going back to the list lets the next pass open its row from there.
            Screens.back(main, tournament);
        }
    }

    private AmericanoActivity withPlayoffs(MainActivity list) {
        return withPlayoffs(list, list.<RecyclerView>findViewById(R.id.americanosRV).getAdapter().getItemCount() - 1);
    }

    /**
     * The create button is reached from the leaderboard page. The wait is for the in-memory
     * tournament to hold a bracket, because creation completes in the background.
     */
    private static AmericanoActivity withPlayoffs(MainActivity list, int row) {
        AmericanoActivity tournament = Screens.openTournament(list, row);
        tournament.findViewById(R.id.menuToplist).performClick();
        tournament.findViewById(R.id.createPlayoff).performClick();
        Screens.await(() -> tournament.americano.bracket != null);
        Screens.settle();
        return tournament;
    }

    private static AmericanoComplete stored(AmericanoActivity tournament) {
        // Reads the database copy by id, separately from the activity's in-memory tournament.
        return Screens.stored(tournament.americano.americano.getId());
    }

    /** The cell of a match in the bracket view: one page (a list) per round. */
    private static View cell(AmericanoActivity tournament, int round, int match) {
        ViewGroup bracket = tournament.findViewById(R.id.bracket_view);
        // Each child of the bracket view is one round's list, and getChildAt on it returns a
        // laid-out match cell, which relies on the cells being on screen in order.
        return ((RecyclerView) bracket.getChildAt(round)).getChildAt(match);
    }

    private static String nameOf(AmericanoActivity tournament, int round, int match, int textId) {
        return ((TextView) cell(tournament, round, match).findViewById(textId)).getText().toString();
    }

    /** Rounds of the given sizes, and every entrant placed once. */
    private static void assertShape(BracketComplete bracket, int entrants, int... gamesPerRound) {
        assertNotNull(bracket);
        assertEquals(gamesPerRound.length, bracket.rounds.size());
        // Both checks together hold: a set size equal to the entrant count catches missing ids,
        // and an equal raw count catches any id placed twice. Empty slots add nothing.
        Set<Long> placed = new HashSet<>();
        int count = 0;
        for (int r = 0; r < gamesPerRound.length; r++) {
            List<BracketGame> games = bracket.rounds.get(r).games;
            assertEquals(gamesPerRound[r], games.size());
            for (BracketGame game : games) {
                placed.addAll(game.getTeam1());
                placed.addAll(game.getTeam2());
                count += game.getTeam1().size() + game.getTeam2().size();
            }
        }
        assertEquals(entrants, placed.size());
        assertEquals(entrants, count);
    }
}
