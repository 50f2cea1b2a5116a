/*
 * Shows one row per game in a round: the two teams' player names, an optional court with its bonus
 * points, and either a pair of scores or a set-results text. Tapping a score opens a number grid.
 * The pick is written into the shared Game object, shown at once, and stored through Room on a new
 * thread, which then calls the updatedScore hook. Court name and bonus edits start from the view
 * holder's click listeners, are saved the same way, and then call changedCortName. The premium
 * flag on the Global application object limits score entry to the first row when nothing is
 * bought. The setters call no notify method, so row visibility changes only at the next bind,
 * while canSelectNumbers and maxResult are read when a score is clicked or picked.
 */
package se.meltenix.americanopadel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.meltenix.americanopadel.database.AppDatabase;
import se.meltenix.americanopadel.database.Court;
import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.misc.Global;
import se.meltenix.americanopadel.misc.WrapContentLinearLayoutManager;

class GamesAdapter extends RecyclerView.Adapter<GamesAdapter.MyViewHolder> {
    /**
     * The caller's list, held as given and returned by getGames, so the score and set edits made
     * here land on the caller's Game objects.
     */
    private final List<Game>            games;
    /**
     * A copy of the court list, matched to games by index. Rows past its end show no court and no
     * bonus.
     */
    private       List<Court>           courts;
    /**
     * Holds only the premium dialog, so that bought() can close it after a purchase.
     */
    private       AlertDialog           alertDialog;
    /**
     * A zero-based round index, while extraPointsFromRound counts from one. For example, index 2
     * with extraPointsFromRound 3 gives 2 + 1 >= 3, so the bonus shows.
     */
    private       int                   currentRound       = 0;
    private       boolean               canSelectNumbers   = true;
    private       boolean               gamesAndSets       = false;
    /**
     * Zero or less turns the court bonus display off for every round.
     */
    private       int                   extraPointsFromRound;
    /**
     * Any value other than MainActivity.MAX_NUMBER or OLD_MAX_NUMBER is a fixed total. Picking one
     * team's score sets the other to the rest, e.g. 24 and 15 gives 9.
     */
    private       int                   maxResult;
    /**
     * Player lookup by id. Binding reads a name for every id in both teams, so each id must be
     * present here.
     */
    public final  Map<Long, Player>     playerMap;

    public void setExtraPointsFromRound(int extraPointsFromRound) {
        this.extraPointsFromRound = extraPointsFromRound;
    }

    private final AmericanoActivity americanoActivity;

    /**
     * A null court list becomes an empty one, which hides the court views in every row.
     */
    public GamesAdapter(AmericanoActivity americanoActivity, List<Player> players, List<Game> games, List<Court> courts,
                 int maxResult, int extraPointsFromRound, boolean gamesAndSets) {
        this.games = games;
        this.gamesAndSets = gamesAndSets;
        this.americanoActivity = americanoActivity;
        this.extraPointsFromRound = extraPointsFromRound;
        this.maxResult = maxResult;
        if (courts == null)
            this.courts = new ArrayList<>();
        else
            this.courts = new ArrayList<>(courts);

        playerMap = new HashMap<>();
        for (Player player : players) {
            playerMap.put(player.getPlayerId(), player);
        }
    }

    public void setMaxResult(int maxResult) {
        this.maxResult = maxResult;
    }

    /**
     * Replaces entries with the same id and adds any new ids. It then rebinds all rows, so renamed
     * players show right away.
     */
    public void updatePlayerNames(List<Player> players) {
        for (Player player : players) {
            playerMap.put(player.getPlayerId(), player);
        }
        notifyDataSetChanged();
    }

    public List<Game> getGames() {
        return games;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so the view is inflated with attachToRoot false.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_adapter, parent, false);

        // The holder keeps the parent's context as an Activity. Dialogs, the layout inflater,
        // getApplication and runOnUiThread all need one.
        return new MyViewHolder(v, (Activity) (parent.getContext()));
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Each team holds one or two player ids. The first is always read, and hasNext below
        // decides whether a second name line shows.
        Iterator<Long> team1 = games.get(position).getTeam1().iterator();
        Iterator<Long> team2 = games.get(position).getTeam2().iterator();
        holder.team1a.setText(playerMap.get(team1.next()).getName());

