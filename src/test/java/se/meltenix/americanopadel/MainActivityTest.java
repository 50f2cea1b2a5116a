/*
 * Checks the tournament list on the start screen, both empty and after three tournaments of
 * different kinds are created through the form. The two new-tournament buttons swap visibility:
 * button 2 shows when the list is empty, and button 1 shows once the list has rows.
 */
package se.meltenix.americanopadel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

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

        // A fresh start has no saved tournaments, so the adapter holds zero items.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.americanosRV)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_tournament_button2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.new_tournament_button1).getVisibility());
    }

    @Test
    public void listsSavedTournamentsWithTheirPlayersAndRounds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        // The two numbers after the kind go to the create form unchanged, and the names become the
        // players or, for team kinds, the teams.
        Screens.createTournament(main, "Friday", R.id.normalAmericano, 2, 1, "A", "B", "C", "D", "E", "F", "G", "H");
        Screens.createTournament(main, "Clubs", R.id.teamMexicano, 2, 1, "T1", "T2", "T3", "T4");
        Screens.createTournament(main, "Super", R.id.superMexicano, 1, 1, "A", "B", "C", "D");
        Screens.settle();

        // Expected name, players and rounds texts, in creation order. The team Mexicano row counts
        // teams, and its rounds column shows "Mexicano" instead of a number.
        String[][] rows = {
                {"Friday", "8 players", "7 rounds"},
                {"Clubs", "4 teams", "Mexicano"},
                {"Super", "4 players", "1 rounds"}};
        RecyclerView list = main.findViewById(R.id.americanosRV);
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            // Uses the laid-out view holder at each position, so all three rows must be on screen.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.players)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.rounds)).getText().toString());
        }
        // With rows present, the visibility of the two buttons is the reverse of the empty case.
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_tournament_button1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.new_tournament_button2).getVisibility());
    }
}
