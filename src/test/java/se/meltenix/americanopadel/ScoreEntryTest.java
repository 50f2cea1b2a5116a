/*
 * Drives score entry on the rounds screen of an eight-player, two-court tournament. Picking a
 * score fills the other side with the rest of the points total, and the value survives leaving and
 * reopening. Unpaid, a later game shows a premium offer instead of a number dialog, and the
 * offer's dialog lists the products put into TestStore. After a forever purchase every game takes
 * a score, and under points row 4 a pick leaves the other side as it was.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreEntryTest {

    @After
    public void clearStore() {
        // TestStore keeps offers and purchases across tests, so each test starts from an empty
        // store.
        TestStore.clear();
    }

    @Test
    public void pickedScoreShowsWithItsComplementAndIsSaved() {
        MainActivity main = start(R.id.normalAmericano, 2);
        AmericanoActivity activity = Screens.openTournament(main, 0);

        Screens.game(activity, 0).findViewById(R.id.team1result).performClick();
        Screens.pickNumber(15);
        // With points row 2, the picked 15 and the filled 09 add up to 24, and both are padded to
        // two digits.
        assertEquals("15 09", scores(Screens.game(activity, 0)));

        activity.findViewById(R.id.backImageViewBtn).performClick();
        // The tournament's own intent stands in as the request, so the list reloads and the
        // reopened screen shows the stored score.
        shadowOf(main).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), null);
        Screens.settle();
        assertEquals("15 09", scores(Screens.game(Screens.openTournament(main, 0), 0)));
    }

    @Test
    public void unpaidGamesAfterTheFirstShowThePremiumOffer() {
        AmericanoActivity activity = Screens.openTournament(start(R.id.normalAmericano, 2), 0);
        View second = Screens.game(activity, 1);
        // The latest dialog is recorded first, so assertSame proves that tapping the second game's
        // score opened no number dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        second.findViewById(R.id.team1result).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, Screens.game(activity, 0).findViewById(R.id.premiumContent).getVisibility());
        // Only the second game shows the premium overlay; the first game takes scores unpaid.
        assertEquals(View.VISIBLE, second.findViewById(R.id.premiumContent).getVisibility());

        second.findViewById(R.id.premiumButton).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        // With nothing offered in the store, the dialog shows its no-alternatives text and hides
        // the buy buttons.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.noAlternatives).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.buy_month).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.buy_forever).getVisibility());
    }

    @Test
    public void offeredProductsShowTheirPricesInThePremiumDialog() {
        TestStore.offer("pren_month", BillingClient.SkuType.SUBS, "$5");
        TestStore.offer("pren_week", BillingClient.SkuType.SUBS, "$2");
        TestStore.offer("forever", BillingClient.SkuType.INAPP, "$30");
        AmericanoActivity activity = Screens.openTournament(start(R.id.normalAmericano, 2), 0);

        Screens.game(activity, 1).findViewById(R.id.premiumButton).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, premium.findViewById(R.id.noAlternatives).getVisibility());
        // Each product's price is placed into its own button label: month and week subscriptions,
        // and the one-time forever purchase.
        assertEquals("$5 per month", ((TextView) premium.findViewById(R.id.buy_month)).getText().toString());
        assertEquals("$2 per week", ((TextView) premium.findViewById(R.id.buy_week)).getText().toString());
        assertEquals("Buy forever for $30", ((TextView) premium.findViewById(R.id.buy_forever)).getText().toString());
    }

    @Test
    public void paidEveryGameTakesAScoreAndAnyNumberLeavesTheOtherSide() {
        TestStore.buyForever();
        MainActivity main = start(R.id.normalAmericano, 4);
        AmericanoActivity activity = Screens.openTournament(main, 0);
        View second = Screens.game(activity, 1);
        assertEquals(View.GONE, second.findViewById(R.id.premiumContent).getVisibility());

        second.findViewById(R.id.team2result).performClick();
        Screens.pickNumber(7);
        // Under points row 4, picking team 2's 7 leaves team 1 at 00, and picking 21 for team 1
        // afterwards keeps team 2's 07.
        assertEquals("00 07", scores(second));
        second.findViewById(R.id.team1result).performClick();
        Screens.pickNumber(21);
        assertEquals("21 07", scores(second));
    }

    /** The list after creating an eight-player tournament on two courts. */
    private static MainActivity start(int kind, int pointsRow) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // Two courts, so all eight players play in every round.
        return Screens.createTournament(main, "Cup", kind, 2, pointsRow, "Ann", "Bob", "Cid", "Dan", "Eve", "Fay", "Gus", "Hal");
    }

    private static String scores(View row) {
        // The result reads "team1 team2", for example "15 09".
        return ((TextView) row.findViewById(R.id.team1result)).getText() + " " + ((TextView) row.findViewById(R.id.team2result)).getText();
    }
}
