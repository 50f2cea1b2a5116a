/*
 * Shows one padel tournament passed in through the intent as a round-by-round games list, a
 * leaderboard built from every recorded result, and, when requested, a playoff bracket seeded from
 * that leaderboard. When GamesAdapter reports a score or court change, the scoreboard is rebuilt
 * through createScoreboard and the whole tournament is sent to RemoteDB on a worker thread. The
 * shared americano object is the in-memory state that every method reads and changes. Each
 * database write builds its own Room AppDatabase on a background thread and closes it there.
 * currentRound is moved only by stepRound, which also creates a new round for Mexicano kinds when
 * stepping past the last stored round.
 */
package se.meltenix.americanopadel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.material.button.MaterialButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import se.meltenix.americanopadel.bracket.BracketsView;
import se.meltenix.americanopadel.bracket.fragment.BracketViewModel;
import se.meltenix.americanopadel.bracket.model.ColumnData;
import se.meltenix.americanopadel.bracket.model.CompetitorData;
import se.meltenix.americanopadel.bracket.model.MatchData;
import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.AppDatabase;
import se.meltenix.americanopadel.database.Bracket;
import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.BracketRound;
import se.meltenix.americanopadel.database.Court;
import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.RemoteDB;
import se.meltenix.americanopadel.database.Round;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;
import se.meltenix.americanopadel.database.dao.BracketRoundComplete;
import se.meltenix.americanopadel.database.dao.RoundComplete;
import se.meltenix.americanopadel.misc.Global;

/**
 * The activity is its own billing purchase listener, billing connection listener and popup-menu
 * listener, so callbacks from the store and from the "more" menu all arrive on the methods below.
 */