        // The court and the bonus show only when a court exists at this index.
        if (courts.size() > position) {
            holder.court.setVisibility(View.VISIBLE);
            holder.court.setText(courts.get(position).getName());

            if (extraPointsFromRound > 0 && currentRound + 1 >= extraPointsFromRound) {
                holder.extraPointsContainer.setVisibility(View.VISIBLE);
                holder.extraPoints.setText("+ " + courts.get(position).getExtraPoints() + "p");
            } else {
                holder.extraPointsContainer.setVisibility(View.GONE);
            }

        } else {
            holder.extraPointsContainer.setVisibility(View.GONE);
            holder.court.setVisibility(View.GONE);
        }

        // A second player shows team1b and keeps team1a to one line. A lone player hides team1b.
        if (team1.hasNext()) {
            holder.team1b.setText(playerMap.get(team1.next()).getName());
            holder.team1b.setVisibility(View.VISIBLE);
            holder.team1a.setMaxLines(1);
        } else {
            holder.team1b.setVisibility(View.GONE);
            // In case of only one player, allow more lines for longer names on the left hand side.
            holder.team1a.setMaxLines(3);
        }

        holder.team2a.setText(playerMap.get(team2.next()).getName());

        if (team2.hasNext()) {
            holder.team2b.setText(playerMap.get(team2.next()).getName());
            holder.team2b.setVisibility(View.VISIBLE);
            holder.team2a.setMaxLines(1);
        } else {
            holder.team2b.setVisibility(View.GONE);
            // In case of only one player, allow more lines for longer names on the right hand side.
            holder.team2a.setMaxLines(3);

        }

        // Games-and-sets mode swaps the two score fields for one tappable set-results text.
        if (gamesAndSets) {
            holder.setResults.setVisibility(View.VISIBLE);

            holder.team1result.setVisibility(View.GONE);
            holder.team2result.setVisibility(View.GONE);
        } else {
            holder.setResults.setVisibility(View.GONE);

            holder.team1result.setVisibility(View.VISIBLE);
            holder.team2result.setVisibility(View.VISIBLE);
        }

        // A null or empty set string shows the placeholder resource instead.
        holder.setResults.setText((games.get(position).getSetResults() != null && !games.get(position).getSetResults().isEmpty()) ?
                games.get(position).getSetResults() :
                holder.context.getString(R.string.setResults));

        // Scores are zero-padded: 7 shows as "07", 12 as "12".
        holder.team1result.setText(twoDigitString(games.get(position).getTeam1result()));
        holder.team2result.setText(twoDigitString(games.get(position).getTeam2result()));

        // The listener keeps the position it was bound with. When the dialog is dismissed, the
        // whole ScoreModel is stored as a string, saved, and the row is rebound.
        holder.setResults.setOnClickListener(view -> enterResultsDialog(model -> {
            games.get(position).setSetResults(model.toString());
            saveGame(holder.context, games.get(position));
            notifyItemChanged(position);
        }, games.get(position).getSetResults()));

        holder.team1result.setOnClickListener(view -> {
            // Scores can change only while canSelectNumbers is true and the user has bought
            // premium or this is the first row.
            if (canSelectNumbers && (((Global) holder.context.getApplication()).getUser_2().isBought() || position == 0)) {
                holder.team1result.startAnimation(AnimationUtils.loadAnimation(holder.context, R.anim.show_change_with_scale));
                showNumberDialog(holder.context, maxResult, new PickedNumberListener() {
                    @Override
                    public void picked(int number) {
                        games.get(position).setTeam1result(number);
                        // The other team's score is filled in only for a fixed total. With
                        // MAX_NUMBER or OLD_MAX_NUMBER, each side is entered on its own.
                        if (maxResult != MainActivity.MAX_NUMBER && maxResult != MainActivity.OLD_MAX_NUMBER)
                            games.get(position).setTeam2result(maxResult - number);

                        // Both fields are redrawn because the fixed-total rule may have changed
                        // the other score.
                        holder.team1result.setText(twoDigitString(games.get(position).getTeam1result()));
                        holder.team2result.setText(twoDigitString(games.get(position).getTeam2result()));
                        
                        saveGame(holder.context, games.get(position));
                    }

                    @Override
                    public void dismissed() {
                    }
                });
            } else if (!canSelectNumbers) {
                Toast.makeText(americanoActivity, holder.context.getString(R.string.cannotChangeScoreIfPlayoffs), Toast.LENGTH_SHORT).show();
                holder.team1result.startAnimation(AnimationUtils.loadAnimation(holder.context, R.anim.shake));
            }
        });

