/*
 * Writes tournaments straight into a Room database from short game strings, opens each one in
 * AmericanoActivity from an intent, and turns its leaderboard into a name-sorted map string. The
 * point-game test covers points, wins, losses and ties, point difference, even points for players
 * who sat out, and per-court extra points from a set round. The set-result test covers points for
 * a won or even game, and the case of a negative won-game value.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.AppDatabase;
import se.meltenix.americanopadel.database.Court;
import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.Round;
import se.meltenix.americanopadel.database.dao.AmericanoDao;

/**
 * The leaderboard of stored tournaments. Each player reads "total W-L-T diff even extra"; a game
 * is written "AB 15-9 CD" (players A and B against C and D) or with set results "AB 6-4, 3-6 CD".
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardRulesTest {

    @Test
    public void pointGamesCountPointsWinsTiesDiffEvenAndExtraPoints() {
        // An unplayed 0-0 game counts nothing; four players on one court get no even points.
        assertEquals("{A=27 1-0-1 6 0 0, B=27 1-0-1 6 0 0, C=21 0-1-1 -6 0 0, D=21 0-1-1 -6 0 0}",
                board(new Americano(1, 0, 24, "Cup", 0), 1, "ABCD",
                        new String[]{"AB 15-9 CD"}, new String[]{"AC 12-12 BD"}, new String[]{"AD 0-0 BC"}));
        // Five players: who sat out gets half the average game total (24 / 2) per missing game.
        assertEquals("{A=30 2-0-0 12 0 0, B=26 1-1-0 4 0 0, C=18 0-2-0 -12 0 0, D=20 0-1-0 -8 12 0, E=26 1-0-0 4 12 0}",
                board(new Americano(1, 0, 24, "Cup", 0), 1, "ABCDE",
                        new String[]{"AB 16-8 CD"}, new String[]{"AE 14-10 BC"}));
        // Super mexicano with extra points from round 2: court 1 gives 2, court 2 gives 1.
        Americano superMexicano = new Americano(6, 0, 24, "Cup", 0);
        // Only round 2 games earn court extra points. A played on court 1 (+2), so 13 + 12 + 2 =
        // 27. G played on court 2 (+1), so 4 + 9 + 1 = 14.
        superMexicano.setExtraPointsFromRound(2);
        assertEquals("{A=27 1-0-1 2 0 2, B=27 1-0-1 2 0 2, C=21 0-2-0 -8 0 1, D=27 1-1-0 4 0 1, "
                        + "E=34 1-0-1 16 0 2, F=34 1-0-1 16 0 2, G=14 0-2-0 -22 0 1, H=20 1-1-0 -10 0 1}",
                board(superMexicano, 2, "ABCDEFGH",
                        new String[]{"AB 13-11 CD", "EF 20-4 GH"}, new String[]{"AE 12-12 BF", "CG 9-15 DH"}));
    }

    @Test
    public void setResultsGivePointsForAWonOrEvenGameOrTheGames() {
        // A result number of -1 makes the games store set results.
        Americano points = new Americano(1, 0, -1, "Cup", 0);
        points.setPointsForWonGame(3);
        points.setPointsForEvenGame(1);
        // AB take 2 sets to 1 for 3 points, and the 1-1 game adds 1 even point, so A has 4. The
        // difference counts games: (6+3+6) - (4+6+2) = +3 in the first game and 10 - 10 in the
        // second.
        assertEquals("{A=4 1-0-1 3 0 0, B=4 1-0-1 3 0 0, C=1 0-1-1 -3 0 0, D=1 0-1-1 -3 0 0}",
                board(points, 1, "ABCD", new String[]{"AB 6-4, 3-6, 6-2 CD"}, new String[]{"AC 6-4, 4-6 BD"}));
        Americano games = new Americano(1, 0, -1, "Cup", 0);
        games.setPointsForWonGame(-3);
        games.setPointsForEvenGame(1);
        // With a won-game value of -3, the expected totals are 15 for A and B, the games they took
        // in their won game, and 0 for C and D.
        assertEquals("{A=15 1-0-1 3 0 0, B=15 1-0-1 3 0 0, C=0 0-1-1 -3 0 0, D=0 0-1-1 -3 0 0}",
                board(games, 1, "ABCD", new String[]{"AB 6-4, 3-6, 6-2 CD"}, new String[]{"AC 6-4, 4-6 BD"}));
    }

    /** Stores the tournament, opens it as the list does and reads its leaderboard. */
    private static String board(Americano americano, int courts, String names, String[]... rounds) {
        // This database is named apart from the app's own; main-thread queries are allowed so the
        // inserts run inline.
        AppDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "scoreboard-rules").allowMainThreadQueries().build();
        AmericanoDao dao = db.americanoDao();
        long id = dao.insert(americano);
        Map<Character, Long> players = new HashMap<>();
        for (char name : names.toCharArray()) {
            // Each player's id string and name are the letter itself, and the returned row id maps
            // that letter for building the game teams.
            Player player = new Player(id, String.valueOf(name), String.valueOf(name), 0);
            players.put(name, dao.insert(player));
        }
        for (int i = 0; i < courts; i++) {
            Court court = new Court(id, i, "Court " + (i + 1));
            // Court i gets courts - i extra points, so with two courts, court 1 gives 2 and court
            // 2 gives 1.
            court.setExtraPoints(courts - i);
            dao.insert(court);
        }
        for (int r = 0; r < rounds.length; r++) {
            Round round = new Round();
            round.setAmericanoId(id);
            round.setNumber(r + 1);
            long roundId = dao.insert(round);
            for (int g = 0; g < rounds[r].length; g++) {
                String text = rounds[r][g];
                Game game = new Game(roundId, g + 1);
                // The first two letters form team 1 and the last two form team 2. The text between
                // them, for example "15-9" in "AB 15-9 CD", is the result.
                for (char name : text.substring(0, 2).toCharArray()) {
                    game.getTeam1().add(players.get(name));
                }
                for (char name : text.substring(text.length() - 2).toCharArray()) {
                    game.getTeam2().add(players.get(name));
                }
                String result = text.substring(3, text.length() - 3);
                // Set results are stored as their raw text, for example "6-4, 3-6".
                if (americano.getResultNumber() == -1) {
                    game.setSetResults(result);
                } else {
                    game.setTeam1result(Integer.parseInt(result.split("-")[0]));
                    game.setTeam2result(Integer.parseInt(result.split("-")[1]));
                }
                dao.insert(game);
            }
        }
        // The tournament travels in the intent as the list sends it, and the test database is
        // closed before the activity opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmericanoActivity.class).putExtra("americano", dao.getAmericano(id));
        db.close();
        AmericanoActivity activity = Robolectric.buildActivity(AmericanoActivity.class, intent).setup().get();
        Map<String, String> board = new TreeMap<>();
        // The TreeMap sorts players by name, so the expected strings have a fixed order.
        for (PlayerWithScore p : ((LeaderboardAdapter) ((RecyclerView) activity.findViewById(R.id.leaderboardRV)).getAdapter()).getPlayers()) {
            board.put(p.getName(), p.getScore() + " " + p.getWins() + "-" + p.getLosses() + "-" + p.getTies() + " "
                    + p.getDiffPts() + " " + p.getEvenPoints() + " " + p.getExtraPoints());
        }
        return board.toString();
    }
}
