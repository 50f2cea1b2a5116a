/*
 * Drives CreateAmericanoActivity under Robolectric from the tournament list and checks what the
 * form saves and what it refuses. Screens builds tournaments and reads them back from storage. The
 * helpers at the end open a filled form, add players through the add button, and reach a player
 * row after scrolling it into view. Each tournament kind is checked for its player count, courts,
 * round count and team sizes. The form's checks for name clashes, player counts and sex balance
 * are traced case by case.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;
import se.meltenix.americanopadel.database.dao.RoundComplete;

@RunWith(RobolectricTestRunner.class)
public class CreateTournamentTest {

    /**
     * Eight plain entries; MIXED marks its last four with a w: prefix and is used only for the
     * mixed kinds.
     */
    private static final String[] EIGHT = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private static final String[] MIXED = {"A", "B", "C", "D", "w:E", "w:F", "w:G", "w:H"};

    @Test
    public void theFormLeadsFromNameToPlayersAndCreatesTheTournament() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(R.id.new_tournament_button2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CreateAmericanoActivity form = Robolectric.buildActivity(CreateAmericanoActivity.class, intent).setup().get();

        EditText name = form.findViewById(R.id.nameOfTournament);
        name.setText("M");
        // The kind choices stay hidden until the name has two characters.
        assertEquals(View.GONE, form.findViewById(R.id.kindLayout).getVisibility());
        name.setText("Mi");
        assertEquals(View.VISIBLE, form.findViewById(R.id.kindLayout).getVisibility());
        form.findViewById(R.id.mixAmericano).performClick();
        form.findViewById(R.id.courtsToPlayBtn).performClick();
        Screens.pickOption(0);
        form.findViewById(R.id.pointsToPlayBtn).performClick();
        Screens.pickOption(0);
        // The player section appears only once both the court option and the points option are
        // picked.
        assertEquals(View.VISIBLE, form.findViewById(R.id.addPlayersConstraintLayout).getVisibility());

        EditText field = form.findViewById(R.id.newPlayerField);
        field.setText("Anna");
        form.findViewById(R.id.addPlayerBtn).performClick();
        // The same name again, this time sent with the Enter key, is stored as Anna(1).
        field.setText("Anna");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // With two entries the at-least-four message shows.
        assertEquals(View.VISIBLE, form.findViewById(R.id.atLeastText).getVisibility());
        add(form, "Bo", "Cy", "Di");
        // Five entries with none toggled show the mix message.
        assertEquals(View.VISIBLE, form.findViewById(R.id.mixMatchText).getVisibility());
        // Row 4 is Di, so four entries remain.
        row(form, 4).findViewById(R.id.removeImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4 players", text(form, R.id.selectedPlayers));
        // Toggling Bo leaves a 3 to 1 split and Create disabled; toggling Cy as well gives 2 and
        // 2, which hides the message and enables Create.
        row(form, 2).findViewById(R.id.sex).performClick();
        assertFalse(form.findViewById(R.id.do_search).isEnabled());
        row(form, 3).findViewById(R.id.sex).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.mixMatchText).getVisibility());
        assertTrue(form.findViewById(R.id.do_search).isEnabled());

        form.findViewById(R.id.do_search).performClick();
        Screens.await(form::isFinishing);
        // The result is fed back as cancelled, yet the list must still show the new tournament, so
        // the list's refresh does not depend on the result code.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        RecyclerView list = main.findViewById(R.id.americanosRV);
        Screens.await(() -> list.getAdapter().getItemCount() == 1);

        AmericanoComplete saved = Screens.saved().get(0);
        assertEquals("Mi", saved.americano.getName());
        // Kind 2 is the mixed kind, and points option 0 is stored as 16.
        assertEquals(2, saved.americano.getKind());
        assertEquals(16, saved.americano.getResultNumber());
        List<String> names = new ArrayList<>();
        int men = 0;
        for (Player player : saved.players) {
            names.add(player.getName());
            men += player.getSex();
        }
        Collections.sort(names);
        assertEquals(List.of("Anna", "Anna(1)", "Bo", "Cy"), names);
        // The sex values add up to 2, one for each of the two toggled entries.
        assertEquals(2, men);
        // Courts option 0 gives one court.
        assertEquals(1, saved.getCourts().size());
        assertEquals("Mi", Screens.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.name));
    }

    @Test
    public void everyKindStoresItsPlayersCourtsAndRounds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // kind row, kind, courts, side size, rounds, players
        Object[][] cases = {
                {R.id.normalAmericano, 1, 2, 2, 7, EIGHT},
                {R.id.mixAmericano, 2, 2, 2, 4, MIXED},
                {R.id.teamAmericano, 3, 4, 1, 7, EIGHT},
                {R.id.mexicano, 4, 2, 2, 1, EIGHT},
                {R.id.teamMexicano, 5, 4, 1, 1, EIGHT},
                {R.id.superMexicano, 6, 2, 2, 1, EIGHT},
                {R.id.mixicano, 7, 2, 2, 1, MIXED},
                {R.id.normalAmericano, 1, 1, 2, 5, new String[]{"A", "B", "C", "D", "E"}},
                {R.id.normalAmericano, 1, 1, 2, 7, new String[]{"A", "B", "C", "D", "E", "F"}}};
        // For example, 5 players on one court make 5 rounds and 6 players make 7, while every
        // mexicano kind stores only its first round.
        for (Object[] c : cases) {
            // Each case passes its court count and 1 into Screens.createTournament.
            Screens.createTournament(main, "Cup", (int) c[0], (int) c[2], 1, (String[]) c[5]);
        }

        List<AmericanoComplete> saved = Screens.saved();
        assertEquals(cases.length, saved.size());
        for (int i = 0; i < cases.length; i++) {
            AmericanoComplete t = saved.get(i);
            String what = "case " + i;
            assertEquals(what, (int) cases[i][1], t.americano.getKind());
            assertEquals(what, ((String[]) cases[i][5]).length, t.players.size());
            assertEquals(what, (int) cases[i][4], t.rounds.size());
            // A tournament stores as many courts as its first round has games, and never more than
            // were asked for.
            assertEquals(what, t.rounds.get(0).games.size(), t.getCourts().size());
            assertTrue(what, t.getCourts().size() <= (int) cases[i][2]);
            // Every team member must be one of the tournament's own stored players, matched by
            // playerId.
            Set<Long> ids = new HashSet<>();
            for (Player player : t.players) {
                ids.add(player.getPlayerId());
            }
            for (RoundComplete round : t.rounds) {
                assertFalse(what, round.games.isEmpty());
                for (Game game : round.games) {
                    // Side size 1 means each entry of a team kind plays as a whole side.
                    assertEquals(what, (int) cases[i][3], game.getTeam1().size());
                    assertEquals(what, (int) cases[i][3], game.getTeam2().size());
                    assertTrue(what, ids.containsAll(game.getTeam1()) && ids.containsAll(game.getTeam2()));
                }
            }
        }
        // Every case must also show up as a row of the list.
        assertEquals(cases.length, ((RecyclerView) main.findViewById(R.id.americanosRV)).getAdapter().getItemCount());
    }

    @Test
    public void aRepeatedNameGetsTheNextFreeNumber() {
        CreateAmericanoActivity form = openForm(Robolectric.setupActivity(MainActivity.class), R.id.normalAmericano);
        add(form, "Anna", "Anna", "Anna", " Bo ", "Bo", "Cy(1)", "Cy(1)", "Di(x)", "Di(x)", "Ed(1)", "Ed", "Ed");

        List<String> names = new ArrayList<>();
        for (PlayerModel player : ((PlayerModelAdapter) ((RecyclerView) form.findViewById(R.id.players)).getAdapter()).getPlayers()) {
            names.add(player.getName());
        }
        // Trimmed names clash too, so " Bo " then "Bo" gives Bo(1). A taken numbered name steps
        // its number, so Cy(1) twice gives Cy(2). A suffix that is not a number is dropped for the
        // new name, so Di(x) twice gives Di(1). The smallest free number is taken, so after Ed(1)
        // the first Ed stays Ed and the next one gets Ed(2).
        assertEquals(List.of("Anna", "Anna(1)", "Anna(2)", "Bo", "Bo(1)", "Cy(1)", "Cy(2)", "Di(x)", "Di(1)", "Ed(1)", "Ed", "Ed(2)"), names);
    }

    @Test
    public void theFormReportsTheFirstRuleAListBreaks() {
        // kind row, entries, entries toggled to the other sex, message shown, Create enabled
        Object[][] cases = {
                {R.id.normalAmericano, 3, 0, "Add at least 4 players", false},
                {R.id.teamMexicano, 3, 0, "Add at least 4 teams", false},
                {R.id.mixAmericano, 3, 1, "Add at least 4 players", false},
                {R.id.mixicano, 4, 1, "Women and men must be equal in number", false},
                {R.id.normalAmericano, 25, 0, "Americano takes at most 24 players", false},
                {R.id.normalAmericano, 17, 0, "Americano takes 4 to 16, 20 or 24 players", false},
                {R.id.mixAmericano, 18, 9, "A mixed Americano takes at most 16 players", false},
                {R.id.normalAmericano, 20, 0, "", true},
                {R.id.mixicano, 18, 9, "", true},
                {R.id.teamAmericano, 30, 0, "", true}};
        // One list activity serves every case, and each case opens a fresh form.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (Object[] c : cases) {
            CreateAmericanoActivity form = openForm(main, (int) c[0]);
            // names gives distinct entries, so no clash numbering changes them.
            add(form, names((int) c[1]));
            // The first c[2] rows are toggled to the other sex.
            for (int i = 0; i < (int) c[2]; i++) {
                row(form, i).findViewById(R.id.sex).performClick();
            }
            String shown = "";
            // The visible messages are joined into one string, so a case with two messages showing
            // would fail its single expected string.
            for (int id : new int[]{R.id.atLeastText, R.id.mixMatchText, R.id.mixMaxReached}) {
                if (form.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown += text(form, id);
                }
            }
            View create = form.findViewById(R.id.do_search);
            // The cases show the order of the checks: the count minimum is reported before the sex
            // balance (3 entries with one toggled), and the cap of 24 before the allowed sizes.
            // The mixed cap of 16 applies even to an even 9 and 9 split, and an empty string means
            // no message shows.
            assertEquals(c[1] + " entries", c[3], shown);
            assertEquals(c[1] + " entries", c[4], create.isEnabled());
            // Create is hidden only for the allowed-sizes message; for the other refusals it stays
            // visible but disabled.
            assertEquals(c[1] + " entries", !c[3].equals("Americano takes 4 to 16, 20 or 24 players"), create.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void onlyAnAmericanoOfSixOrMoreNotInFoursAsksFirst() {
        // kind row, players, asks
        Object[][] cases = {
                {R.id.normalAmericano, 6, true},
                {R.id.normalAmericano, 7, true},
                {R.id.normalAmericano, 5, false},
                {R.id.normalAmericano, 8, false},
                {R.id.mexicano, 6, false}};
        // Only the normal americano with 6 or 7 players asks; 5 and 8 go straight through, and a
        // mexicano of 6 never asks.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (Object[] c : cases) {
            CreateAmericanoActivity form = openForm(main, (int) c[0]);
            add(form, names((int) c[1]));
            form.findViewById(R.id.do_search).performClick();
            // A case that does not ask has no dialog showing after the click, and that is read as
            // not asked.
            boolean asked = ShadowDialog.getLatestDialog().isShowing();
            assertEquals(c[1] + " players", c[2], asked);
            if (asked) {
                assertEquals("The number of players is not a multiple of 4, so some will rest each round. Continue?",
                        Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
                // Answering no keeps the form open for changes.
                ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(form.isFinishing());
            } else {
                // Without a question the form closes by itself once the tournament is made.
                Screens.await(form::isFinishing);
                assertTrue(form.isFinishing());
            }
        }
    }

    /** The create form as the empty list's new-tournament button opens it, filled up to its player list. */
    private static CreateAmericanoActivity openForm(MainActivity main, int kindRow) {
        main.findViewById(R.id.new_tournament_button2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CreateAmericanoActivity form = Robolectric.buildActivity(CreateAmericanoActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.nameOfTournament)).setText("Cup");
        // The kind is picked after the name, since the kind choices only show once the name has
        // two characters; courts option 0 and points option 1 follow.
        form.findViewById(kindRow).performClick();
        form.findViewById(R.id.courtsToPlayBtn).performClick();
        Screens.pickOption(0);
        form.findViewById(R.id.pointsToPlayBtn).performClick();
        Screens.pickOption(1);
        return form;
    }

    private static String[] names(int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // P0, P1 and so on are all distinct, so no entry is renamed.
            names[i] = "P" + i;
        }
        return names;
    }

    private static void add(CreateAmericanoActivity form, String... names) {
        for (String name : names) {
            ((EditText) form.findViewById(R.id.newPlayerField)).setText(name);
            form.findViewById(R.id.addPlayerBtn).performClick();
        }
        // One idle after all the adds lets the list catch up before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(CreateAmericanoActivity form, int position) {
        RecyclerView list = form.findViewById(R.id.players);
        // A row has a view holder only while it is laid out, so it is scrolled into view and the
        // looper idled before the lookup, which would otherwise return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        // Reads through the window's decor view, so text anywhere in the activity is found.
        return Screens.text(activity.getWindow().getDecorView(), id);
    }
}