        // Mirrors the team-one listener, with the roles of the two scores swapped.
        holder.team2result.setOnClickListener(view -> {
            if (canSelectNumbers && (((Global) holder.context.getApplication()).getUser_2().isBought() || position == 0)) {
                holder.team2result.startAnimation(AnimationUtils.loadAnimation(holder.context, R.anim.show_change_with_scale));
                showNumberDialog(holder.context, maxResult, new PickedNumberListener() {
                    @Override
                    public void picked(int number) {
                        games.get(position).setTeam2result(number);
                        if (maxResult != MainActivity.MAX_NUMBER && maxResult != MainActivity.OLD_MAX_NUMBER)
                            games.get(position).setTeam1result(maxResult - number);

                        holder.team1result.setText(twoDigitString(games.get(position).getTeam1result()));
                        holder.team2result.setText(twoDigitString(games.get(position).getTeam2result()));
                        saveGame(holder.context, games.get(position));
                    }

                    @Override
                    public void dismissed() {
                    }
                });
            } else if (!canSelectNumbers) {
                Toast.makeText(americanoActivity, holder.context.getString(R.string.cannotChangeScoreIfPlayoffs), Toast.LENGTH_SHORT).show();
                holder.team2result.startAnimation(AnimationUtils.loadAnimation(holder.context, R.anim.shake));
            }
        });

