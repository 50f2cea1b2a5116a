/*
 * Plays one round of Mexicano-style tournaments on one court and checks how the next round is
 * built when stepping forward. The first test checks that round 2 is taken from the standings and
 * survives reopening. The second test checks that players who rested in round 1 play in round 2,
 * and that team and mixed kinds keep their team shapes. The names helper reads all four name slots
 * of game 0.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MexicanoRoundTest {

    @Test
    public void steppingPastTheLastRoundBuildsTheNextFromTheStandingsAndStoresIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Mex", R.id.mexicano, 1, 2, "Ann", "Bo", "Cy", "Di");
        AmericanoActivity mex = Screens.openTournament(main, 0);
        assertEquals("Round #1", Screens.text(mex.getWindow().getDecorView(), R.id.roundNumber));
        // Team 1 of game 0 is the side that wins the 15 scored below, so its two names are
        // recorded before play.
        List<String> winners = Arrays.asList(Screens.text(Screens.game(mex, 0), R.id.team1a), Screens.text(Screens.game(mex, 0), R.id.team1b));

        Screens.score(mex, 0, 15);
        mex.findViewById(R.id.roundForwardBtn).performClick();
        Screens.settle();

        // The standings put both winners on top, so 1st and 3rd play 2nd and 4th: one winner a side.
        assertEquals("Round #2", Screens.text(mex.getWindow().getDecorView(), R.id.roundNumber));
        // "00" is how the new round's result shows before any score is entered.
        assertEquals("00", Screens.text(Screens.game(mex, 0), R.id.team1result));
        // XOR means exactly one of the round-1 winners is on team 1, as the 1st and 3rd against
        // 2nd and 4th split requires.
        assertTrue(winners.contains(Screens.text(Screens.game(mex, 0), R.id.team1a)) ^ winners.contains(Screens.text(Screens.game(mex, 0), R.id.team1b)));
        String team1 = Screens.text(Screens.game(mex, 0), R.id.team1a) + Screens.text(Screens.game(mex, 0), R.id.team1b);

        // Reopening loads round 2 from storage, so a matching team 1 shows that the round was
        // stored and not rebuilt differently.
        AmericanoActivity again = Screens.reopen(main, mex);
        assertEquals("Round #2", Screens.text(again.getWindow().getDecorView(), R.id.roundNumber));
        assertEquals(team1, Screens.text(Screens.game(again, 0), R.id.team1a) + Screens.text(Screens.game(again, 0), R.id.team1b));
    }

    @Test
    @Config(qualifiers = "h800dp") // room in the create form for six players' sex buttons
    public void whoeverRestedPlaysNextAndEachKindKeepsItsTeams() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // Team mexicano: four teams on one court, the two that rested meet in round 2.
        AmericanoActivity teams = firstTwoRounds(main, 0, R.id.teamMexicano, "Ann", "Bo", "Cy", "Di");
        // Mixicano: six players, two rest; round 2 has both of them and every side is a woman and a man.
        AmericanoActivity mixed = firstTwoRounds(main, 1, R.id.mixicano, "Ann", "Bo", "w:Cy", "w:Di", "Ed", "w:Fay");
        // The "w:" prefix marks these three as women in the create form.
        List<String> women = Arrays.asList("Cy", "Di", "Fay");
        // XOR on each side means every side has exactly one woman.
        assertTrue(women.contains(Screens.text(Screens.game(mixed, 0), R.id.team1a)) ^ women.contains(Screens.text(Screens.game(mixed, 0), R.id.team1b)));
        assertTrue(women.contains(Screens.text(Screens.game(mixed, 0), R.id.team2a)) ^ women.contains(Screens.text(Screens.game(mixed, 0), R.id.team2b)));
        // In team Mexicano each side is a single team, so the second name slot is hidden.
        assertEquals(View.GONE, Screens.game(teams, 0).findViewById(R.id.team1b).getVisibility());
    }

    /** Creates a one-court tournament, plays round 1 and steps forward; whoever rested in round 1 plays round 2. */
    private static AmericanoActivity firstTwoRounds(MainActivity main, int row, int kind, String... players) {
        Screens.createTournament(main, "Mex", kind, 1, 2, players);
        AmericanoActivity tournament = Screens.openTournament(main, row);
        // The names are taken before scoring, because stepping forward replaces game 0 with round
        // 2.
        List<String> round1 = names(tournament);
        Screens.score(tournament, 0, 15);
        tournament.findViewById(R.id.roundForwardBtn).performClick();
        Screens.settle();
        List<String> round2 = names(tournament);
        for (String player : players) {
            // Strips the "w:" marker so the name matches what the game shows. With six players and
            // one court, the two who rest in round 1 must appear in round 2.
            String name = player.replace("w:", "");
            assertTrue(name, round1.contains(name) || round2.contains(name));
        }
        return tournament;
    }

    private static List<String> names(AmericanoActivity tournament) {
        View game = Screens.game(tournament, 0);
        return Arrays.asList(Screens.text(game, R.id.team1a), Screens.text(game, R.id.team1b), Screens.text(game, R.id.team2a), Screens.text(game, R.id.team2b));
    }
}