public class AmericanoActivity extends AppCompatActivity implements
        PurchasesUpdatedListener, BillingClientStateListener, PopupMenu.OnMenuItemClickListener {

    /**
     * One-time purchase flow, filled by the INAPP query in onBillingSetupFinished; it stays null
     * until that asynchronous callback runs, and showPremiumDialog hides the buy-once button while
     * it is null.
     */
    public BillingFlowParams foreverFlow;
    /**
     * Monthly subscription flow filled by the SUBS query; the premium dialog shows the two
     * subscription buttons only when both this and the weekly flow are non-null.
     */
    public BillingFlowParams prenumerationMonthFlow;
    public BillingFlowParams prenumerationWeekFlow;
    /**
     * Built only in setupBilling, which onCreate calls only when the stored user has not bought,
     * so for buyers this stays null.
     */
    public BillingClient billingClient;
    private Button backImageViewBtn;
    private ConstraintLayout tournamentContainer;

    private LinearLayout menuContainer;
    private Button menuRounds;
    private Button menuToplist;
    private Button menuPlayoffs;
    private LinearLayout titleContainer;


    private LinearLayout winnerBox;
    private TextView winner;

    private TextView title;
    private TextView roundNumber;
    private TextView tournamentName;
    private Button moreBtn;

    private LinearLayout leaderboardButtonContainer;
    private LinearLayout roundsButtonContainer;
    private ImageButton roundBackBtn;
    private ImageButton roundForwardBtn;
    /**
     * Zero-based index into americano.rounds of the round shown in gamesRV; the number stored on
     * each Round is one higher, which is why updateGamesToNewRound looks for currentRound + 1.
     */
    private int currentRound = 0;
    private RecyclerView gamesRV;
    private RecyclerView leaderboardRV;
    private LinearLayout roundsContainer;
    private LinearLayout leaderboardContainer;
    private Button createNewWithSame;
    private Button createPlayoff;
    private Button undoPlayoff;

    private TextView even;
    private MaterialButton toggleDetails;
    /**
     * Loaded from shared preferences in onResume and flipped by toggleDetails, which writes it
     * back before redrawing the leaderboard.
     */
    private boolean showDetails = false;
    private LinearLayout details;
    private LinearLayout detailsExplained;
    private TextView evenExplained;

    /**
     * Tournament with its players, rounds, courts and optional bracket, read from the "americano"
     * intent extra; worker threads replace its players, rounds and bracket fields in place, so the
     * UI always reads the latest copy through this reference.
     */
    AmericanoComplete americano;
    /**
     * Its selected item carries a bracket match position; the observer in onCreate turns each
     * emission into a result-entry dialog for that match.
     */
    private BracketViewModel viewModel;
    private AlertDialog premiumDialog;
    BracketsView bracketsView;
    GamesAdapter gamesAdapter;
    private LeaderboardAdapter leaderboardAdapter;
    /**
     * Last list produced by createScoreboard in updateScoreBoard, already sorted, so showWinner
     * takes index 0 as the leader.
     */
    private List<PlayerWithScore> scoreboard;
    /**
     * Special resultNumber meaning results are entered as sets; createScoreboard and
     * findFirstUnreggedRound then read set strings instead of the two team results.
     */
    static final int GAMES_AND_SETS = -1;
    /**
     * Special pointsForWonGame meaning a won set scores the number of games won instead of a fixed
     * amount; the settings popup also uses this value as a menu item id.
     */
    static final int GAMES_AS_POINTS = -3;
    /**
     * Created in setupBilling and passed to acknowledgePurchase in updatePurchases, so it is null
     * whenever billing was never set up.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * Looks up every view, wires the listeners, builds both adapters, loads an existing bracket
     * and then opens the first round that still lacks results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_americano);
        // The observer reads americano only when it fires, after the assignment further down.
        // Timed tournaments (minutes above zero) allow any number up to MAX_NUMBER in the dialog;
        // otherwise the configured result number is the limit.
        viewModel = new ViewModelProvider(this).get(BracketViewModel.class);
        viewModel.getSelectedItem().observe(this, pos ->
                GamesAdapter.showNumberDialog(this, americano.americano.getMinutesToPlay() > 0 ? MainActivity.MAX_NUMBER : americano.americano.getResultNumber(), new BracketResultListener(this, pos)));


        // Lets the layout extend under the system bars; onResume pads titleContainer by the status
        // bar height so the title is not covered.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // With no tournament there is nothing to show, so the activity finishes and returns before
        // any view lookup or listener setup.
        americano = (AmericanoComplete) getIntent().getSerializableExtra("americano");
        if (americano == null) {
            finish();
            return;
        }

        even = findViewById(R.id.even);
        toggleDetails = findViewById(R.id.toggleDetails);
        details = findViewById(R.id.details);
        detailsExplained = findViewById(R.id.detailsExplained);
        evenExplained = findViewById(R.id.evenExplained);
        moreBtn = findViewById(R.id.moreBtn);
        backImageViewBtn = findViewById(R.id.backImageViewBtn);
        menuRounds = findViewById(R.id.menuRounds);
        menuToplist = findViewById(R.id.menuToplist);
        menuPlayoffs = findViewById(R.id.menuPlayoffs);
        menuContainer = findViewById(R.id.menuContainer);
        titleContainer = findViewById(R.id.titleContainer);
        createPlayoff = findViewById(R.id.createPlayoff);
        undoPlayoff = findViewById(R.id.removePlayoff);

        tournamentContainer = findViewById(R.id.tournamentContainer);
        title = findViewById(R.id.title);
        roundNumber = findViewById(R.id.roundNumber);
        tournamentName = findViewById(R.id.tournamentName);
        roundsContainer = findViewById(R.id.roundsContainer);
        leaderboardContainer = findViewById(R.id.leaderboardContainer);
        roundsButtonContainer = findViewById(R.id.roundsButtonContainer);

        leaderboardButtonContainer = findViewById(R.id.leaderboardButtonContainer);
        winnerBox = findViewById(R.id.winnerBox);
        winner = findViewById(R.id.winner);
        roundForwardBtn = findViewById(R.id.roundForwardBtn);
        roundBackBtn = findViewById(R.id.roundBackBtn);
        gamesRV = findViewById(R.id.roundsRV);
        leaderboardRV = findViewById(R.id.leaderboardRV);
        createNewWithSame = findViewById(R.id.createNewWithSame);
        // Starts hidden; showWinner and stepRound reveal it only when every round has results,
        // there is no bracket and the kind is not a Mexicano kind.
        createNewWithSame.setVisibility(View.GONE);

        tournamentName.setText(americano.americano.getName());

        // The reflection finds PopupMenu's private mPopup field and calls setForceShowIcon(true)
        // on it so the menu shows icons; any exception is printed and the menu still opens, just
        // without icons.
        moreBtn.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(this, moreBtn, Gravity.RIGHT);
            try {
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            popup.setOnMenuItemClickListener(this::onMenuItemClick);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.americano_menu, popup.getMenu());
            popup.show();
        });

        // Taps are ignored while the arrow is INVISIBLE or GONE; any running animation is
        // cancelled first so quick repeated taps restart the scale effect instead of stacking it.
        roundBackBtn.setOnClickListener(v -> {

            if (roundBackBtn.getVisibility() != View.VISIBLE)
                return;

            if (roundBackBtn.getAnimation() != null)
                roundBackBtn.getAnimation().cancel();

            roundBackBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_change_with_scale));
            // Moving back past round 0 is refused inside stepRound, so no bounds check is needed
            // here.
            stepRound(-1);
        });

        roundForwardBtn.setOnClickListener(v -> {

            if (roundForwardBtn.getVisibility() != View.VISIBLE)
                return;

            if (roundForwardBtn.getAnimation() != null)
                roundForwardBtn.getAnimation().cancel();

            roundForwardBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_change_with_scale));
            // At the last round this may create a new round, because stepRound calls
            // generateMexicanoRound for Mexicano kinds when the index passes the end.
            stepRound(1);
        });

        backImageViewBtn.setOnClickListener(view -> finish());

        menuRounds.setOnClickListener(view -> {
            menuRounds.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_fast));
            // showRounds takes 0 for the rounds list, 1 for the leaderboard and 2 for the playoff
            // bracket.
            showRounds(0);
        });

        menuToplist.setOnClickListener(view -> {
            menuToplist.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_fast));
            showRounds(1);
        });

        menuPlayoffs.setOnClickListener(view -> {
            menuPlayoffs.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_fast));
            showRounds(2);
        });

        // On confirmation createCloneTournament builds a new linked tournament with the same
        // players and courts, returns it as the activity result and finishes; no() is empty, so
        // dismissing changes nothing.
        createNewWithSame.setOnClickListener(view -> confirmDelete(new ConfirmCallback() {
            @Override
            public void yes() {
                createCloneTournament();
            }

            @Override
            public void no() {
            }
        }, getString(R.string.sureMoreRounds)));

        createPlayoff.setOnClickListener(view -> createPlayoffs());

        // Playoff button rule: kind 3 or 5 needs at least 4 players; any other kind except 2 and 7
        // needs at least 8. Example: 10 players of kind 1 shows it, 10 players of kind 2 hides it,
        // 4 players of kind 3 shows it.
        int kind = getKind(PlayerModel.map(americano.players, true), americano);

        if ((kind == 3 || kind == 5) && americano.players.size() >= 4 ||
                (americano.players.size() >= 8 && kind != 2 && kind != 7)) {
            createPlayoff.setVisibility(View.VISIBLE);
        } else {
            createPlayoff.setVisibility(View.GONE);
        }

        leaderboardRV.setLayoutManager(new LinearLayoutManager(this));
        leaderboardRV.setNestedScrollingEnabled(false);
        // When a player is renamed in the leaderboard, players are reloaded from Room on a worker
        // thread so the games list shows the new names, and the tournament is then uploaded.
        // showWinner posts its own work to the UI thread, which is why it can be called from this
        // worker.
        leaderboardAdapter = new LeaderboardAdapter(new ArrayList<>()) {
            @Override
            protected void updatedPlayerNames() {
                super.updatedPlayerNames();
                new Thread(() -> {
                    AppDatabase appDatabase = Room.databaseBuilder(AmericanoActivity.this, AppDatabase.class, getString(R.string.database)).build();
                    americano.players = appDatabase.americanoDao().getPlayers(americano.americano.getId());
                    runOnUiThread(() -> gamesAdapter.updatePlayerNames(americano.players));
                    if (findFirstUnreggedRound() == -1)
                        showWinner();
                    appDatabase.close();

                    try {
                        RemoteDB.updateScore(americano, AmericanoActivity.this);
                    } catch (Exception e) {
                        // Upload failures are only printed; the local database and screen keep
                        // their state.
                        System.err.print("CUS?");
                    }
                }).start();
            }
        };

        leaderboardRV.setAdapter(leaderboardAdapter);

        gamesRV.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same MAX_NUMBER rule as the number dialog in onCreate; the final flag tells the
        // adapter whether results are set based.
        gamesAdapter = new GamesAdapter(this, americano.players, new ArrayList<>(), americano.getCourts(), americano.americano.getMinutesToPlay() > 0 ? MainActivity.MAX_NUMBER : americano.americano.getResultNumber(), americano.americano.getExtraPointsFromRound(), americano.americano.getResultNumber() == GAMES_AND_SETS) {

            @Override
            protected void updatedScore() {
                // The scoreboard is rebuilt on the UI thread, while the remote upload runs on its
                // own thread so it never runs on the UI thread.
                runOnUiThread(() -> updateScoreBoard());
                new Thread(() -> {
                    try {
                        RemoteDB.updateScore(americano, AmericanoActivity.this);
                    } catch (Exception e) {
                        System.err.print("CUS?");
                    }
                }).start();
            }

            @Override
            protected void changedCortName() {
                super.changedCortName();
                updateScoreBoard();
                new Thread(() -> {
                    try {
                        RemoteDB.updateScore(americano, AmericanoActivity.this);
                    } catch (Exception e) {
                        System.err.print("CUS?");
                    }
                }).start();
            }
        };
        gamesRV.setAdapter(gamesAdapter);
        gamesRV.setNestedScrollingEnabled(false);

        bracketsView = findViewById(R.id.bracket_view);

        // A stored bracket locks number entry in gamesAdapter and shows the playoff menu entry and
        // the bracket columns.
        if (americano.bracket != null)
            loadBrackets();

        // loadBrackets above may already have made undoPlayoff visible; this hides it again, and
        // it reappears through showRounds(2) or createPlayoffs.
        undoPlayoff.setVisibility(View.GONE);
        undoPlayoff.setOnClickListener(view -> confirmDelete(new ConfirmCallback() {
            @Override
            public void yes() {
                deletePlayoffs();
            }

            @Override
            public void no() {
            }
        }, getString(R.string.sureUndoPlayoffs)));

        // The scoreboard has to exist before showWinner reads it. The first round with missing
        // results is opened, or the last round when all have results; stepRound's offset equals
        // the target index because currentRound is still 0.
        updateScoreBoard();
        int round = findFirstUnreggedRound();
        stepRound(round > -1 ? round : americano.rounds.size() - 1);
        if (round == -1)
            showWinner();


        // Billing is connected only for users without a recorded purchase, so billingClient and
        // the flow fields stay null for buyers.
        if (!((Global) getApplication()).getUser_2().isBought())
            setupBilling();

        // commit writes the preference synchronously; onResume reads the same key back.
        toggleDetails.setOnClickListener(view -> {
            showDetails = !showDetails;
            getSharedPreferences("se.meltenix.americanopadel", Context.MODE_PRIVATE).
                    edit().putBoolean("showDetails", showDetails).commit();
            updateScoreBoard();
        });
    }

    /**
     * Returns true only for the settings and share items so the popup treats them as handled; any
     * other id returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.settings) {
            showSettingsDialog();
        } else if (itemId == R.id.shareResult) {
            showShareDialog();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Fills the adapter's own list in place rather than handing it a new list, then sets the
     * details and "even" rows to match the current flags.
     */
    private void updateScoreBoard() {
        scoreboard = createScoreboard();
        leaderboardAdapter.getPlayers().clear();
        leaderboardAdapter.getPlayers().addAll(scoreboard);

        if (showDetails) {
            details.setVisibility(View.VISIBLE);
            toggleDetails.setIcon(getDrawable(R.drawable.ic_visibility));
            detailsExplained.setVisibility(View.VISIBLE);
        } else {
            toggleDetails.setIcon(getDrawable(R.drawable.ic_visibility_off));
            details.setVisibility(View.GONE);
            detailsExplained.setVisibility(View.GONE);
        }

        leaderboardAdapter.setShowDetails(showDetails);

        // The "even" column and its explanation appear only when canShowEven finds a player count
        // that does not fill the courts exactly.
        boolean canShowEven = canShowEven(scoreboard);
        even.setVisibility(canShowEven ? View.VISIBLE : View.GONE);
        evenExplained.setVisibility(canShowEven ? View.VISIBLE : View.GONE);
        leaderboardAdapter.setCanShowEven(canShowEven);

        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so this
        // method can be reached from either.
        runOnUiThread(() -> {
            leaderboardAdapter.notifyDataSetChanged();

            if (findFirstUnreggedRound() == -1)
                showWinner();
        });
    }

    /**
     * True when the player count is not a multiple of four, or when the tournament's court count
     * differs from players / 4. Example: 10 players gives 2.5 and true; 8 players on 2 courts
     * gives false; 8 players on 1 court gives true. Without a tournament, courts equals the
     * floored value, so only the multiple-of-four test counts.
     */
    private boolean canShowEven(List<PlayerWithScore> scoreboard) {
        double nrCourts = (double) scoreboard.size() / 4;
        int courts = americano != null ? americano.getCourts().size() : (int) nrCourts;
        return nrCourts != Math.floor(nrCourts) || courts != (int) Math.floor(nrCourts);
    }

    /**
     * Writes one bracket match in the background with its own database instance, closed
     * afterwards; callers get no signal when the write completes.
     */
    final void updateMatchInRoom(BracketGame match) {
        new Thread(() -> {
            final AppDatabase appDatabase = Room.databaseBuilder(this, AppDatabase.class, getString(R.string.database)).build();
            appDatabase.americanoDao().update(match);
            appDatabase.close();
        }).start();
    }

    /**
     * Turns each bracket round into a column and each game into MatchData. Team labels join at
     * most the first two player names with " & ", an empty team shows "-", and a result below zero
     * shows "-".
     */
    private void loadBrackets() {
        gamesAdapter.setCanSelectNumbers(false);
        createNewWithSame.setVisibility(View.GONE);
        menuPlayoffs.setVisibility(View.VISIBLE);
        findViewById(R.id.menuPlayoffsMargin).setVisibility(View.VISIBLE);
        createPlayoff.setVisibility(View.GONE);
        undoPlayoff.setVisibility(View.VISIBLE);

        List<ColumnData> columns = new ArrayList<>();

        for (BracketRoundComplete round : americano.bracket.rounds) {
            List<MatchData> matches = new ArrayList<>();

            for (BracketGame game : round.games) {
                String team1 = "-";
                String team2 = "-";

                Iterator<Long> i = game.getTeam1().iterator();
                if (i.hasNext()) {
                    team1 = gamesAdapter.playerMap.get(i.next()).getName();
                    if (i.hasNext())
                        team1 += " & " + gamesAdapter.playerMap.get(i.next()).getName();
                }

                i = game.getTeam2().iterator();
                if (i.hasNext()) {
                    team2 = gamesAdapter.playerMap.get(i.next()).getName();
                    if (i.hasNext())
                        team2 += " & " + gamesAdapter.playerMap.get(i.next()).getName();
                }

                // Results of -1 or lower mean "not played"; only values of zero and up are shown
                // as numbers.
                MatchData match = new MatchData(new CompetitorData(team1, game.getTeam1result() > -1 ? game.getTeam1result() + "" : "-"), new CompetitorData(team2, game.getTeam2result() > -1 ? game.getTeam2result() + "" : "-"));

                // A winner is marked only when both results are recorded and differ. Example: 6
                // against 4 gives winner 0, 3 against 5 gives winner 1, 4 against 4 marks none.
                if (game.getTeam1result() > -1 && game.getTeam2result() > -1) {
                    if (game.getTeam1result() > game.getTeam2result())
                        match.setWinner(0);
                    else if (game.getTeam1result() < game.getTeam2result())
                        match.setWinner(1);
                }

                matches.add(match);
            }

            columns.add(new ColumnData(matches));

        }

        bracketsView.setBracketsData(columns);
    }

    /**
     * Reloads the tournament from Room so deletion uses the stored ids, then deletes games, then
     * rounds, then the bracket, children before their parents.
     */
    final void deletePlayoffs() {

        new Thread(() -> {
            AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, getResources().getString(R.string.database)).build();
            try {
                AmericanoComplete tmp = appDatabase.americanoDao().getAmericano(americano.americano.getId());

                for (BracketRoundComplete round : tmp.bracket.rounds) {
                    for (BracketGame game : round.games)
                        appDatabase.americanoDao().delete(game);

                    appDatabase.americanoDao().delete(round.round);
                }

                appDatabase.americanoDao().delete(tmp.bracket.bracket);
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(AmericanoActivity.this, "Could not delete playoffs. Unknown error.", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            } finally {
                appDatabase.close();
            }

            // Runs even when deletion failed, so the screen always returns to the no-playoff
            // state.
            americano.bracket = null;

            runOnUiThread(() -> {
                bracketsView.setBracketsData(new ArrayList<>());
                // stepRound(0) keeps currentRound where it is and only redraws that round.
                stepRound(0);
            });

        }).start();

        // These run right after the thread starts, not after the deletion finishes, so the screen
        // switches to the leaderboard at once.
        gamesAdapter.setCanSelectNumbers(true);
        createPlayoff.setVisibility(View.VISIBLE);
        undoPlayoff.setVisibility(View.GONE);
        menuPlayoffs.setVisibility(View.GONE);
        findViewById(R.id.menuPlayoffsMargin).setVisibility(View.GONE);
        showRounds(1);
    }

    /**
     * Switches the screen to playoff mode first, then seeds and writes the bracket on a worker
     * thread and reloads it with getBracketComplete before drawing it.
     */
    private void createPlayoffs() {
        createPlayoff.setVisibility(View.GONE);
        undoPlayoff.setVisibility(View.VISIBLE);
        createNewWithSame.setVisibility(View.GONE);
        menuPlayoffs.setVisibility(View.VISIBLE);
        menuPlayoffs.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_fast));
        findViewById(R.id.menuPlayoffsMargin).setVisibility(View.VISIBLE);
        winnerBox.setVisibility(View.GONE);

        int kind = getKind(PlayerModel.map(americano.players, true), americano);

        new Thread(() -> {
            AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, getResources().getString(R.string.database)).build();

            try {
                // Kinds 3 and 5 seed single-player teams by player count (8, 6 or 4); all other
                // kinds seed two-player teams (16, 12 or 8). Players ranked below the seeded count
                // take no part, and if no size branch matches nothing is inserted.
                if (kind == 3 || kind == 5) {

                    if (americano.players.size() >= 8)
                        createBracketTeam8(appDatabase);
                    else if (americano.players.size() >= 6)
                        createBracketTeam6(appDatabase);
                    else if (americano.players.size() >= 4)
                        createBracketTeam4(appDatabase);

                } else {
                    if (americano.players.size() >= 16)
                        createBracket16(appDatabase);
                    else if (americano.players.size() >= 12)
                        createBracket12(appDatabase);

                    else if (americano.players.size() >= 8)
                        createBracket8(appDatabase);
                }

                // The bracket is read back from Room so ids created by the inserts are present
                // before loadBrackets builds the columns.
                americano.bracket = appDatabase.americanoDao().getBracketComplete(americano.americano.getId());

                runOnUiThread(() -> {
                    loadBrackets();
                    showRounds(2);
                    stepRound(0);
                    new Thread(() -> {
                        try {
                            RemoteDB.updateScore(americano, AmericanoActivity.this);
                        } catch (Exception e) {
                            System.err.print("CUS?");
                        }
                    }).start();
                });
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(AmericanoActivity.this, "Could not create playoffs. Unknown error.", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            } finally {
                appDatabase.close();
            }
        }).start();

    }

    /**
     * Eight two-player teams from the top 16 of the scoreboard, index 0 being first. Games are
     * numbered 0 to 6 across rounds: four in round 1, two in round 2 and one in round 3;
     * later-round games are stored with no players. Needs at least 16 ranked players, which
     * createPlayoffs ensures.
     */
    private void createBracket16(AppDatabase appDatabase) {
        Bracket bracket = new Bracket();
        bracket.setAmericanoId(americano.americano.getId());
        bracket.setTeams(8);
        bracket.setId(appDatabase.americanoDao().insert(bracket));

        BracketRound round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(1);
        round.setId(appDatabase.americanoDao().insert(round));

        List<PlayerWithScore> sortedPlayers = createScoreboard();

        // Pairings: (0,1) against (14,15), (4,5) against (10,11), (6,7) against (8,9), (2,3)
        // against (12,13); in each game both seed pairs add up to 29 in index terms, so the
        // strongest pair meets the weakest.
        BracketGame game = new BracketGame(round.getId(), 0);
        game.getTeam1().add(sortedPlayers.get(0).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(1).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(14).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(15).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 1);
        game.getTeam1().add(sortedPlayers.get(4).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(5).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(10).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(11).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 2);
        game.getTeam1().add(sortedPlayers.get(6).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(7).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(8).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(9).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 3);
        game.getTeam1().add(sortedPlayers.get(2).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(3).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(12).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(13).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(2);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 4);
        game.setId(appDatabase.americanoDao().insert(game));

        game = new BracketGame(round.getId(), 5);
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(3);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 6);
        game.setId(appDatabase.americanoDao().insert(game));
    }

    /**
     * Eight single-player teams from the top 8: 0 against 7, 2 against 5, 3 against 4, 1 against
     * 6, so in every first-round game the two indices add up to 7. Rounds 2 and 3 hold empty games
     * 4 to 6.
     */
    private void createBracketTeam8(AppDatabase appDatabase) {
        Bracket bracket = new Bracket();
        bracket.setAmericanoId(americano.americano.getId());
        bracket.setTeams(8);
        bracket.setId(appDatabase.americanoDao().insert(bracket));

        BracketRound round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(1);
        round.setId(appDatabase.americanoDao().insert(round));

        List<PlayerWithScore> sortedPlayers = createScoreboard();

        BracketGame game = new BracketGame(round.getId(), 0);
        game.getTeam1().add(sortedPlayers.get(0).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(7).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 1);
        game.getTeam1().add(sortedPlayers.get(2).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(5).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 2);
        game.getTeam1().add(sortedPlayers.get(3).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(4).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 3);
        game.getTeam1().add(sortedPlayers.get(1).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(6).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(2);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 4);
        game.setId(appDatabase.americanoDao().insert(game));

        game = new BracketGame(round.getId(), 5);
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(3);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 6);
        game.setId(appDatabase.americanoDao().insert(game));
    }

    /**
     * Four single-player teams: 0 against 3 and 1 against 2, then an empty final numbered 2.
     */
    private void createBracketTeam4(AppDatabase appDatabase) {
        Bracket bracket = new Bracket();
        bracket.setAmericanoId(americano.americano.getId());
        bracket.setTeams(4);
        bracket.setId(appDatabase.americanoDao().insert(bracket));

        BracketRound round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(1);
        round.setId(appDatabase.americanoDao().insert(round));

        List<PlayerWithScore> sortedPlayers = createScoreboard();

        BracketGame game = new BracketGame(round.getId(), 0);
        game.getTeam1().add(sortedPlayers.get(0).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(3).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 1);
        game.getTeam1().add(sortedPlayers.get(1).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(2).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(2);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 2);
        game.setId(appDatabase.americanoDao().insert(game));
    }

    /**
     * Four two-player teams from the top 8: (0,1) against (6,7) and (2,3) against (4,5), then an
     * empty final numbered 2.
     */
    private void createBracket8(AppDatabase appDatabase) {
        Bracket bracket = new Bracket();
        bracket.setAmericanoId(americano.americano.getId());
        bracket.setTeams(4);
        bracket.setId(appDatabase.americanoDao().insert(bracket));

        BracketRound round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(1);
        round.setId(appDatabase.americanoDao().insert(round));

        List<PlayerWithScore> sortedPlayers = createScoreboard();

        BracketGame game = new BracketGame(round.getId(), 0);
        game.getTeam1().add(sortedPlayers.get(0).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(1).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(6).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(7).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 1);
        game.getTeam1().add(sortedPlayers.get(2).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(3).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(4).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(5).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(2);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 2);
        game.setId(appDatabase.americanoDao().insert(game));
    }

    /**
     * Six single-player teams. The top two seeds skip round 1: index 0 goes into team 1 of game 4
     * and index 1 into team 2 of game 5, the other slots left empty. Round 1 games 0 and 3 carry
     * no players, so the first column still has four entries, while 2 against 5 and 3 against 4
     * are played.
     */
    private void createBracketTeam6(AppDatabase appDatabase) {
        Bracket bracket = new Bracket();
        bracket.setAmericanoId(americano.americano.getId());
        bracket.setTeams(6);
        bracket.setId(appDatabase.americanoDao().insert(bracket));

        BracketRound round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(1);
        round.setId(appDatabase.americanoDao().insert(round));

        List<PlayerWithScore> sortedPlayers = createScoreboard();

        BracketGame game = new BracketGame(round.getId(), 0);
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 1);
        game.getTeam1().add(sortedPlayers.get(2).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(5).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 2);
        game.getTeam1().add(sortedPlayers.get(3).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(4).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 3);
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(2);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 4);
        game.getTeam1().add(sortedPlayers.get(0).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        game = new BracketGame(round.getId(), 5);
        game.getTeam2().add(sortedPlayers.get(1).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(3);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 6);
        game.setId(appDatabase.americanoDao().insert(game));
    }

    /**
     * Same shape as createBracketTeam6 with two-player teams from the top 12: (0,1) go straight
     * into game 4 and (2,3) into game 5, while (4,5) against (10,11) and (6,7) against (8,9) open
     * in round 1.
     */
    private void createBracket12(AppDatabase appDatabase) {
        Bracket bracket = new Bracket();
        bracket.setAmericanoId(americano.americano.getId());
        bracket.setTeams(6);
        bracket.setId(appDatabase.americanoDao().insert(bracket));

        BracketRound round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(1);
        round.setId(appDatabase.americanoDao().insert(round));

        List<PlayerWithScore> sortedPlayers = createScoreboard();

        BracketGame game = new BracketGame(round.getId(), 0);
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 1);
        game.getTeam1().add(sortedPlayers.get(4).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(5).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(10).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(11).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 2);
        game.getTeam1().add(sortedPlayers.get(6).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(7).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(8).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(9).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));
        game = new BracketGame(round.getId(), 3);
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(2);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 4);
        game.getTeam1().add(sortedPlayers.get(0).getPlayerId());
        game.getTeam1().add(sortedPlayers.get(1).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        game = new BracketGame(round.getId(), 5);
        game.getTeam2().add(sortedPlayers.get(2).getPlayerId());
        game.getTeam2().add(sortedPlayers.get(3).getPlayerId());
        game.setId(appDatabase.americanoDao().insert(game));

        round = new BracketRound();
        round.setBracketId(bracket.getId());
        round.setNumber(3);
        round.setId(appDatabase.americanoDao().insert(round));

        game = new BracketGame(round.getId(), 6);
        game.setId(appDatabase.americanoDao().insert(game));
    }

    /**
     * Generates a new set of rounds for the same players and appends them after the existing ones.
     * The court count is taken from the first round's game count, so at least one round must
     * exist. The tournament reloaded from Room is returned as the activity result before
     * finishing.
     */
    final void createMoreRounds() {
        List<PlayerModel> players = PlayerModel.map(americano.players, true);
        List<RoundModel> rounds = MainActivity.resolveRounds(getKind(players, americano), americano.rounds.get(0).games.size(), players);
        int offset = americano.rounds.size();

        new Thread(() -> {
            AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, getResources().getString(R.string.database)).build();
            try {

                // Player models carry uuids; this map turns them back into the existing Player
                // rows so new games reference the stored player ids.
                Map<String, Player> playersByUuid = new HashMap<>();

                for (PlayerModel playerModel : players) {
                    Player player = getByUuid(playerModel.getId());
                    player.setPlayerId(player.getPlayerId());
                    playersByUuid.put(playerModel.getId(), player);
                }

                int newRoundNumber = 0;
                for (RoundModel roundModel : rounds) {

                    Round round = new Round();
                    round.setAmericanoId(americano.americano.getId());
                    // Numbering continues after the existing rounds. Example: with 5 rounds
                    // stored, the new ones get 6, 7 and so on.
                    round.setNumber(++newRoundNumber + offset);

                    long roundId = appDatabase.americanoDao().insert(round);

                    int newNumber = 0;
                    for (Match match : roundModel.getMatches()) {


                        Game game = new Game(roundId, ++newNumber);
                        for (PlayerModel player : match.getTeam1().getPlayers())
                            game.getTeam1().add(playersByUuid.get(player.getId()).getPlayerId());

                        for (PlayerModel player : match.getTeam2().getPlayers())
                            game.getTeam2().add(playersByUuid.get(player.getId()).getPlayerId());

                        appDatabase.americanoDao().insert(game);
                    }

                }

                AmericanoComplete tmp = appDatabase.americanoDao().getAmericano(americano.americano.getId());

                Intent returnIntent = new Intent();
                returnIntent.putExtra("americano", tmp);
                setResult(RESULT_OK, returnIntent);
                finish();
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(AmericanoActivity.this, "Could not create the tournament. Unknown error.", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            } finally {
                appDatabase.close();
            }
        }).start();

    }

    /**
     * Linear search by uuid; returns null when no player in the tournament has that uuid.
     */
    private Player getByUuid(String uuid) {

        for (Player player : americano.players)
            if (player.getUuid().equals(uuid))
                return player;

        return null;
    }

    /**
     * Creates a new tournament with the same kind, timing, result number and courts, a name from
     * newName and the current time as its timestamp. New Player rows keep the old uuids but get
     * new ids, which playersByUuid maps for the generated games. The new tournament is returned as
     * the activity result and the activity finishes.
     */
    private void createCloneTournament() {
        List<PlayerModel> players = PlayerModel.map(americano.players);
        List<RoundModel> rounds = MainActivity.resolveRounds(getKind(players, americano), americano.rounds.get(0).games.size(), players);

        System.out.println("" + rounds.size());
        new Thread(() -> {
            AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, getResources().getString(R.string.database)).build();
            try {

                Americano newAmericano = new Americano(getKind(players, americano), americano.americano.getMinutesToPlay(), americano.americano.getResultNumber(), newName(americano.americano.getName()), new Date().getTime());
                // Every tournament in a chain points at the same linked id: the current linked
                // value if there is one, otherwise this tournament's own id.
                newAmericano.setLinked(americano.americano.getLinked() != null ? americano.americano.getLinked() : americano.americano.getId());
                long americanoId = appDatabase.americanoDao().insert(newAmericano);

                // The first time a tournament is cloned it is linked to itself, saved and
                // uploaded, so the original and the clone share the link value.
                if (americano.americano.getLinked() == null) {
                    americano.americano.setLinked(americano.americano.getId());
                    appDatabase.americanoDao().update(americano.americano);
                    new Thread(() -> {
                        try {
                            RemoteDB.updateScore(americano, AmericanoActivity.this);
                        } catch (Exception e) {
                            System.err.print("CUS?");
                        }
                    }).start();
                }

                for (Court court : americano.getCourts()) {
                    Court tmpCourt = new Court(americanoId, court.getNumber(), court.getName());
                    appDatabase.americanoDao().insert(tmpCourt);
                }

                Map<String, Player> playersByUuid = new HashMap<>();

                for (PlayerModel playerModel : players) {
                    Player player = new Player(americanoId, playerModel.getName(), playerModel.getId(), playerModel.getSex());
                    player.setPlayerId(appDatabase.americanoDao().insert(player));
                    playersByUuid.put(playerModel.getId(), player);
                }

                int newRoundNumber = 0;
                for (RoundModel roundModel : rounds) {

                    Round round = new Round();
                    round.setAmericanoId(americanoId);
                    // Round numbers restart at 1 because this is a fresh tournament, unlike
                    // createMoreRounds.
                    round.setNumber(++newRoundNumber);

                    long roundId = appDatabase.americanoDao().insert(round);

                    int newNumber = 0;
                    for (Match match : roundModel.getMatches()) {


                        Game game = new Game(roundId, ++newNumber);
                        for (PlayerModel player : match.getTeam1().getPlayers())
                            game.getTeam1().add(playersByUuid.get(player.getId()).getPlayerId());

                        for (PlayerModel player : match.getTeam2().getPlayers())
                            game.getTeam2().add(playersByUuid.get(player.getId()).getPlayerId());

                        appDatabase.americanoDao().insert(game);
                    }

                }

                AmericanoComplete tmp = appDatabase.americanoDao().getAmericano(americanoId);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("americano", tmp);
                setResult(RESULT_OK, returnIntent);
                finish();
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(AmericanoActivity.this, "Could not create the tournament. Unknown error.", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            } finally {
                appDatabase.close();
            }
        }).start();

    }

    /**
     * A stored kind above zero is returned as it is. Otherwise the kind is inferred: a
     * single-player team 1 in the first game of round one gives 3, equal counts of sex 0 and other
     * sexes give 2, anything else gives 1. Example: doubles with 4 and 4 gives 2, with 5 and 3
     * gives 1. Needs at least one round.
     */
    public static int getKind(List<PlayerModel> players, AmericanoComplete tournament) {

        if (tournament.americano.getKind() > 0)
            return tournament.americano.getKind();

        List<Game> games = tournament.rounds.get(0).games;

        int males = 0;
        int females = 0;

        for (PlayerModel player : players)
            if (player.getSex() == 0)
                males++;
            else
                females++;

        if (games.size() > 0 && games.get(0).getTeam1().size() == 1)
            return 3;
        else if (males == females)
            return 2;
        else
            return 1;
    }

    /**
     * Raises a trailing "(n)" counter or appends " (2)". Example: "Cup (3)" becomes "Cup (4)",
     * "Cup" becomes "Cup (2)", and "Cup (x)" fails to parse and becomes "Cup (x) (2)". A one-word
     * name such as "(3)" skips the check and becomes "(3) (2)". replace removes every copy of the
     * last word, so "(3) Cup (3)" becomes "Cup (4)".
     */
    private String newName(String name) {
        String[] tmp = name.split(" ");
        if (tmp.length > 1) {
            if (tmp[tmp.length - 1].startsWith("(") && tmp[tmp.length - 1].endsWith(")")) {
                try {
                    String newName = tmp[tmp.length - 1];
                    String n = name.replace(newName, "").trim();
                    newName = newName.replace("(", "").replace(")", "");
                    int newNumber = Integer.parseInt(newName);
                    return n + " (" + ++newNumber + ")";
                } catch (Exception e) {
                }
            }
        }

        return name + " (2)";
    }

    /**
     * Builds the purchase dialog from whichever billing flows have arrived; each shown button
     * launches its flow through billingClient and is labelled with the store's formatted price.
     */
    private void showPremiumDialog(AmericanoActivity americanoActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(americanoActivity);
        View inflate = americanoActivity.getLayoutInflater().inflate(R.layout.dialog_premium, null);

        Button monthBtn = inflate.findViewById(R.id.buy_month);
        Button weekBtn = inflate.findViewById(R.id.buy_week);
        Button foreverBtn = inflate.findViewById(R.id.buy_forever);
        TextView oneOrOther = inflate.findViewById(R.id.noAlternatives);
        TextView premiumOnce = inflate.findViewById(R.id.pay_once_title);

        // Subscriptions are offered only as a pair; if either flow is missing both buttons hide
        // and the noAlternatives text shows instead.
        if (americanoActivity.prenumerationMonthFlow != null && americanoActivity.prenumerationWeekFlow != null) {
            monthBtn.setText(americanoActivity.getResources().getString(R.string.subscribe_price_month, americanoActivity.prenumerationMonthFlow.getSkuDetails().getPrice()));
            monthBtn.setOnClickListener(view -> americanoActivity.billingClient.launchBillingFlow(americanoActivity, americanoActivity.prenumerationMonthFlow));

            weekBtn.setText(americanoActivity.getResources().getString(R.string.subscribe_price_week, americanoActivity.prenumerationWeekFlow.getSkuDetails().getPrice()));
            weekBtn.setOnClickListener(view -> americanoActivity.billingClient.launchBillingFlow(americanoActivity, americanoActivity.prenumerationWeekFlow));

            oneOrOther.setVisibility(View.GONE);
        } else {
            monthBtn.setVisibility(View.GONE);
            weekBtn.setVisibility(View.GONE);
            oneOrOther.setVisibility(View.VISIBLE);
        }

        if (americanoActivity.foreverFlow != null) {
            foreverBtn.setText(americanoActivity.getResources().getString(R.string.forever_price, americanoActivity.foreverFlow.getSkuDetails().getPrice()));
            foreverBtn.setOnClickListener(view -> americanoActivity.billingClient.launchBillingFlow(americanoActivity, americanoActivity.foreverFlow));
        } else {
            foreverBtn.setVisibility(View.GONE);
            premiumOnce.setVisibility(View.GONE);
        }

        builder.setView(inflate);
        // Stored in a field so updatePurchases can close it once a purchase goes through.
        premiumDialog = builder.create();


        if (premiumDialog.getWindow() != null) {
            premiumDialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }

        premiumDialog.show();
    }

    /**
     * Every change in this dialog is written to americano.americano at once and stored by its own
     * worker thread; the dismiss listener then rebuilds the scoreboard and uploads.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_settings, null);
        TextView name = inflate.findViewById(R.id.tournamentName);
        AppCompatEditText newNameText = inflate.findViewById(R.id.nameOfTournament);
        name.setText(americano.americano.getName());
        newNameText.setText(americano.americano.getName());

        Button editName = inflate.findViewById(R.id.editNameButton);
        Button updateName = inflate.findViewById(R.id.updateNameButton);
        LinearLayout editNameRL = inflate.findViewById(R.id.editNameContainer);
        LinearLayout superMexicanoContainer = inflate.findViewById(R.id.superMexicano);
        LinearLayout pointsForEvenGameContainer = inflate.findViewById(R.id.pointsForEvenGameContainer);
        LinearLayout pointsForWonGameContainer = inflate.findViewById(R.id.pointsForWonGameContainer);
        LinearLayout nameRL = inflate.findViewById(R.id.nameContainer);
        editNameRL.setVisibility(View.GONE);

        Button pointsToPlayButton = inflate.findViewById(R.id.pointsToPlayBtn);
        Button pointsForEvenButton = inflate.findViewById(R.id.pointsForEvenGame);
        Button pointsForWonButton = inflate.findViewById(R.id.pointsForWonGame);
        Button extraPointsButton = inflate.findViewById(R.id.superPointsFromRound);

        MaterialButton sortByWins = inflate.findViewById(R.id.sortByWins);
        if (!americano.isSortByWins())
            sortByWins.setIcon(getDrawable(R.drawable.ic_baseline_check_box_outline_blank));
        else
            sortByWins.setIcon(getDrawable(R.drawable.ic_baseline_check_box_24));
        // The icon is chosen from the state before the flip, so a checked box becomes blank and
        // the reverse, and then the flag is toggled and stored.
        sortByWins.setOnClickListener(view -> {
            if (americano.isSortByWins())
                sortByWins.setIcon(getDrawable(R.drawable.ic_baseline_check_box_outline_blank));
            else
                sortByWins.setIcon(getDrawable(R.drawable.ic_baseline_check_box_24));

            americano.americano.setSortByWins(!americano.americano.isSortByWins());
            new Thread(() -> {
                AppDatabase appDatabase = Room.databaseBuilder(this, AppDatabase.class, getString(R.string.database)).build();
                appDatabase.americanoDao().update(americano.americano);
                appDatabase.close();
            }).start();
        });

        superMexicanoContainer.setVisibility(isSuperMexicano(americano.americano.getKind()) ? View.VISIBLE : View.GONE);

        extraPointsButton.setText(getString(R.string.extraPointsFromRound, americano.americano.getExtraPointsFromRound()));

        // Choices for the first round from which extra points count, 2 to 10; the picked label
        // goes through ExtraPointsPickListener.
        String[] list = new String[]{
                getString(R.string.extraPointsFromRound, 2),
                getString(R.string.extraPointsFromRound, 3),
                getString(R.string.extraPointsFromRound, 4),
                getString(R.string.extraPointsFromRound, 5),
                getString(R.string.extraPointsFromRound, 6),
                getString(R.string.extraPointsFromRound, 7),
                getString(R.string.extraPointsFromRound, 8),
                getString(R.string.extraPointsFromRound, 9),
                getString(R.string.extraPointsFromRound, 10)
        };

        extraPointsButton.setOnClickListener(v -> CreateAmericanoActivity.showOptionsDialog(list, new ExtraPointsPickListener(this, extraPointsButton, list), false, this));

        editName.setOnClickListener(view -> {
            editNameRL.setVisibility(View.VISIBLE);
            editNameRL.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in_fast));
            nameRL.setVisibility(View.GONE);
        });

        updateName.setOnClickListener(view -> {
            editNameRL.setVisibility(View.GONE);
            nameRL.setVisibility(View.VISIBLE);
            nameRL.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in_fast));

            americano.americano.setName(newNameText.getText().toString());
            name.setText(americano.americano.getName());
            tournamentName.setText(americano.americano.getName());

            new Thread(() -> {
                AppDatabase appDatabase = Room.databaseBuilder(AmericanoActivity.this, AppDatabase.class, getString(R.string.database)).build();
                appDatabase.americanoDao().update(americano.americano);
                appDatabase.close();
            }).start();
        });

        // A TreeMap keeps keys in ascending order; MAX_NUMBER labels the "any number" choice next
        // to the fixed targets 16, 21, 24 and 32.
        Map<Integer, String> options = new TreeMap<>();
        options.put(16, getString(R.string.numberResult, 16));
        options.put(21, getString(R.string.numberResult, 21));
        options.put(24, getString(R.string.numberResult, 24));
        options.put(32, getString(R.string.numberResult, 32));
        options.put(MainActivity.MAX_NUMBER, getString(R.string.anyNumber));


        List<Integer> keys = new ArrayList<>(options.keySet());
        Collections.sort(keys);

        pointsToPlayButton.setText(options.get(americano.americano.getResultNumber()));
        pointsForEvenButton.setText(americano.americano.getPointsForEvenGame() + "");
        pointsForWonButton.setText(americano.americano.getPointsForWonGame() == GAMES_AS_POINTS ? getString(R.string.games) : americano.americano.getPointsForWonGame() + "");

        // The won and even point settings apply only to set-based scoring; the even row also hides
        // when won sets score their games (GAMES_AS_POINTS).
        if (americano.americano.getResultNumber() != GAMES_AND_SETS) {
            pointsForEvenGameContainer.setVisibility(View.GONE);
            pointsForWonGameContainer.setVisibility(View.GONE);
        } else {
            pointsForWonGameContainer.setVisibility(View.VISIBLE);
            pointsForEvenGameContainer.setVisibility(americano.americano.getPointsForWonGame() == GAMES_AS_POINTS ? View.GONE : View.VISIBLE);
        }

        // Menu item ids equal the values offered, 0 to 5, plus GAMES_AS_POINTS, so the chosen id
        // is stored directly as pointsForWonGame.
        pointsForWonButton.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(this, pointsForWonButton, Gravity.RIGHT);
            popupMenu.setOnMenuItemClickListener(item -> {
                americano.americano.setPointsForWonGame(item.getItemId());
                pointsForWonButton.setText("" + item.getItemId());

                if (item.getItemId() == GAMES_AS_POINTS)
                    pointsForWonButton.setText(getString(R.string.games));

                pointsForEvenGameContainer.setVisibility(americano.americano.getPointsForWonGame() == GAMES_AS_POINTS ? View.GONE : View.VISIBLE);

                new Thread(() -> {
                    AppDatabase appDatabase = Room.databaseBuilder(this, AppDatabase.class, getString(R.string.database)).build();
                    appDatabase.americanoDao().update(americano.americano);
                    appDatabase.close();
                }).start();

                return false;
            });

            for (int i = 0; i < 6; i++)
                popupMenu.getMenu().add(0, i, i, i + "");

            popupMenu.getMenu().add(0, GAMES_AS_POINTS, 6, R.string.games);

            popupMenu.show();

        });

        // Offers 0 to 3 points for a drawn set; as above, the item id is the stored value.
        pointsForEvenButton.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(this, pointsForEvenButton, Gravity.RIGHT);
            popupMenu.setOnMenuItemClickListener(item -> {
                americano.americano.setPointsForEvenGame(item.getItemId());
                pointsForEvenButton.setText("" + item.getItemId());

                new Thread(() -> {
                    AppDatabase appDatabase = Room.databaseBuilder(this, AppDatabase.class, getString(R.string.database)).build();
                    appDatabase.americanoDao().update(americano.americano);
                    appDatabase.close();
                }).start();

                return false;
            });

            for (int i = 0; i < 4; i++)
                popupMenu.getMenu().add(0, i, i, i + "");

            popupMenu.show();

        });

        pointsToPlayButton.setOnClickListener(v -> CreateAmericanoActivity.showOptionsDialog(options, keys, new ResultNumberPickListener(this, pointsToPlayButton, options, pointsForWonGameContainer, pointsForEvenGameContainer), false, this));

        builder.setView(inflate);
        AlertDialog alertDialog = builder.create();
        // Here the upload runs on the UI thread, unlike the worker-thread uploads elsewhere;
        // failures are only printed.
        alertDialog.setOnDismissListener(dialogInterface -> {
            try {
                updateScoreBoard();
                RemoteDB.updateScore(americano, AmericanoActivity.this);
            } catch (Exception e) {
                System.err.print("CUS?");
            }
        });

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }

        alertDialog.show();

    }

    /**
     * Uploads the current state first so the shared link shows fresh results, then shows the link
     * built from the app uuid directly followed by the tournament id. Users without a purchase see
     * the premium prompt instead of the link and its buttons.
     */
    private void showShareDialog() {
        try {
            RemoteDB.updateScore(americano, AmericanoActivity.this);
        } catch (Exception e) {
            System.err.print("CUS?");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_share, null);
        TextView url = inflate.findViewById(R.id.url);
        String result = "https://padel-results.example/r/" + ((Global) getApplication()).uuid + americano.americano.getId();
        url.setText(result);

        Button open = inflate.findViewById(R.id.open);
        Button share = inflate.findViewById(R.id.copy);
        Button premium = inflate.findViewById(R.id.premiumButton);
        LinearLayout premiumContainer = inflate.findViewById(R.id.premiumContent);

        if (!((Global) getApplication()).getUser_2().isBought()) {
            premiumContainer.setVisibility(View.VISIBLE);
            premiumContainer.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in));
            url.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        } else {
            premiumContainer.setVisibility(View.GONE);
        }

        open.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result))));

        share.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Americano Padel url", result);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();
        });

        builder.setView(inflate);

        AlertDialog alertDialog = builder.create();
        // The share dialog is dismissed before the premium dialog opens, so only one dialog is on
        // screen.
        premium.setOnClickListener(view -> {
            alertDialog.dismiss();
            showPremiumDialog(AmericanoActivity.this);
        });

        alertDialog.setOnDismissListener(dialogInterface -> {

        });

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }

        alertDialog.show();
    }

    /**
     * Always posts to the UI thread, so it can be called from worker threads. The name shown is
     * the first entry of the last scoreboard, and the winner box stays hidden for Mexicano kinds.
     */
    private void showWinner() {
        runOnUiThread(() -> {
            if (scoreboard != null)
                winner.setText(scoreboard.get(0).getName());

            if (winnerBox.getVisibility() != View.VISIBLE && !isMexicano(americano.americano.getKind())) {
                winnerBox.setVisibility(View.VISIBLE);
                winnerBox.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in));
            }

            // At the last round with no bracket, other kinds swap the forward arrow for the
            // new-tournament button, while Mexicano kinds keep the arrow because stepping past the
            // end creates another round.
            if (currentRound + 1 == americano.rounds.size() && americano.bracket == null) {
                if (!isMexicano(americano.americano.getKind())) {
                    roundForwardBtn.setVisibility(View.GONE);
                    createNewWithSame.setVisibility(View.VISIBLE);
                } else {
                    roundForwardBtn.setVisibility(View.VISIBLE);
                    roundForwardBtn.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in_fast));
                }
            }

        });
    }

    /**
     * Returns the index of the first round with a game lacking a result, or -1 when every game has
     * one or there are no rounds. Set-based games need a non-blank set string; other games count
     * as missing while both results are 0, so a 0–0 score is treated as not entered.
     */
    private int findFirstUnreggedRound() {
        int roundNumber = 0;
        for (RoundComplete round : americano.rounds) {
            for (Game game : round.games) {
                if (americano.americano.getResultNumber() == GAMES_AND_SETS) {
                    if (game.getSetResults() != null && !game.getSetResults().trim().isEmpty())
                        continue;
                } else if (game.getTeam1result() != 0 || game.getTeam2result() != 0)
                    continue;

                return roundNumber;
            }

            roundNumber++;
        }

        return -1;
    }

    /**
     * Builds one PlayerWithScore per player by walking every game of every round, then adds points
     * for players with fewer games, then sorts by wins or by score as the tournament setting says.
     */
    private List<PlayerWithScore> createScoreboard() {
        List<PlayerWithScore> sortedPlayers = new ArrayList<>();

        boolean setBased = americano.americano.getResultNumber() == GAMES_AND_SETS;
        int diffToWinSet = americano.americano.getGameDiffToWinSet();
        int pointsForWonGame = americano.americano.getPointsForWonGame();
        int pointsForEvenGame = americano.americano.getPointsForEvenGame();
        double countForEven = 0;
        double sumForEven = 0;

        for (Player player : americano.players) {

            PlayerWithScore playerWithScore = new PlayerWithScore(player);
            // One-based round counter, compared with extraPointsFromRound; court is the game's
            // position in its round and picks the court with the same index in
            // americano.getCourts() for extra points.
            int round = 0;
            for (RoundComplete r : americano.rounds) {
                round++;

                int court = 0;
                for (Game game : r.games) {

                    int extra = 0;
                    // Extra points start at round extraPointsFromRound and only when that setting
                    // is above zero. Example: with setting 3, rounds 1 and 2 add nothing and round
                    // 3 onward adds the court's value.
                    if (round >= americano.americano.getExtraPointsFromRound() && americano.americano.getExtraPointsFromRound() > 0) {
                        extra = americano.getCourts().get(court).getExtraPoints();
                    }

                    // These totals grow once per game for every player in the outer loop, but sum
                    // and count grow by the same factor, so sumForEven / countForEven is still the
                    // average total per scored game.
                    if (game.getTeam1result() + game.getTeam2result() > 0 || (setBased && !game.getSetResults().trim().isEmpty())) {
                        sumForEven += game.getTeam1result() + game.getTeam2result();
                        countForEven++;
                    }

                    if (game.getTeam1().contains(playerWithScore.getPlayerId())) {

                        if (setBased) {

                            // getSetWinner gives 1 for team 1, 2 for team 2 and 0 for a draw; a
                            // draw counts as a tie only when the set string is not empty.
                            int winner = game.getSetWinner();
                            int score = 0;

                            if (winner == 2) {
                                playerWithScore.setLosses(playerWithScore.getLosses() + 1);
                            } else if (winner == 1) {
                                // A won set scores either the fixed pointsForWonGame or, in
                                // GAMES_AS_POINTS mode, the games team 1 won; in that mode a draw
                                // scores nothing here.
                                score = pointsForWonGame == GAMES_AS_POINTS ? game.getGames(1) : pointsForWonGame;
                                playerWithScore.setWins(playerWithScore.getWins() + 1);
                            }

                            if (!game.getSetResults().isEmpty()) {
                                playerWithScore.setGames(playerWithScore.getGames() + 1);
                                if (winner == 0) {
                                    playerWithScore.setTies(playerWithScore.getTies() + 1);
                                    if (pointsForWonGame != GAMES_AS_POINTS)
                                        score = pointsForEvenGame;
                                }
                            }

                            playerWithScore.setScore(playerWithScore.getOnlyScore() + score);
                            playerWithScore.setDiffPts(playerWithScore.getDiffPts() + game.getGamesDiff(1));

                        } else {
                            // Points mode: the player's own result is the score and the margin
                            // goes into diff. Example: 14–10 on team 1 adds 14 to the score, 4 to
                            // diff and one win.
                            playerWithScore.setDiffPts(playerWithScore.getDiffPts() + game.getTeam1result() - game.getTeam2result());
                            playerWithScore.setScore(playerWithScore.getOnlyScore() + game.getTeam1result());

                            if (game.getTeam1result() > game.getTeam2result()) {
                                playerWithScore.setWins(playerWithScore.getWins() + 1);
                            } else if (game.getTeam1result() < game.getTeam2result()) {
                                playerWithScore.setLosses(playerWithScore.getLosses() + 1);
                            }

                            // Games, ties and court extra points are counted only once the game
                            // has a non-zero total, so an unplayed 0–0 game adds nothing.
                            if (game.getTeam1result() + game.getTeam2result() > 0) {
                                if (game.getTeam1result() == game.getTeam2result()) {
                                    playerWithScore.setTies(playerWithScore.getTies() + 1);
                                }

                                playerWithScore.setGames(playerWithScore.getGames() + 1);
                                playerWithScore.setExtraPoints(playerWithScore.getExtraPoints() + extra);
                            }
                        }


                    } else if (game.getTeam2().contains(playerWithScore.getPlayerId())) {

                        if (setBased) {

                            int winner = game.getSetWinner();
                            int score = 0;

                            if (winner == 2) {
                                // Mirror of the team 1 branch: team 2 scores on winner 2, and its
                                // games diff comes from getGamesDiff(2).
                                score = pointsForWonGame == GAMES_AS_POINTS ? game.getGames(2) : pointsForWonGame;
                                playerWithScore.setWins(playerWithScore.getWins() + 1);
                            } else if (winner == 1) {
                                playerWithScore.setLosses(playerWithScore.getLosses() + 1);
                            }

                            if (!game.getSetResults().isEmpty()) {
                                playerWithScore.setGames(playerWithScore.getGames() + 1);
                                if (winner == 0) {
                                    playerWithScore.setTies(playerWithScore.getTies() + 1);
                                    if (pointsForWonGame != GAMES_AS_POINTS)
                                        score = pointsForEvenGame;
                                }
                            }
                            playerWithScore.setScore(playerWithScore.getOnlyScore() + score);
                            playerWithScore.setDiffPts(playerWithScore.getDiffPts() + game.getGamesDiff(2));

                        } else {
                            // Margins are taken from team 2's side, so a 10–14 game adds +4 diff
                            // and 14 score for these players.
                            playerWithScore.setDiffPts(playerWithScore.getDiffPts() + game.getTeam2result() - game.getTeam1result());
                            playerWithScore.setScore(playerWithScore.getOnlyScore() + game.getTeam2result());

                            if (game.getTeam1result() < game.getTeam2result()) {
                                playerWithScore.setWins(playerWithScore.getWins() + 1);
                            } else if (game.getTeam1result() > game.getTeam2result()) {
                                playerWithScore.setLosses(playerWithScore.getLosses() + 1);
                            }

                            if (game.getTeam1result() + game.getTeam2result() > 0) {
                                if (game.getTeam1result() == game.getTeam2result()) {
                                    playerWithScore.setTies(playerWithScore.getTies() + 1);
                                }

                                playerWithScore.setGames(playerWithScore.getGames() + 1);
                                playerWithScore.setExtraPoints(playerWithScore.getExtraPoints() + extra);
                            }
                        }
                    }

                    // Incremented for every game, so court stays aligned with game order inside
                    // the round whether or not the player took part.
                    court++;
                }
            }

            sortedPlayers.add(playerWithScore);
        }

        boolean canShowEven = canShowEven(sortedPlayers);
        int mostGames = PlayerWithScore.maxGames(sortedPlayers);
        int courtsInAmericano = americano.rounds.isEmpty() ? 0 : americano.rounds.get(0).games.size();
        // Floored average total points per scored game, or 0 when nothing is scored yet.
        int evenPointsInGame = countForEven > 0 ? (int) Math.floor(sumForEven / countForEven) : 0;
        boolean singles = false;

        if (!americano.rounds.isEmpty()) {
            List<Game> games = americano.rounds.get(0).games;
            singles = games.get(0).getTeam1().size() == 1;
        }

        // Catch-up points apply only when the courts are not filled exactly, for doubles or
        // Mexicano kinds, and when players per court is not exactly 4. With no rounds the division
        // by zero gives infinity or NaN, which never equals 4.
        if (canShowEven && (!singles || isMexicano(americano.americano.getKind())) && sortedPlayers.size() * 1.0 / courtsInAmericano != 4) {
            for (PlayerWithScore player : sortedPlayers) {
                int gamesPlayed = player.getGames();
                if (gamesPlayed < mostGames) {
                    int difference = mostGames - gamesPlayed;
                    // Each missing game is worth half the average game total, in integer division.
                    // Example: average 25 gives 12, and a player two games short of the most gets
                    // 24.
                    player.setEvenPoints(difference * (evenPointsInGame / 2));
                }
            }
        }

        if (americano.isSortByWins())
            Collections.sort(sortedPlayers, PlayerWithScore.getComparatorByWins());
        else
            Collections.sort(sortedPlayers, PlayerWithScore.getComparatorByScore());

        return sortedPlayers;
    }

    /**
     * Kind 6 is the only kind with the extra-points settings row in the dialog.
     */
    static boolean isSuperMexicano(int kind) {
        return kind == 6;
    }

    /**
     * Kinds 4 to 7 get new rounds generated on demand and no winner box.
     */
    private boolean isMexicano(int kind) {
        return kind == 4 || kind == 5 || kind == 6 || kind == 7;
    }

    /**
     * Moves currentRound by steps and redraws that round; steps of 0 only redraw. A move before
     * round 0 does nothing, and a move past the end does something only for Mexicano kinds, where
     * a new round is generated.
     */
    private void stepRound(int steps) {

        if (currentRound + steps >= 0 && currentRound + steps < americano.rounds.size()) {
            currentRound += steps;

            roundNumber.setText(getString(R.string.round) + " #" + (currentRound + 1));

            // On the first round the back arrow fades out and becomes INVISIBLE, so it keeps its
            // space in the layout.
            if (currentRound == 0) {

                if (roundBackBtn.getAnimation() != null)
                    roundBackBtn.getAnimation().cancel();

                roundBackBtn.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_out_fast));
                roundBackBtn.setVisibility(View.INVISIBLE);
            } else
                roundBackBtn.setVisibility(View.VISIBLE);

            if (currentRound + 1 == americano.rounds.size()) {

                if (roundForwardBtn.getAnimation() != null)
                    roundForwardBtn.getAnimation().cancel();

                roundForwardBtn.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_out_fast));
                roundForwardBtn.setVisibility(View.INVISIBLE);

                // With every result entered and no bracket, other kinds replace the forward arrow
                // with the new-tournament button; Mexicano kinds show the arrow again so it can
                // create the next round.
                if (findFirstUnreggedRound() == -1 && americano.bracket == null) {
                    if (!isMexicano(americano.americano.getKind())) {
                        roundForwardBtn.setVisibility(View.GONE);
                        createNewWithSame.setVisibility(View.VISIBLE);
                    } else {
                        roundForwardBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                roundForwardBtn.setVisibility(View.VISIBLE);
                createNewWithSame.setVisibility(View.GONE);
            }

            updateGamesToNewRound();
        } else if (isMexicano(americano.americano.getKind()) && (currentRound + steps >= americano.rounds.size())) {

            currentRound += steps;

            roundNumber.setText(getString(R.string.round) + " #" + (currentRound + 1));
            generateMexicanoRound();
        }
    }

    /**
     * Picks the players for the next round, has a MainActivity helper pair them, and stores the
     * result as round currentRound + 1 before showing it.
     */
    private void generateMexicanoRound() {
        List<PlayerModel> playerModels = createPlayerModelList(americano.players);
        List<PlayerWithScore> scoreboard = createScoreboard();
        // Players with fewer games sort first, then by ranking, so anyone who sat out a round is
        // picked before players who played more.
        Collections.sort(scoreboard, Comparator.comparingInt(PlayerWithScore::getGames).thenComparing(americano.isSortByWins() ? PlayerWithScore.getComparatorByWins() : PlayerWithScore.getComparatorByScore()));
        boolean singles = !americano.rounds.isEmpty() && americano.rounds.get(0).games.get(0).getTeam1().size() == 1;

        int courts = americano.getCourts().size();
        // Seats to fill: 2 per court in singles, 4 in doubles. Example: 3 doubles courts take the
        // first 12 players of the list above.
        int players = courts * (singles ? 2 : 4);
        Integer[] randomRoundPlayers = new Integer[players];
        List<PlayerWithScore> playerWithScores = new ArrayList<>();

        for (int i = 0; i < players; i++)
            playerWithScores.add(scoreboard.get(i));

        // The chosen players are sorted again by ranking alone before being turned into indices.
        Collections.sort(playerWithScores, americano.isSortByWins() ? PlayerWithScore.getComparatorByWins() : PlayerWithScore.getComparatorByScore());

        for (int i = 0; i < players; i++) {
            // Indices into playerModels are passed one-based; a player not found there gives -1 +
            // 1 = 0.
            randomRoundPlayers[i] = getPlayerIndex(playerModels, playerWithScores.get(i)) + 1;
        }

        if (!singles) {
            swapInts(randomRoundPlayers);
        }

        // Singles go through fxTeam and kind 7 through fxMixicano with the whole scoreboard; other
        // doubles go through fx with the chosen indices.
        RoundModel md = singles ? MainActivity.fxTeam(courts, playerModels, randomRoundPlayers, true) : americano.americano.getKind() == 7 ? MainActivity.fxMixicano(courts, playerModels, scoreboard, players, americano.isSortByWins()) : MainActivity.fx(courts, playerModels, randomRoundPlayers);

        new Thread(() -> {
            AppDatabase appDatabase = Room.databaseBuilder(this, AppDatabase.class, getString(R.string.database)).build();

            Map<String, Player> playersByUuid = new HashMap<>();

            for (Player player : americano.players)
                playersByUuid.put(player.getUuid(), player);

            Round round = new Round();
            round.setAmericanoId(americano.americano.getId());
            // currentRound is zero-based and was already moved by stepRound, so the stored number
            // is one higher.
            round.setNumber(currentRound + 1); // zero based

            long roundId = appDatabase.americanoDao().insert(round);

            int newNumber = 0;
            for (Match match : md.getMatches()) {
                Game game = new Game(roundId, ++newNumber);
                for (PlayerModel player : match.getTeam1().getPlayers())
                    game.getTeam1().add(playersByUuid.get(player.getId()).getPlayerId());

                for (PlayerModel player : match.getTeam2().getPlayers())
                    game.getTeam2().add(playersByUuid.get(player.getId()).getPlayerId());

                appDatabase.americanoDao().insert(game);
            }

            // The round is read back with its games so updateGamesToNewRound can find it by number
            // in americano.rounds.
            americano.rounds.add(appDatabase.americanoDao().getRound(roundId));
            runOnUiThread(() -> {
                updateGamesToNewRound();

                if (roundBackBtn.getVisibility() != View.VISIBLE)
                    roundBackBtn.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in_fast));

                roundBackBtn.setVisibility(View.VISIBLE);
                roundForwardBtn.setVisibility(View.INVISIBLE);
                roundForwardBtn.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_out_fast));
            });

            try {
                RemoteDB.updateScore(americano, this);
            } catch (Exception e) {
                System.err.print("Tried to update score by new round");
            }

            appDatabase.close();
        }).start();
    }

    /**
     * Swaps the first and fourth entry of each group of four. Example: 1, 2, 3, 4, 5, 6, 7, 8
     * becomes 4, 2, 3, 1, 8, 6, 7, 5. The length has to be a multiple of 4, which the doubles seat
     * count provides.
     */
    private void swapInts(Integer[] randomRoundPlayers) {
        for (int i = 0; i < randomRoundPlayers.length; i += 4) {
            int p0 = randomRoundPlayers[i];
            int p3 = randomRoundPlayers[i + 3];

            randomRoundPlayers[i] = p3;
            randomRoundPlayers[i + 3] = p0;
        }
    }

    /**
     * Returns the position of the model whose id equals the player's uuid, or -1 when none
     * matches.
     */
    public static Integer getPlayerIndex(List<PlayerModel> list, PlayerWithScore player) {

        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getId().equals(player.getUuid()))
                return i;

        return -1;
    }

    /**
     * Same uuid match as getPlayerIndex, returning the model itself or null.
     */
    public static PlayerModel getPlayer(List<PlayerModel> list, PlayerWithScore player) {

        for (PlayerModel p : list)
            if (p.getId().equals(player.getUuid()))
                return p;

        return null;
    }

    /**
     * Builds one PlayerModel per Player from uuid, name and sex, keeping the order of
     * americano.players that getPlayerIndex relies on.
     */
    private List<PlayerModel> createPlayerModelList(List<Player> players) {
        List<PlayerModel> playerModels = new ArrayList<>();

        for (Player player : players) {
            PlayerModel playerModel = new PlayerModel(player.getUuid(), player.getName(), player.getSex());
            playerModels.add(playerModel);
        }

        return playerModels;
    }

    /**
     * Looks the round up by its stored number rather than by list position; if none matches, the
     * empty list clears the games view.
     */
    private void updateGamesToNewRound() {
        List<Game> newGames = new ArrayList<>();

        for (RoundComplete round : americano.rounds) {
            if (round.round.getNumber() == currentRound + 1) {
                newGames = new ArrayList<>(round.games);
                break;
            }
        }

        gamesAdapter.setCurrentRound(currentRound);
        updateGames(newGames, (LinearLayoutManager) gamesRV.getLayoutManager());
    }

    /**
     * Mode 0 shows the rounds list, 1 the leaderboard and 2 the bracket; in modes 0 and 1 the
     * sliding animation plays only when the container was hidden before.
     */
    private void showRounds(int show) {

        if (show == 0) {
            undoPlayoff.setVisibility(View.GONE);

            if (findFirstUnreggedRound() == -1)
                showWinner();

            tournamentContainer.setVisibility(View.VISIBLE);
            bracketsView.setVisibility(View.GONE);
            title.setText(getText(R.string.rounds));
            leaderboardContainer.setVisibility(View.GONE);
            roundsButtonContainer.setVisibility(View.VISIBLE);
            leaderboardButtonContainer.setVisibility(View.GONE);
            if (roundsContainer.getVisibility() != View.VISIBLE)
                roundsContainer.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.slide_in_left));
            roundsContainer.setVisibility(View.VISIBLE);
            roundsButtonContainer.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in_fast));
        } else if (show == 1) {
            undoPlayoff.setVisibility(View.GONE);

            if (findFirstUnreggedRound() == -1)
                showWinner();

            tournamentContainer.setVisibility(View.VISIBLE);
            bracketsView.setVisibility(View.GONE);
            title.setText(getText(R.string.leaderboard));
            roundsContainer.setVisibility(View.GONE);
            roundsButtonContainer.setVisibility(View.GONE);
            leaderboardButtonContainer.setVisibility(View.VISIBLE);
            if (leaderboardContainer.getVisibility() != View.VISIBLE)
                leaderboardContainer.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.slide_in_right));
            leaderboardContainer.setVisibility(View.VISIBLE);
            leaderboardButtonContainer.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.fade_in_fast));
        } else if (show == 2) {
            // Acts only when the bracket is not yet visible, so a repeated tap does not restart
            // the slide-in.
            if (bracketsView.getVisibility() != View.VISIBLE) {
                undoPlayoff.setVisibility(View.VISIBLE);
                winnerBox.setVisibility(View.GONE);
                bracketsView.setVisibility(View.VISIBLE);
                bracketsView.startAnimation(AnimationUtils.loadAnimation(AmericanoActivity.this, R.anim.slide_in_right));
                tournamentContainer.setVisibility(View.VISIBLE);
                title.setText(getText(R.string.playoff));
                roundsContainer.setVisibility(View.GONE);
                leaderboardContainer.setVisibility(View.GONE);
                roundsButtonContainer.setVisibility(View.GONE);
                leaderboardButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a yes/no dialog with the given title. Every dismissal calls no(), including the one
     * after yes(), so on confirmation both callbacks run in that order.
     */
    private void confirmDelete(ConfirmCallback callback, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        TextView t = inflate.findViewById(R.id.title);
        t.setText(title);
        Button confirm = inflate.findViewById(R.id.yes);
        Button dismiss = inflate.findViewById(R.id.no);


        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(dialogInterface -> callback.no());
        confirm.setOnClickListener(view -> {
            callback.yes();
            dialog.dismiss();
        });
        dismiss.setOnClickListener(view -> dialog.dismiss());

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }

        dialog.show();
    }

    /**
     * The diff is calculated before the adapter's list is cleared, because MyDiffresult holds that
     * same list as its old side; clearing first would make the old size 0.
     */
    private void updateGames(List<Game> newGames, LinearLayoutManager layoutManager) {

        runOnUiThread(() -> {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyDiffresult(gamesAdapter.getGames(), newGames));

            gamesAdapter.getGames().clear();
            gamesAdapter.getGames().addAll(newGames);

            diffResult.dispatchUpdatesTo(gamesAdapter);
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Every way of leaving, including after setResult in the clone and extra-round paths, uses the
     * slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The list is handed over whatever the response code; a null list from a failed or cancelled
     * flow is handled in updatePurchases.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        updatePurchases(purchases);
    }

    /**
     * Returns true when the user already owns premium or a PURCHASED item is found. The first such
     * purchase is acknowledged if needed, marks the user as bought, refreshes gamesAdapter and
     * closes the premium dialog. A null or empty list clears the bought flag, while a list with
     * only pending purchases leaves it unchanged.
     */
    private boolean updatePurchases(List<Purchase> purchases) {

        if (((Global) getApplication()).getUser_2().isBought())
            return true;

        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }

                    ((Global) getApplication()).getUser_2().setBought(true);
                    runOnUiThread(() -> {
                        gamesAdapter.bought();
                        gamesAdapter.notifyDataSetChanged();

                        if (premiumDialog != null)
                            premiumDialog.dismiss();
                    });

                    return true;
                }
            }
        }

        if (purchases == null || purchases.isEmpty())
            ((Global) getApplication()).getUser_2().setBought(false);

        return false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The same three product ids are asked for twice, once as subscriptions and once as in-app
        // products; each callback keeps only the flows of its own type.
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {

            List<String> skuList = new ArrayList<>();
            skuList.add(getResources().getString(R.string.pren_month));
            skuList.add(getResources().getString(R.string.pren_week));
            skuList.add(getResources().getString(R.string.forever));

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

            billingClient.querySkuDetailsAsync(params.build(), (result, skuDetailsList) -> {

                // Process the result.
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();

                            if (skuDetails.getSku().equals(getResources().getString(R.string.pren_month)))
                                prenumerationMonthFlow = flowParams;

                            if (skuDetails.getSku().equals(getResources().getString(R.string.pren_week)))
                                prenumerationWeekFlow = flowParams;
                        }
                    }
                }
            });

            // The builder is reused: setType overwrites SUBS with INAPP before the second build,
            // and the first request was already built.
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    (billingResult1, skuDetailsList) -> {
                        // Process the result.

                        if (billingResult1.getResponseCode() == BillingResponseCode.OK) {

                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();

                                    if (skuDetails.getSku().equals(getResources().getString(R.string.forever)))
                                        foreverFlow = flowParams;

                                }
                            }
                        }
                    });

        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * The client reports purchases to onPurchasesUpdated and its connection result to
     * onBillingSetupFinished. After a successful acknowledgment the user is thanked and the
     * language plus bought flag are reported with the stored registration id, or "N/A" when none
     * is stored.
     */
    private void setupBilling() {

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(this);

        acknowledgePurchaseResponseListener = billingResult -> {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                Toast.makeText(AmericanoActivity.this, getString(R.string.thanksPurchase), Toast.LENGTH_SHORT).show();

                SharedPreferences preferences = getSharedPreferences("se.meltenix.americanopadel", MODE_PRIVATE);
                RemoteDB.updateUser(Locale.getDefault().getLanguage() + "(" + ((Global) getApplication()).getUser_2().isBought() + ")", preferences.getString("uuid_reg_new", "N/A"), this);
            }
        };
    }

    /**
     * Lets DiffUtil compare the shown games with those of the round being opened.
     */
    private class MyDiffresult extends DiffUtil.Callback {

        private final List<Game> olds;
        private final List<Game> news;

        public MyDiffresult(List<Game> olds, List<Game> news) {
            this.olds = olds;
            this.news = news;
        }

        @Override
        public int getOldListSize() {
            return olds.size();
        }

        @Override
        public int getNewListSize() {
            return news.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Games are the same item when their database ids match.
            return olds.get(oldItemPosition).getId() == news.get(newItemPosition).getId();

        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents count as equal when team 1 and both results match; set strings and team 2
            // membership are not compared.
            return olds.get(oldItemPosition).getTeam1().equals(news.get(newItemPosition).getTeam1()) &&
                    olds.get(oldItemPosition).getTeam1result() == news.get(newItemPosition).getTeam1result() &&
                    olds.get(oldItemPosition).getTeam2result() == news.get(newItemPosition).getTeam2result();
        }
    }

    /**
     * Recomputes the window layout and the details flag every time the activity returns to the
     * front, then rebuilds the scoreboard before calling super.
     */
    @Override
    protected void onResume() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources resources = getResources();
            // The status bar height comes from the platform dimen resource; when that resource is
            // not found the padding stays 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarSize = 0;
            if (resourceId > 0) {
                statusBarSize = resources.getDimensionPixelSize(resourceId);
            }

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.TRANSPARENT);
            // Immersive sticky with hidden navigation and full-screen layout; the title padding
            // below keeps the title clear of the transparent status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            float scale = getResources().getDisplayMetrics().density;
            titleContainer.setPadding(0, statusBarSize, 0, 0);
        }

        showDetails = getSharedPreferences("se.meltenix.americanopadel", MODE_PRIVATE).getBoolean("showDetails", false);

        updateScoreBoard();

        super.onResume();
    }
}