        // Rows after the first get a premium overlay with a fade-in until premium is bought. Its
        // button opens the purchase dialog.
        if (!((Global) holder.context.getApplication()).getUser_2().isBought() && position > 0) {
            holder.premiumContent.setVisibility(View.VISIBLE);
            holder.premiumContent.startAnimation(
                    AnimationUtils.loadAnimation(holder.context, R.anim.fade_in)
            );

            holder.premiumButton.setOnClickListener(view -> showPremiumDialog(holder.context));
        } else {
            holder.premiumContent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the purchase dialog from the activity's billing flows. Subscriptions are offered only
     * when both the month and week flows exist; otherwise a no-alternatives text shows.
     */
    private void showPremiumDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = context.getLayoutInflater().inflate(R.layout.dialog_premium, null);
        Button buyMonthButton = view.findViewById(R.id.buy_month);
        Button buyWeekButton = view.findViewById(R.id.buy_week);
        Button buyForeverButton = view.findViewById(R.id.buy_forever);
        TextView noAlternativesButton = view.findViewById(R.id.noAlternatives);
        TextView payOnceTitle = view.findViewById(R.id.pay_once_title);

        if (americanoActivity.prenumerationMonthFlow == null || americanoActivity.prenumerationWeekFlow == null) {
            buyMonthButton.setVisibility(View.GONE);
            buyWeekButton.setVisibility(View.GONE);
            noAlternativesButton.setVisibility(View.VISIBLE);
        } else {
            buyMonthButton.setText(americanoActivity.getResources().getString(R.string.subscribe_price_month, americanoActivity.prenumerationMonthFlow.getSkuDetails().getPrice()));
            buyMonthButton.setOnClickListener(view1 -> americanoActivity.billingClient.launchBillingFlow(americanoActivity, americanoActivity.prenumerationMonthFlow));

            buyWeekButton.setText(americanoActivity.getResources().getString(R.string.subscribe_price_week, americanoActivity.prenumerationWeekFlow.getSkuDetails().getPrice()));
            buyWeekButton.setOnClickListener(view1 -> americanoActivity.billingClient.launchBillingFlow(americanoActivity, americanoActivity.prenumerationWeekFlow));
            noAlternativesButton.setVisibility(View.GONE);
            
        }

        // The one-time purchase and its title are hidden when no forever flow exists.
        if (americanoActivity.foreverFlow == null) {
            buyForeverButton.setVisibility(View.GONE);
            payOnceTitle.setVisibility(View.GONE);
        } else {
            buyForeverButton.setText(americanoActivity.getResources().getString(R.string.forever_price, americanoActivity.foreverFlow.getSkuDetails().getPrice()));
            buyForeverButton.setOnClickListener(view1 -> americanoActivity.billingClient.launchBillingFlow(americanoActivity, americanoActivity.foreverFlow));
        }

        builder.setView(view);
        // Stored in the field so that bought() can close this dialog.
        alertDialog = builder.create();

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }
        alertDialog.show();
    }

    /**
     * Each save opens its own Room instance on a new thread and closes it in finally. updatedScore
     * then runs on that worker thread, even if the update throws, so overrides must post any view
     * work to the UI thread.
     */
    final void saveGame(Activity context, Game game) {
        new Thread(() -> {

            AppDatabase db = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, context.getResources().getString(R.string.database)).build();

            try {
                db.americanoDao().update(game);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
                updatedScore();
            }
        }).start();
    }

    /**
     * Pads values below 10 with one leading zero, e.g. 0 gives "00".
     */
    final String twoDigitString(Integer number) {

        if (number < 10) {
            return "0" + number;
        }

        return number + "";
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Closes the premium dialog if it is still open. Dialogs created elsewhere in this class are
     * not kept and are not affected.
     */
    public void bought() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Runs on saveGame's worker thread after each save attempt.
     */
    protected void updatedScore() {
        // Hook called after a game has been saved.
    }

    /**
     * Runs on the UI thread after a court name or bonus update has been written.
     */
    protected void changedCortName() {
        // Hook called after a court has been updated.
    }

    public boolean isCanSelectNumbers() {
        return canSelectNumbers;
    }

    public void setCanSelectNumbers(boolean canSelectNumbers) {
        this.canSelectNumbers = canSelectNumbers;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
    }

    public boolean isGamesAndSets() {
        return gamesAndSets;
    }

    public void setGamesAndSets(boolean gamesAndSets) {
        this.gamesAndSets = gamesAndSets;
    }

    /**
     * Opens the number grid with 10 as the limit passed to NumberAdapter. The chosen bonus is set
     * on the court at once, then written to the database.
     */
    private void changeExtraPoints(Activity context, Court court) {
        showNumberDialog(context, 10, new PickedNumberListener() {
            @Override
            public void picked(int number) {
                court.setExtraPoints(number);

                // The write runs off the UI thread. Rebinding and the hook are posted back to it,
                // since views may be touched only there. The database is closed after posting.
                new Thread(() -> {
                    AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, context.getString(R.string.database)).build();

                    db.americanoDao().update(court);

                    context.runOnUiThread(() ->{
                        notifyDataSetChanged();
                        changedCortName();
                    });

                    db.close();
                }).start();
            }

            @Override
            public void dismissed() {

            }
        });
    }

    /**
     * Same flow as changeExtraPoints, but for the court's name text.
     */
    private void changeCourtName(Activity context, Court court) {
        showChangeNameDialog(context, court, new PickedNameListener() {
            @Override
            public void picked(String name) {
                court.setName(name);

                // The name is already set on the shared Court object, so the rebind shows it even
                // before the write finishes.
                new Thread(() -> {
                    AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, context.getString(R.string.database)).build();

                    db.americanoDao().update(court);

                    context.runOnUiThread(() ->{
                        notifyDataSetChanged();
                        changedCortName();
                    });

                    db.close();
                }).start();
            }

            @Override
            public void dismissed() {

            }
        });
    }

    /**
     * The dialog is local and not stored in the field. Pressing the button calls picked and then
     * dismisses, which also fires dismissed, so both callbacks run on a confirm.
     */
    private void showChangeNameDialog(Activity context, Court court, PickedNameListener pickedNameListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = context.getLayoutInflater().inflate(R.layout.dialog_change_name, null);
        TextView tv = view.findViewById(R.id.title);

        tv.setVisibility(View.GONE);
        EditText changableName = view.findViewById(R.id.changableName);
        Button changeName = view.findViewById(R.id.changeNameButton);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        changeName.setOnClickListener(view1 -> {
            pickedNameListener.picked(changableName.getText().toString());
            alertDialog.dismiss();
        });

        // Prefills the field with the current name so an unchanged confirm keeps it.
        changableName.setText(court.getName());

        alertDialog.setOnDismissListener(dialogInterface -> pickedNameListener.dismissed());

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }
        alertDialog.show();
    }

    /**
     * Static so other screens can reuse it. A grid tap calls picked and then dismisses the dialog,
     * which also triggers dismissed, so both callbacks fire on a pick.
     */
    public static void showNumberDialog(Activity context, Integer toNumber, PickedNumberListener pickedNumberListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = context.getLayoutInflater().inflate(R.layout.dialog_pick_number, null);
        TextView tv = view.findViewById(R.id.title);

        tv.setVisibility(View.GONE);
        GridView grid = view.findViewById(R.id.numbersGV);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        grid.setAdapter(new NumberAdapter(context, toNumber) {
            @Override
            protected void click(Integer number) {
                // Runs the adapter's own click handling first, then reports the number and closes
                // the dialog.
                super.click(number);
                pickedNumberListener.picked(number);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(dialogInterface -> pickedNumberListener.dismissed());

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }
        dialog.show();
    }

    /**
     * Parses the current set string into a ScoreModel that SetAdapter edits in place. Every kind
     * of dismissal, including back or tapping outside, delivers that model to the listener.
     */
    private void enterResultsDialog(EnteredScoreListener enteredScoreListener, String currentSetResults) {

        AlertDialog.Builder builder = new AlertDialog.Builder(americanoActivity);

        View view = americanoActivity.getLayoutInflater().inflate(R.layout.dialog_enter_results, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        final LinearLayout buttonContainer = view.findViewById(R.id.buttonContainer);

        RecyclerView setRecyclerView = view.findViewById(R.id.setRV);

        setRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(americanoActivity));
        final SetAdapter setAdapter = new SetAdapter(americanoActivity, new ScoreModel(currentSetResults));
        setRecyclerView.setAdapter(setAdapter);

        view.<Button>findViewById(R.id.addSet).setOnClickListener(view1 -> {

            // The add-set button stops at seven sets.
            if (setAdapter.getScoreModel().getSets().size() < 7) {
                setAdapter.getScoreModel().getSets().add(new ScoreModel.SetModel());
                setAdapter.notifyDataSetChanged();
            }
        });

        // No confirm button is used. Closing the dialog is what submits the sets, so the game is
        // saved each time this dialog closes.
        dialog.setOnDismissListener(dialogInterface -> enteredScoreListener.scoreEntered(setAdapter.getScoreModel()));

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }
        dialog.show();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The Activity from onCreateViewHolder. It drives dialogs, animations, string lookups and
         * the premium check in the bind listeners.
         */
        final Activity context;

        public LinearLayout layout;
        public LinearLayout premiumContent;
        public Button premiumButton;
        public LinearLayout extraPointsContainer;
        public TextView extraPoints;
        public TextView team1a;
        public TextView team1b;
        public TextView team2a;
        public TextView team2b;
        public TextView court;
        public TextView team1result;
        public TextView team2result;
        public TextView setResults;

        public MyViewHolder(View v, Activity context) {
            super(v);
            this.context = context;
            layout = v.findViewById(R.id.adapter_layout);
            premiumContent = v.findViewById(R.id.premiumContent);
            premiumButton = v.findViewById(R.id.premiumButton);

            extraPointsContainer = v.findViewById(R.id.extraPointsContainer);
            extraPoints = v.findViewById(R.id.extraPoints);
            team1a = v.findViewById(R.id.team1a);
            team1b = v.findViewById(R.id.team1b);
            team2a = v.findViewById(R.id.team2a);
            team2b = v.findViewById(R.id.team2b);
            court = v.findViewById(R.id.court);
            // The index is read at click time through getAdapterPosition, so it follows the row
            // after moves; a row being removed or laid out has none and is skipped. The court view
            // is only visible when a court exists for that position.
            court.setOnClickListener(view -> {
                // Guards against rows with no position. Because a court view shows only when
                // courts.size() > position, the index is in range for the courts list.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    changeCourtName(context, courts.get(getAdapterPosition()));
            });
            // The bonus container opens the number grid for the court at this row's current
            // position.
            extraPointsContainer.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    changeExtraPoints(context, courts.get(getAdapterPosition()));
            });
            team1result = v.findViewById(R.id.team1result);
            team2result = v.findViewById(R.id.team2result);
            setResults = v.findViewById(R.id.setResults);
        }
    }
}
