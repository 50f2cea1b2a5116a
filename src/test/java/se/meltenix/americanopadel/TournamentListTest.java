/*
 * Covers the tournament list rows: copying a tournament through a hidden button, and deleting one
 * with a left swipe behind a yes-or-no dialog. Copying hands the row's tournament to the creation
 * form as an intent. The test starts that form itself, checks the filled fields, then saves.
 * Deleting acts on the list at once and on storage later, so the test waits on both.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;

@RunWith(RobolectricTestRunner.class)
public class TournamentListTest {

    @Test
    public void copyOpensTheFormFilledWithTheTournament() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Club", R.id.teamAmericano, 4, 0, "T1", "T2", "T3", "T4", "T5", "T6", "T7", "T8");
        RecyclerView list = main.findViewById(R.id.americanosRV);
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        // The copy button stays hidden until the row gets a long press.
        assertFalse(row.findViewById(R.id.copyTournament).isShown());
        row.findViewById(R.id.adapter_layout).performLongClick();
        assertTrue(row.findViewById(R.id.copyTournament).isShown());
        row.findViewById(R.id.copyTournament).performClick();
        // The form's start is only recorded, so the test builds the form from that intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CreateAmericanoActivity form = Robolectric.buildActivity(CreateAmericanoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Club", ((EditText) form.findViewById(R.id.nameOfTournament)).getText().toString());
        assertEquals("Courts: 4", ((TextView) form.findViewById(R.id.courtsToPlayBtn)).getText().toString());
        assertEquals("16 points", ((TextView) form.findViewById(R.id.pointsToPlayBtn)).getText().toString());
        assertEquals("8 teams", ((TextView) form.findViewById(R.id.selectedPlayers)).getText().toString());
        // For a team tournament, the hint for a new entry reads Team name.
        assertEquals("Team name", ((EditText) form.findViewById(R.id.newPlayerField)).getHint().toString());
        List<String> names = new ArrayList<>();
        for (PlayerModel player : ((PlayerModelAdapter) ((RecyclerView) form.findViewById(R.id.players)).getAdapter()).getPlayers()) {
            names.add(player.getName());
        }
        // Only the set of names is checked, not the adapter's order.
        Collections.sort(names);
        assertEquals(List.of("T1", "T2", "T3", "T4", "T5", "T6", "T7", "T8"), names);

        // Saving finishes the form, and the test waits for that before reading storage.
        form.findViewById(R.id.do_search).performClick();
        Screens.await(form::isFinishing);
        List<AmericanoComplete> saved = Screens.saved();
        assertEquals(2, saved.size());
        // The copy is stored after the original and keeps the name, result number 16 and four
        // courts.
        AmericanoComplete copy = saved.get(1);
        assertEquals("Club", copy.americano.getName());
        assertEquals(3, copy.americano.getKind());
        assertEquals(16, copy.americano.getResultNumber());
        assertEquals(4, copy.getCourts().size());
        // Every copied player has a name from the form and a uuid unlike any of the originals, so
        // the copy holds new players rather than shared ones.
        for (Player player : copy.players) {
            assertTrue(names.contains(player.getName()));
            for (Player original : saved.get(0).players) {
                assertNotEquals(original.getUuid(), player.getUuid());
            }
        }
    }

    @Test
    public void swipingLeftDeletesOnYesAndBringsTheRowBackOnNo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Keep", R.id.mexicano, 1, 1, "A", "B", "C", "D");
        Screens.createTournament(main, "Gone", R.id.mexicano, 1, 1, "A", "B", "C", "D");
        RecyclerView list = main.findViewById(R.id.americanosRV);

        // The swiped row leaves the list at once, before any answer is given.
        swipeLeft(list, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this tournament?", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        // No puts the row back and deletes nothing.
        confirm.findViewById(R.id.no).performClick();
        Screens.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, Screens.saved().size());

        swipeLeft(list, 1);
        // The delete thread reads the app's resources first; holding them lets the closing dialog
        // be handled before that thread goes on, as it is on a busy phone.
        synchronized (main.getAssets()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The delete shows up in storage and in the list at separate times, so the test waits
        // until both hold one tournament.
        Screens.await(() -> Screens.saved().size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        List<AmericanoComplete> saved = Screens.saved();
        assertEquals(1, saved.size());
        // The swiped second row was Gone, so Keep is what remains.
        assertEquals("Keep", saved.get(0).americano.getName());
    }

    /** Drags a row of the list from its right edge to the left edge and lets the swipe animation end. */
    private static void swipeLeft(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The drag starts one pixel inside the right edge, at the row's middle height.
        float x = list.getWidth() - 1;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each step a tenth of the way, so x - x*i/10 reaches 0 on the
        // tenth; with x=1000 the positions run 900, 800 and so on down to 0.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - x * i / 10, y, 0));
        }
        // Lifting at 110 ms, after the last move at 100 ms, ends the gesture at the left edge.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
