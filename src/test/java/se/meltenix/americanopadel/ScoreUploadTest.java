/*
 * Starts a local ScoreServer for each test and checks what the app sends to it. At first start it
 * sends a registration carrying the app's uuid and language. After each change to a tournament it
 * sends an upload whose JSON shows that change: a score, a court rename, a player rename from the
 * leaderboard, a tournament rename in settings, and share result. The field seen counts the
 * uploads already consumed, so each nextUpload call waits for a newer one. The Volley worker
 * thread count must not grow with uploads, and a second start must keep the registered uuid.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import scoreserver.ScoreServer;
import se.meltenix.americanopadel.misc.Global;

/** What reaches the score server: the user at the first start, the tournament on each change. */
@RunWith(RobolectricTestRunner.class)
public class ScoreUploadTest {

    private ScoreServer server;
    /**
     * The number of this user's uploads already returned by nextUpload; it starts at 0 in each
     * test.
     */
    private int seen;

    @Before
    public void startServer() throws IOException {
        server = new ScoreServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartRegistersAndEachChangeUploadsTheTournament() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        String uuid = ((Global) main.getApplication()).uuid;
        // Registration is sent in the background, so the condition is polled with the main looper
        // running, for up to 10 s.
        Screens.await(() -> registration(uuid) != null);
        // startsWith lets the sent language carry more than the bare language code.
        assertTrue(registration(uuid).get("language").startsWith(Locale.getDefault().getLanguage()));

        Screens.createTournament(main, "Cup", R.id.normalAmericano, 1, 2, "Ann", "Bob", "Cid", "Dan");
        AmericanoActivity cup = Screens.openTournament(main, 0);
        View game = ((RecyclerView) cup.findViewById(R.id.roundsRV)).findViewHolderForAdapterPosition(0).itemView;
        game.findViewById(R.id.team1result).performClick();
        Screens.pickNumber(15);
        JsonNode upload = nextUpload(uuid);
        assertEquals("Cup", upload.at("/americano/name").asText());
        assertEquals(Set.of("Ann", "Bob", "Cid", "Dan"), names(upload));
        // With points row 2, the picked 15 is uploaded with its complement 9; the JSON pointer
        // reaches the first game of the first round.
        assertEquals("15-9", upload.at("/rounds/0/games/0/team1result").asInt() + "-" + upload.at("/rounds/0/games/0/team2result").asInt());
        // Taken after the first uploads, so later uploads can be compared against this number of
        // Volley dispatcher threads.
        long workers = volleyWorkers();

        // Tapping the court name opens the rename dialog that rename() fills in.
        game.findViewById(R.id.court).performClick();
        rename("Centre");
        assertEquals("Centre", nextUpload(uuid).at("/courts/0/name").asText());

        cup.findViewById(R.id.menuToplist).performClick();
        Screens.settle();
        ((RecyclerView) cup.findViewById(R.id.leaderboardRV)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.colorBox).performClick();
        rename("Zed");
        assertTrue(names(nextUpload(uuid)).contains("Zed"));

        cup.findViewById(R.id.moreBtn).performClick();
        Screens.pickMenuItem(cup.getString(R.string.settings));
        Dialog settings = ShadowDialog.getLatestDialog();
        // The name is edited, confirmed, and the dialog is then left with back before the upload
        // is checked.
        settings.findViewById(R.id.editNameButton).performClick();
        ((EditText) settings.findViewById(R.id.nameOfTournament)).setText("Cup 2");
        settings.findViewById(R.id.updateNameButton).performClick();
        settings.onBackPressed();
        assertEquals("Cup 2", nextUpload(uuid).at("/americano/name").asText());

        cup.findViewById(R.id.moreBtn).performClick();
        Screens.pickMenuItem(cup.getString(R.string.share_result));
        // Sharing the result also uploads, carrying the name set in settings.
        assertEquals("Cup 2", nextUpload(uuid).at("/americano/name").asText());
        // Every upload goes through the one request queue: no new worker threads per upload.
        assertEquals(workers, volleyWorkers());
    }

    @Test
    public void laterStartsKeepTheRegisteredUser() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        String uuid = ((Global) RuntimeEnvironment.getApplication()).uuid;
        Screens.await(() -> registration(uuid) != null);

        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();

        assertEquals(uuid, ((Global) RuntimeEnvironment.getApplication()).uuid);
    }

    private void rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.changableName)).setText(name);
        dialog.findViewById(R.id.changeNameButton).performClick();
    }

    private Map<String, String> registration(String uuid) {
        // Returns null until a registration with this uuid has arrived, which the await in the
        // test polls on.
        return server.users().stream().filter(user -> uuid.equals(user.get("uuid"))).findFirst().orElse(null);
    }

    /** The newest upload of this user's tournament after those already seen (other runs may share the server). */
    private JsonNode nextUpload(String uuid) {
        Screens.await(() -> uploads(uuid).size() > seen);
        List<JsonNode> uploads = uploads(uuid);
        assertTrue("no upload arrived", uploads.size() > seen);
        // seen jumps to all uploads present, so the newest one is returned and any uploads in
        // between are skipped.
        seen = uploads.size();
        return uploads.get(seen - 1);
    }

    private List<JsonNode> uploads(String uuid) {
        List<JsonNode> uploads = new ArrayList<>();
        for (String body : server.scores()) {
            try {
                // A body that isn't valid JSON throws and fails the test; bodies carrying another
                // uuid are skipped.
                JsonNode upload = new ObjectMapper().readTree(body);
                if (upload != null && uuid.equals(upload.path("uuid").asText())) {
                    uploads.add(upload);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return uploads;
    }

    private static long volleyWorkers() {
        // Counts live threads that are Volley NetworkDispatcher instances.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    private static Set<String> names(JsonNode upload) {
        Set<String> names = new TreeSet<>();
        upload.get("players").forEach(player -> names.add(player.get("name").asText()));
        return names;
    }
}
