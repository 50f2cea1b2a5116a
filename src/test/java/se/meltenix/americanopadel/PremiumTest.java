/*
 * Checks the premium dialog behind a locked second game against products offered by TestStore, and
 * checks that the game stays locked after the dialog closes or a buy is not completed.
 * startWithTwoCourts sets up the tournament, openPremium opens the dialog from game 1, and
 * assertLocked proves the lock. clearStore empties TestStore after each test so offers don't carry
 * over.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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

/** The premium dialog behind a locked game: what it offers, and that nothing unlocks without a purchase. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void clearStore() {
        TestStore.clear();
    }

    @Test
    public void unpaidPremiumOffersNothingAndUnlocksNothing() {
        // Nothing is offered to TestStore in this test, so the dialog has no products.
        MainActivity main = startWithTwoCourts();
        AmericanoActivity cup = Screens.openTournament(main, 0);

        Dialog premium = openPremium(cup);
        // With no products, only the no-alternatives text shows, and every buy button and the
        // pay-once title are hidden.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.noAlternatives).getVisibility());
        for (int hidden : new int[]{R.id.buy_month, R.id.buy_week, R.id.buy_forever, R.id.pay_once_title}) {
            assertEquals(View.GONE, premium.findViewById(hidden).getVisibility());
        }
        // Leaving with back is the no-purchase path.
        premium.onBackPressed();
        assertLocked(cup);
    }

    @Test
    public void offeredProductsShowTheirPricesAndACancelledBuyUnlocksNothing() {
        MainActivity main = startWithTwoCourts();
        // offered skus -> shown: month, week, no-alternatives text, forever
        Object[][] cases = {
                {new String[]{"pren_month", "pren_week", "forever"}, true, true, false, true},
                {new String[]{"pren_month", "forever"}, false, false, true, true},
                {new String[]{"pren_week", "pren_month"}, true, true, false, false},
        };
        for (Object[] offer : cases) {
            // Cleared at the start of each case, so one case's offers never mix into the next.
            TestStore.clear();
            for (String sku : (String[]) offer[0]) {
                // Forever is registered as a one-time in-app product and the rest as
                // subscriptions, each priced "<sku> price" so the shown text can be traced to its
                // product.
                TestStore.offer(sku, sku.equals("forever") ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS, sku + " price");
            }
            AmericanoActivity cup = Screens.openTournament(main, 0);
            Dialog premium = openPremium(cup);

            // The four flags are joined in the same order as the table, so a failure shows all of
            // them at once.
            String shown = visible(premium, R.id.buy_month) + " " + visible(premium, R.id.buy_week) + " "
                    + visible(premium, R.id.noAlternatives) + " " + visible(premium, R.id.buy_forever);
            assertEquals(offer[1] + " " + offer[2] + " " + offer[3] + " " + offer[4], shown);
            if ((boolean) offer[1]) {
                assertEquals(cup.getString(R.string.subscribe_price_month, "pren_month price"), text(premium, R.id.buy_month));
                assertEquals(cup.getString(R.string.subscribe_price_week, "pren_week price"), text(premium, R.id.buy_week));
            }
            if ((boolean) offer[4]) {
                assertEquals(cup.getString(R.string.forever_price, "forever price"), text(premium, R.id.buy_forever));
                // The buy goes no further than this click and a settle, and the game must stay
                // locked afterwards.
                premium.findViewById(R.id.buy_forever).performClick();
                Screens.settle();
                assertLocked(cup);
            }
        }
    }

    private static MainActivity startWithTwoCourts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // Eight players on two courts give two games a round, and game 1 is the one behind the
        // premium overlay.
        return Screens.createTournament(main, "Cup", R.id.normalAmericano, 2, 2, "Ann", "Bob", "Cid", "Dan", "Eve", "Fay", "Gus", "Hal");
    }

    private static Dialog openPremium(AmericanoActivity tournament) {
        Screens.game(tournament, 1).findViewById(R.id.premiumButton).performClick();
        Screens.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The second game still wears the premium overlay and opens no score picker. */
    private static void assertLocked(AmericanoActivity tournament) {
        View game = Screens.game(tournament, 1);
        assertEquals(View.VISIBLE, game.findViewById(R.id.premiumContent).getVisibility());
        // Clicking the score and idling the main looper leaves the latest dialog unchanged, which
        // shows that no score picker opened.
        Dialog before = ShadowDialog.getLatestDialog();
        game.findViewById(R.id.team1result).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static boolean visible(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
