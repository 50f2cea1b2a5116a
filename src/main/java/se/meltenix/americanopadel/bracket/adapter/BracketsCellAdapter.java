/*
 * Binds a bracket column's list of MatchData to match cells, each showing two competitors with
 * names and scores. Binding resets each cell's colors, then marks the winner with a yellow box and
 * white text, and plays a scale animation when a name changes. The two update methods write a
 * score or the players of a BracketGame into a match and redraw the list. Taps on either team go
 * to teamOneClicked or teamTwoClicked, which do nothing here and are left for subclasses.
 */
package se.meltenix.americanopadel.bracket.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.meltenix.americanopadel.R;
import se.meltenix.americanopadel.bracket.fragment.BracketPosition;
import se.meltenix.americanopadel.bracket.fragment.BracketsColumnFragment;
import se.meltenix.americanopadel.bracket.model.MatchData;
import se.meltenix.americanopadel.bracket.viewholder.BracketsCellViewHolder;
import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.Player;

public class BracketsCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private Context                 context;
	private List<MatchData>         list;
	private int                     bracketColor;
	private int                     textColor;
	private BracketsColumnFragment  fragment;
	private boolean                 handler;

	public BracketsCellAdapter(BracketsColumnFragment fragment, Context context, List<MatchData> list)
	{
		this.fragment = fragment;
		this.context  = context;
		this.list     = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.layout_cell_brackets, parent, false);

		// The colors are read only when a holder is created, so setBracketColor and setTextColor
		// must be called before the list first lays out if they are to reach every cell.
		return new BracketsCellViewHolder(view, bracketColor, textColor);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof BracketsCellViewHolder)
		{
			setFields((BracketsCellViewHolder) holder, position);
		}
	}

	private void setFields(final BracketsCellViewHolder holder, final int position)
	{
		// Runs the height animation 100 ms after binding; the field only keeps whether postDelayed
		// queued the task.
		handler = new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{
				holder.setAnimation(list.get(position).getHeight());
			}
		}, 100);

		holder.getTeamOneLayout().setOnClickListener(view -> {
			teamOneClicked(position);
			holder.getTeamOneLayout().startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_fast));
		});

		holder.getTeamTwoLayout().setOnClickListener(view -> {
			teamTwoClicked(position);
			holder.getTeamTwoLayout().startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_fast));
		});

		// These checks compare against the text still shown by the recycled holder, so they must
		// run before the names are set below. A real name that differs from the shown text means
		// the match changed and gets the scale animation; a "-" placeholder never animates.
		if (!list.get(position).getCompetitorOne().getName().trim().equals("-") && !list.get(position).getCompetitorOne().getName().equals(holder.getTeamOneName().getText())) {
			holder.getTeamOneLayout().startAnimation(AnimationUtils.loadAnimation(context, R.anim.show_change_with_scale));
		}
		if (!list.get(position).getCompetitorTwo().getName().trim().equals("-") && !list.get(position).getCompetitorTwo().getName().equals(holder.getTeamTwoName().getText())) {
			holder.getTeamTwoLayout().startAnimation(AnimationUtils.loadAnimation(context, R.anim.show_change_with_scale));
		}

		// In the first section, a match whose first competitor is "-" is hidden with INVISIBLE,
		// which keeps its space in the column.
		if (fragment.getSectionNumber() == 0 && list.get(position).getCompetitorOne().getName().trim().equals("-"))
		{
			holder.getContentLayout().setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.getContentLayout().setVisibility(View.VISIBLE);
		}

		holder.getTeamOneName().setText(list.get(position).getCompetitorOne().getName());
		holder.getTeamTwoName().setText(list.get(position).getCompetitorTwo().getName());

		holder.getTeamOneScore().setText(list.get(position).getCompetitorOne().getScore());
		holder.getTeamTwoScore().setText(list.get(position).getCompetitorTwo().getScore());

		// Gray boxes and black text are reset on every bind because holders are reused; otherwise
		// a recycled cell would keep an earlier winner's yellow highlight.
		holder.getTeamOneLayout().setBackground(context.getResources().getDrawable(R.drawable.graybox, null));
		holder.getTeamTwoLayout().setBackground(context.getResources().getDrawable(R.drawable.graybox, null));

		holder.getTeamOneName().setTextColor(context.getColor(R.color.colorBlack));
		holder.getTeamOneScore().setTextColor(context.getColor(R.color.colorBlack));

		holder.getTeamTwoName().setTextColor(context.getColor(R.color.colorBlack));
		holder.getTeamTwoScore().setTextColor(context.getColor(R.color.colorBlack));

		if (list.get(position).getWinner() != null)
		{
			// Winner 0 highlights team one, any other non-null value highlights team two, and null
			// leaves both gray.
			if (list.get(position).getWinner() == 0)
			{
				holder.getTeamOneLayout().setBackground(context.getResources().getDrawable(R.drawable.yellowbox, null));
				holder.getTeamOneName().setTextColor(context.getColor(R.color.white));
				holder.getTeamOneScore().setTextColor(context.getColor(R.color.white));
			}
			else
			{
				holder.getTeamTwoLayout().setBackground(context.getResources().getDrawable(R.drawable.yellowbox, null));
				holder.getTeamTwoName().setTextColor(context.getColor(R.color.white));
				holder.getTeamTwoScore().setTextColor(context.getColor(R.color.white));
			}
		}
	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}

	public void setList(List<MatchData> columnList)
	{
		list = columnList;

		notifyDataSetChanged();
	}

	public void setBracketColor(int bracketColor)
	{
		this.bracketColor = bracketColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	/**
	 * Stores number as the chosen team's score (team 0 is competitor one), then decides the winner
	 * once neither score is "-". For example, 6 against 4 gives winner 0, 3 against 5 gives 1, and
	 * a tie clears it. While either score is still "-", the earlier winner stays.
	 */
	public void update(BracketPosition item, int number) {
		MatchData match = list.get(item.getMatch());

		if (item.getTeam() == 0)
		{
			match.getCompetitorOne().setScore(number + "");
		}
		else
		{
			match.getCompetitorTwo().setScore(number + "");
		}

		if (!match.getCompetitorOne().getScore().trim().equals("-") && !match.getCompetitorTwo().getScore().trim().equals("-")) {
			int score1 = Integer.parseInt(match.getCompetitorOne().getScore()),
					score2 = Integer.parseInt(match.getCompetitorTwo().getScore());
			if (score1 > score2) match.setWinner(0);
			else if (score1 < score2) match.setWinner(1);
			else match.setWinner(null);
		}

		notifyDataSetChanged();
	}

	public void update(BracketPosition item, BracketGame game, Map<Long, Player> playerMap) {
		MatchData match = list.get(item.getMatch());
		Iterator<Long> team1 = game.getTeam1().iterator(), team2 = game.getTeam2().iterator();

		// A team with no ids keeps "-", which setFields treats as empty. A team's name joins at
		// most its first two players with " & ", and any further ids are ignored.
		String teamOneTemp = "-", teamTwoTemp = "-";

		if (team1.hasNext()) {
			teamOneTemp = playerMap.get(team1.next()).getName();
			if (team1.hasNext()) teamOneTemp += " & " + playerMap.get(team1.next()).getName();
		}
		if (team2.hasNext()) {
			teamTwoTemp = playerMap.get(team2.next()).getName();
			if (team2.hasNext()) teamTwoTemp += " & " + playerMap.get(team2.next()).getName();
		}

		match.getCompetitorOne().setName(teamOneTemp);
		match.getCompetitorTwo().setName(teamTwoTemp);

		notifyDataSetChanged();
	}

	/**
	 * Empty hooks, run from the click listeners before the fade animation.
	 */
	protected void teamOneClicked(int position) {}

	protected void teamTwoClicked(int position) {}
}
