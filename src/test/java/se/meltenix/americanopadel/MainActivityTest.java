package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnAnEmptyListWithTheNewTournamentButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.americanosRV)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_tournament_button2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.new_tournament_button1).getVisibility());
    }
}
