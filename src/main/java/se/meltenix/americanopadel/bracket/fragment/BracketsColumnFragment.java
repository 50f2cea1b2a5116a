/*
 * Builds one bracket round as a RecyclerView page of BracketsView. The page index saved by
 * newInstance picks the round's ColumnData from the pager and sets every match's cell height for
 * that round. It wraps the matches in a BracketsCellAdapter and registers that adapter back with
 * the pager under the same index. Team taps become BracketPositions posted to a BracketViewModel
 * that all rounds share through the activity.
 */
package se.meltenix.americanopadel.bracket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.meltenix.americanopadel.bracket.BracketsView;
import se.meltenix.americanopadel.bracket.adapter.BracketsCellAdapter;
import se.meltenix.americanopadel.bracket.model.MatchData;

/**
 * One bracket round, a page of BracketsView: the list of its matches. A tap on a team is posted
 * to the activity's BracketViewModel.
 */
public class BracketsColumnFragment extends Fragment {

    private static final String SECTION = "section";
    private static final int CELL_HEIGHT_DP = 110;

    public static BracketsColumnFragment newInstance(int section) {
        BracketsColumnFragment fragment = new BracketsColumnFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(SECTION, section);
        fragment.setArguments(arguments);
        return fragment;
    }

    public int getSectionNumber() {
        // requireArguments throws if the fragment was not made through newInstance, since only
        // newInstance sets the arguments.
        return requireArguments().getInt(SECTION);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ViewPager passes itself as container, so this cast holds only while the fragment is
        // a BracketsView page.
        BracketsView bracketsView = (BracketsView) container;
        List<MatchData> matches = bracketsView.getColumn(getSectionNumber()).getMatches();
        // Each round's cells are twice as high as the previous round's, so a match sits level
        // with the two matches that feed it.
        int height = (int) (CELL_HEIGHT_DP * getResources().getDisplayMetrics().density) << getSectionNumber();
        // With density 2 the base is 220 px, so round 0 cells are 220, round 1 cells 440 and round
        // 2 cells 880; the cast to int happens before the shift.
        for (MatchData match : matches) {
            match.setHeight(height);
        }

        BracketViewModel viewModel = new ViewModelProvider(requireActivity()).get(BracketViewModel.class);
        BracketsCellAdapter adapter = new BracketsCellAdapter(this, requireContext(), matches) {
            @Override
            protected void teamOneClicked(int position) {
                viewModel.selectItem(new BracketPosition(getSectionNumber(), position, 0));
            }

            @Override
            protected void teamTwoClicked(int position) {
                viewModel.selectItem(new BracketPosition(getSectionNumber(), position, 1));
            }
        };
        bracketsView.setColumnAdapter(getSectionNumber(), adapter);

        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }
}
