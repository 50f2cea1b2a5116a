/*
 * Finds the views of one bracket match cell once, colours them, and grows or shrinks the cell with
 * an animation. The getters hand out the found views, so binding needs no new lookups.
 */
package se.meltenix.americanopadel.bracket.viewholder;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.meltenix.americanopadel.R;

/**
 * Holds one match cell of layout_cell_brackets: a block per team with its name and score.
 */
public class BracketsCellViewHolder extends RecyclerView.ViewHolder {

    private final View contentLayout;
    private final View teamOneLayout;
    private final View teamTwoLayout;
    private final TextView teamOneName;
    private final TextView teamTwoName;
    private final TextView teamOneScore;
    private final TextView teamTwoScore;

    public BracketsCellViewHolder(View itemView, int bracketColor, int textColor) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.content_layout);
        teamOneLayout = itemView.findViewById(R.id.team_one_layout);
        teamTwoLayout = itemView.findViewById(R.id.team_two_layout);
        teamOneName = itemView.findViewById(R.id.team_one_name);
        teamTwoName = itemView.findViewById(R.id.team_two_name);
        teamOneScore = itemView.findViewById(R.id.team_one_score);
        teamTwoScore = itemView.findViewById(R.id.team_two_score);
        // Colours are applied once here, so every later bind keeps the bracket and text colours
        // given at construction.
        contentLayout.setBackgroundColor(bracketColor);
        for (TextView text : new TextView[]{teamOneName, teamTwoName, teamOneScore, teamTwoScore}) {
            text.setTextColor(textColor);
        }
    }

    /**
     * Grows or shrinks the cell to the given height in pixels; 0 leaves it as it is.
     */
    public void setAnimation(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Nothing runs without layout params, which a view only has once it is in a parent, or
        // when the cell already has that height.
        if (height <= 0 || params == null || itemView.getHeight() == height) {
            return;
        }
        // The animation starts from the laid-out height, which is 0 before the first layout, so a
        // new cell grows from nothing.
        ValueAnimator animator = ValueAnimator.ofInt(itemView.getHeight(), height);
        animator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            // Setting the params again on each frame is what makes the parent lay the cell out at
            // the new height.
            itemView.setLayoutParams(params);
        });
        animator.start();
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public View getTeamOneLayout() {
        return teamOneLayout;
    }

    public View getTeamTwoLayout() {
        return teamTwoLayout;
    }

    public TextView getTeamOneName() {
        return teamOneName;
    }

    public TextView getTeamTwoName() {
        return teamTwoName;
    }

    public TextView getTeamOneScore() {
        return teamOneScore;
    }

    public TextView getTeamTwoScore() {
        return teamTwoScore;
    }
}
