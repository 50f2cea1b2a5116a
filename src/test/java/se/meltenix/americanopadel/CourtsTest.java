/*
 * Checks through the screens that a court's name and extra points change when tapped and survive
 * reopening the tournament. It uses a one-court super mexicano of four players built by Screens.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourtsTest {

    @Test
    public void aCourtIsRenamedAndItsExtraPointsChangedByTappingThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Cup", R.id.superMexicano, 1, 2, "Ann", "Bo", "Cy", "Di");
        AmericanoActivity cup = Screens.openTournament(main, 0);

        // Tapping the court label opens a rename dialog prefilled with the default name.
        Screens.game(cup, 0).findViewById(R.id.court).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Court 1", ((EditText) rename.findViewById(R.id.changableName)).getText().toString());
        ((EditText) rename.findViewById(R.id.changableName)).setText("Centre");
        rename.findViewById(R.id.changeNameButton).performClick();
        Screens.settle();
        assertEquals("Centre", Screens.text(Screens.game(cup, 0), R.id.court));

        // Super mexicano made by the form gives extra points from round 3 on.
        for (int round = 1; round < 3; round++) {
            // Rounds 1 and 2 hide the extra points; each pass scores the first game and steps
            // forward, so after two passes round 3 is shown.
            assertEquals(View.GONE, Screens.game(cup, 0).findViewById(R.id.extraPointsContainer).getVisibility());
            Screens.score(cup, 0, 15);
            cup.findViewById(R.id.roundForwardBtn).performClick();
            Screens.settle();
        }
        assertEquals("+ 1p", Screens.text(Screens.game(cup, 0), R.id.extraPoints));
        Screens.game(cup, 0).findViewById(R.id.extraPointsContainer).performClick();
        // Picking 4 replaces the default 1 shown above.
        Screens.pickNumber(4);
        assertEquals("+ 4p", Screens.text(Screens.game(cup, 0), R.id.extraPoints));

        // Reopening reads the tournament back, so both values must have been stored and not only
        // shown.
        AmericanoActivity again = Screens.reopen(main, cup);
        assertEquals("Centre", Screens.text(Screens.game(again, 0), R.id.court));
        assertEquals("+ 4p", Screens.text(Screens.game(again, 0), R.id.extraPoints));
    }
}
