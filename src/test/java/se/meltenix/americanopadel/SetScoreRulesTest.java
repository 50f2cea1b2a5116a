/*
 * Checks how stored set text is parsed and printed, the set winner and per-team games a game
 * derives from that text, and the team id text conversion. Each part runs a table of cases in a
 * loop, with the input as the assertion message.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import se.meltenix.americanopadel.database.Converters;
import se.meltenix.americanopadel.database.Game;

@RunWith(RobolectricTestRunner.class)
public class SetScoreRulesTest {

    @Test
    public void scoreModelParsesAndPrintsSets() {
        // Blank or null text reads as a single 0-0 set. Reading stops at the first set that isn't
        // two numbers, so x-2 drops the 7-5 after it, while text with no set at all, such as
        // canceled, prints back as it was.
        String[][] cases = {
                // stored text, sets read, printed again
                {"6-4, 3-6", "2", "6-4, 3-6"},
                {"7-6,6-7 , 10-8", "3", "7-6, 6-7, 10-8"},
                {null, "1", "0-0"},
                {"  ", "1", "0-0"},
                {"6-4, x-2, 7-5", "1", "6-4"},
                {"6", "0", ""},
                {"canceled", "0", "canceled"},
        };
        for (String[] c : cases) {
            ScoreModel model = new ScoreModel(c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), model.getSets().size());
            assertEquals(c[0], c[2], model.toString());
        }
    }

    @Test
    public void gameSetWinnerAndGames() {
        // Set count decides the winner, with 0 for neither: in 4-6, 6-7, 6-0 team 2 wins two sets
        // although team 1 has 16 games to 13, and a 5-5 set is won by nobody.
        Object[][] cases = {
                // set results, winner, team 1's and team 2's game difference, team 1's and team 2's games
                {null, 0, 0, 0, 0, 0},
                {"6-4", 1, 2, -2, 6, 4},
                {"6-4, 3-6", 0, -1, 1, 9, 10},
                {"4-6, 6-7, 6-0", 2, 3, -3, 16, 13},
                {"2-6, 6-7", 2, -5, 5, 8, 13},
                {"5-5", 0, 0, 0, 5, 5},
        };
        for (Object[] c : cases) {
            Game game = new Game(1, 1);
            game.setSetResults((String) c[0]);
            assertEquals(String.valueOf(c[0]), Arrays.asList(c).subList(1, 6), Arrays.asList(game.getSetWinner(),
                    game.getGamesDiff(1), game.getGamesDiff(2), game.getGames(1), game.getGames(2)));
        }
    }

    @Test
    public void convertersRoundTripTeams() {
        for (Set<Long> team : Arrays.<Set<Long>>asList(new HashSet<>(), new HashSet<>(Arrays.asList(7L)),
                new HashSet<>(Arrays.asList(1L, 12L)), new HashSet<>(Arrays.asList(3L, Long.MAX_VALUE)))) {
            // The round trips cover an empty set and Long.MAX_VALUE; one id prints with no
            // separator, and ids are read back from comma-separated text.
            assertEquals(team, Converters.fromString(Converters.toIntegerList(team)));
        }
        assertEquals("5", Converters.toIntegerList(new HashSet<>(Arrays.asList(5L))));
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L)), Converters.fromString("1,2"));
    }
}
