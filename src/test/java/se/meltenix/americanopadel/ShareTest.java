/*
 * Exercises the share entry of a tournament's more menu in both store states, clearing the store
 * after each test. Unpaid, only the premium offer shows, and its button swaps the share dialog for
 * another one. Paid, the link appears, and the test follows it through an opening intent, the
 * clipboard and a toast.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.meltenix.americanopadel.database.dao.AmericanoComplete;
import se.meltenix.americanopadel.misc.Global;

/** The more menu's share: the premium offer unpaid, the results link paid. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void clearStore() {
        TestStore.clear();
    }

    @Test
    public void unpaidShareOffersPremiumInsteadOfTheLink() {
        Dialog share = share(startCup());

        assertEquals(View.VISIBLE, share.findViewById(R.id.premiumContent).getVisibility());
        // None of the link text, open or copy views are shown unpaid.
        for (int hidden : new int[]{R.id.url, R.id.open, R.id.copy}) {
            assertEquals(View.GONE, share.findViewById(hidden).getVisibility());
        }
        share.findViewById(R.id.premiumButton).performClick();
        // The premium button closes the share dialog before the next dialog shows.
        assertFalse(share.isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.noAlternatives).getVisibility());
    }

    @Test
    public void paidShareShowsTheLinkToOpenAndCopy() {
        TestStore.buyForever();
        AmericanoActivity cup = startCup();
        Dialog share = share(cup);
        // The expected link joins the app's uuid and the tournament id with no separator between
        // them.
        String link = "https://padel-results.example/r/" + ((Global) cup.getApplication()).uuid
                + ((AmericanoComplete) cup.getIntent().getSerializableExtra("americano")).americano.getId();

        assertEquals(View.GONE, share.findViewById(R.id.premiumContent).getVisibility());
        assertEquals(link, ((TextView) share.findViewById(R.id.url)).getText().toString());
        share.findViewById(R.id.open).performClick();
        // Open starts a view intent carrying that same link.
        Intent opened = shadowOf(cup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());
        // Copy puts the link in as the first clip item and confirms it with a toast.
        share.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) cup.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(cup.getString(R.string.copiedToClipboard), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Creates a four-player tournament and opens it, with no purchase of its own.
     */
    private static AmericanoActivity startCup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        Screens.createTournament(main, "Cup", R.id.normalAmericano, 1, 2, "Ann", "Bob", "Cid", "Dan");
        return Screens.openTournament(main, 0);
    }

    private static Dialog share(AmericanoActivity tournament) {
        tournament.findViewById(R.id.moreBtn).performClick();
        // The menu item is found by its localized title.
        Screens.pickMenuItem(tournament.getString(R.string.share_result));
        return ShadowDialog.getLatestDialog();
    }
}
