/*
 * Shows a playoff bracket as pages of a ViewPager, one per ColumnData round. setBracketsData
 * installs the rounds and an adapter that creates a BracketsColumnFragment for each page. Each
 * fragment reads its round back through getColumn and registers its cell adapter with
 * setColumnAdapter. The update methods then send a change to the adapter of the round named in the
 * BracketPosition, so a round can only be updated after its page has built its view.
 */
package se.meltenix.americanopadel.bracket;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.meltenix.americanopadel.bracket.adapter.BracketsCellAdapter;
import se.meltenix.americanopadel.bracket.fragment.BracketPosition;
import se.meltenix.americanopadel.bracket.fragment.BracketsColumnFragment;
import se.meltenix.americanopadel.bracket.model.ColumnData;
import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.Player;

/**
 * The playoff bracket: one page per round, each a BracketsColumnFragment, swiped left to right.
 */
public class BracketsView extends ViewPager {

    private List<ColumnData> columns = new ArrayList<>();
    /**
     * Cell adapters keyed by round index and filled in by the fragments; cleared whenever new data
     * is set, so adapters of an earlier bracket are never reached.
     */
    private final SparseArray<BracketsCellAdapter> columnAdapters = new SparseArray<>();

    public BracketsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBracketsData(List<ColumnData> columns) {
        this.columns = columns;
        columnAdapters.clear();
        // Every round stays created, so a result can move a winner into any later round.
        setOffscreenPageLimit(Math.max(1, columns.size()));
        // getContext must be a FragmentActivity or this cast fails; with this behaviour only the
        // page on screen is resumed, and the others stay started.
        setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return BracketsColumnFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return columns.size();
            }
        });
    }

    public ColumnData getColumn(int round) {
        return columns.get(round);
    }

    public void setColumnAdapter(int round, BracketsCellAdapter adapter) {
        columnAdapters.put(round, adapter);
    }

    public void update(BracketPosition item, BracketGame game, Map<Long, Player> playerMap) {
        columnAdapters.get(item.getRound()).update(item, game, playerMap);
    }

    public void update(BracketPosition item, int number) {
        columnAdapters.get(item.getRound()).update(item, number);
    }
}
