/*
 * Opens the create screen from the list's new-tournament button, leaves it with back and hands its
 * result to the list by hand. It then expects exactly one "REVIEW" log message, the finished one.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Back on the list from the create screen, the app asks for an in-app review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Test
    public void leavingTheCreateScreenRunsTheReviewFlow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(R.id.new_tournament_button2).performClick();
        // Robolectric only records the started activity, so the test builds it from the captured
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CreateAmericanoActivity create = Robolectric.buildActivity(CreateAmericanoActivity.class, intent).setup().get();

        create.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Screens.settle();

        List<String> review = ShadowLog.getLogsForTag("REVIEW").stream().map(log -> log.msg).collect(Collectors.toList());
        // Comparing whole lists also fails if the flow logged more than once.
        assertEquals(List.of("onActivityResult: Review finished"), review);
    }
}
