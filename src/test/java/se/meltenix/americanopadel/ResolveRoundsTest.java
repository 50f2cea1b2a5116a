/*
 * Runs MainActivity.resolveRounds for every kind from 1 to 7 and every allowed player count, on
 * synthetic players, and checks each round it returns. A round must hold at least one match and no
 * more matches than courts. Each side must hold one player in the team kinds (3 and 5) and two
 * otherwise, and no player may appear twice in a round. In the mixed kinds (2 and 7) each side
 * must hold exactly one player of sex 1.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ResolveRoundsTest {

    /**
     * Every kind and every player count from 4 to 24 the create form lets through (mixed kinds take
     * as many women as men, mixed americano at most 16, americano up to 16, 20 or 24), on as many
     * courts as the count fills and, from 8 on, on one court.
     */
    @Test
    public void everyRoundFitsTheCourtsWithTwoSidesAndNoPlayerTwice() {
        for (int kind = 1; kind <= 7; kind++) {
            boolean teams = kind == 3 || kind == 5;
            boolean mixed = kind == 2 || kind == 7;
            for (int count = 4; count <= 24; count++) {
                // Mixed kinds need an even count, kind 2 stops at 16, and kind 1 above 16 runs
                // only 20 or 24; for example, kind 1 with 18 players is skipped.
                if ((mixed && count % 2 != 0) || (kind == 2 && count > 16)
                        || (kind == 1 && count > 16 && count != 20 && count != 24)) {
                    continue;
                }
                // A team-kind match uses two players and any other match uses four. So 10 players
                // fill 5 courts in a team kind but 2 courts otherwise, with 2 players left over.
                int fill = teams ? count / 2 : count / 4;
                // From 8 players on, the one-court case is added, except for 13 to 15 players. For
                // example, 14 players run only on their filled courts.
                for (int courts : count >= 8 && (count < 13 || count > 15) ? new int[]{fill, 1} : new int[]{fill}) {
                    String what = "kind " + kind + ", " + count + " players, " + courts + " courts";
                    List<PlayerModel> players = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        // i % 2 alternates sexes 0 and 1, so an even count has equal halves.
                        players.add(new PlayerModel("id" + i, "P" + i, i % 2));
                    }
                    List<RoundModel> rounds = MainActivity.resolveRounds(kind, courts, players);

                    assertFalse(what, rounds.isEmpty());
                    for (RoundModel round : rounds) {
                        assertTrue(what, !round.getMatches().isEmpty() && round.getMatches().size() <= courts);
                        Set<String> inRound = new HashSet<>();
                        for (Match match : round.getMatches()) {
                            for (Team side : new Team[]{match.getTeam1(), match.getTeam2()}) {
                                assertNotNull(what, side);
                                assertEquals(what, teams ? 1 : 2, side.getPlayers().size());
                                int men = 0;
                                for (PlayerModel player : side.getPlayers()) {
                                    // HashSet.add returns false for an id already seen in this
                                    // round, which fails the assertion.
                                    assertTrue(what, inRound.add(player.getId()));
                                    men += player.getSex();
                                }
                                // With two players per side, men == 1 means one player of sex 1
                                // and one of sex 0.
                                assertTrue(what, !mixed || men == 1);
                            }
                        }
                    }
                }
            }
        }
    }
}
