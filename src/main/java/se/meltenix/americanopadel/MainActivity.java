/*
 * Shows saved tournaments and turns player lists into schedules of rounds and matches. Tournaments
 * load from Room on a worker thread into a RecyclerView; swipe, tap and long press lead to a
 * delete dialog or to the play and create screens, and each return reloads the list. resolveRounds
 * picks a generator by kind and player count: fixed index tables, a circle round robin, greedy
 * searches, or one opening round for ranked kinds. Several generators then call fixToCourts, which
 * repacks matches to the court count and orders rounds to share out rests. Billing results and
 * stored preferences set the bought flag.
 */
package se.meltenix.americanopadel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.BalloonSizeSpec;
import com.skydoves.balloon.overlay.BalloonOverlayAnimation;
import com.skydoves.balloon.overlay.BalloonOverlayCircle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import se.meltenix.americanopadel.database.AppDatabase;
import se.meltenix.americanopadel.database.RemoteDB;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;
import se.meltenix.americanopadel.misc.Global;

/**
 * The activity is its own billing listener. Once the connection started in onCreate is up,
 * onBillingSetupFinished runs. onPurchasesUpdated receives later purchase changes. Both pass their
 * purchase lists to updatePurchases, which sets the bought flag on the app user held by Global.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, BillingClientStateListener {
    private AmericanoAdapter americanosAdapter;
    public static final int OLD_MAX_NUMBER = 40;
    public static final int MAX_NUMBER = 99;
    private RecyclerView americanosRV;
    private Snackbar snackbar;
    private ConstraintLayout constraintLayout;
    private ExtendedFloatingActionButton newTournamentButton1;
    private ExtendedFloatingActionButton newTournamentButton2;
    /**
     * Private preferences file read by onResume and updatePurchases. It is assigned in onCreate,
     * and the activity lifecycle runs onCreate before onResume and before any billing callback can
     * use it.
     */
    private SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences(
                "se.meltenix.americanopadel", Context.MODE_PRIVATE);

        setSupportActionBar(null);

        americanosRV = findViewById(R.id.americanosRV);
        constraintLayout = findViewById(R.id.constraintLayout);

        americanosRV.setLayoutManager(new LinearLayoutManager(this));
        // An anonymous adapter subclass supplies the three row actions: remove, longpress and
        // click. The adapter starts with an empty list, and loadTournaments fills it through
        // updateAmericanoList.
        americanosAdapter = new AmericanoAdapter(this, new ArrayList<>()) {
            @Override
            protected void remove(int position) {
                // The work is done on a copy, so the adapter's own list still holds the old state
                // when updateAmericanoList diffs against it. The row disappears at once, before
                // the user has confirmed anything.
                List<AmericanoComplete> newAmericanos = new ArrayList<>(getAmericanoCompletes());
                // Holds the removed row until one dialog outcome claims it with getAndSet(null).
                // Whichever path gets the non-null value acts on it; the other path then sees null
                // and does nothing, so the row is never both deleted and restored.
                AtomicReference<AmericanoComplete> americanoToDelete = new AtomicReference<>(newAmericanos.get(position));
                newAmericanos.remove(position);

                updateAmericanoList(this, newAmericanos);

                confirmDelete(new ConfirmCallback() {
                    @Override
                    public void yes() {
                        AmericanoComplete toDelete = americanoToDelete.getAndSet(null);
                        // Room rejects queries on the main thread by default, so this worker
                        // deletes the row. It then calls loadTournaments, so the adapter ends up
                        // matching what is actually stored.
                        new Thread(() -> {
                            // RoomDB builds a fresh handle on each call. This thread owns its
                            // handle and closes it in finally, even when the delete throws.
                            AppDatabase db = RoomDB();

                            try {
                                db.americanoDao().delete(toDelete.americano);
                                loadTournaments(() -> {
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                db.close();
                            }
                        }).start();
                    }

                    @Override
                    public void no() {
                        // The dialog reports no() after yes() too; by then yes() has taken the row
                        // and its own thread reloads the list once the row is deleted.
                        if (americanoToDelete.getAndSet(null) != null)
                            loadTournaments(() -> {
                            });
                    }
                });
            }

            @Override
            protected void longpress(AmericanoComplete item) {
                // A long press opens the create screen with the tournament attached, under request
                // code 2, the same code used for a new tournament. onActivityResult handles both
                // codes in the same way.
                Intent i = new Intent(MainActivity.this, CreateAmericanoActivity.class);
                i.putExtra("americano", item);
                startActivityForResult(i, 2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            protected void click(AmericanoComplete item) {
                // A tap opens the play screen for this tournament under request code 1, sliding in
                // from the right.
                Intent i = new Intent(MainActivity.this, AmericanoActivity.class);
                i.putExtra("americano", item);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        };

        americanosRV.setAdapter(americanosAdapter);

        new ItemTouchHelper(new SwipeToDeleteCallback(americanosAdapter)).attachToRecyclerView(americanosRV);

        // Both create buttons start hidden. loadTournaments shows the second one when the list is
        // empty and the first one otherwise, so exactly one button is visible after each load.
        newTournamentButton1 = findViewById(R.id.new_tournament_button1);
        newTournamentButton1.setVisibility(View.GONE);
        newTournamentButton2 = findViewById(R.id.new_tournament_button2);
        newTournamentButton2.setVisibility(View.GONE);

        newTournamentButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewAmericano();
            }
        });

        newTournamentButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewAmericano();
            }
        });

        // Billing connects last. Its callbacks read prefs, which is assigned at the top of
        // onCreate.
        setupBilling();
    }

    /**
     * Opens an empty create screen under request code 2, using a different slide animation from
     * the long-press edit path.
     */
    private void createNewAmericano() {
        Intent i = new Intent(MainActivity.this, CreateAmericanoActivity.class);
        startActivityForResult(i, 2);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }


    /**
     * Shows the custom yes/no dialog. Every way the dialog closes goes through the dismiss
     * listener and so calls no(): the yes button, the no button, back, or a tap outside. yes()
     * runs first, and only when the yes button is pressed.
     */
    private void confirmDelete(ConfirmCallback callback) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm, null);

        ((TextView) dialogView.findViewById(R.id.title)).setText(getString(R.string.sureDelete));
        Button yesButton = dialogView.findViewById(R.id.yes);
        Button noButton = dialogView.findViewById(R.id.no);

        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setOnDismissListener(dialog1 -> callback.no());

        // yes() must run before dismiss(), because dismiss triggers no(). The remove path depends
        // on this order: yes() claims the pending row before no() checks it.
        yesButton.setOnClickListener(view -> {
            callback.yes();
            dialog.dismiss();
        });
        noButton.setOnClickListener(view -> dialog.dismiss());

        // The fade style is set only when the dialog has a window to set it on.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.FadingAnimation;
        }
        dialog.show();
    }

    /**
     * Builds a new Room handle on the database named by the string resource. It registers the
     * chain of migrations 1→2 through 9→10 so an older file is upgraded step by step. Each caller
     * in this class closes the handle it receives.
     */
    private AppDatabase RoomDB() {
        return Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class,
                getResources().getString(R.string.database))
                .addMigrations(AppDatabase.MIGRATION_1_2)
                .addMigrations(AppDatabase.MIGRATION_2_3)
                .addMigrations(AppDatabase.MIGRATION_3_4)
                .addMigrations(AppDatabase.MIGRATION_4_5)
                .addMigrations(AppDatabase.MIGRATION_5_6)
                .addMigrations(AppDatabase.MIGRATION_6_7)
                .addMigrations(AppDatabase.MIGRATION_7_8)
                .addMigrations(AppDatabase.MIGRATION_8_9)
                .addMigrations(AppDatabase.MIGRATION_9_10)
                .build();
    }

    /**
     * Reads every tournament on a worker thread. Then, on the main thread, it refreshes the list,
     * switches the create buttons and runs callback. If the query throws, the stack trace is
     * printed and callback never runs. The handle is closed on the worker after the UI work has
     * been posted, not after that work has run.
     */
    private void loadTournaments(LoadedCallback callback) {
        new Thread(() -> {
            AppDatabase db = RoomDB();

            try {
                List<AmericanoComplete> lastResults = db.americanoDao().getAllAmericanos();

                runOnUiThread(() -> {
                    updateAmericanoList(americanosAdapter, lastResults);

                    // For an empty list, the second button replaces the first. It fades in only
                    // when it was not already visible, so repeated reloads of an empty list do not
                    // replay the animation.
                    if (lastResults.isEmpty()) {
                        if (newTournamentButton2.getVisibility() != View.VISIBLE) {
                            newTournamentButton1.setVisibility(View.GONE);
                            newTournamentButton2.setVisibility(View.VISIBLE);
                            newTournamentButton2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                        }
                    } else {
                        newTournamentButton2.setVisibility(View.GONE);
                        newTournamentButton1.setVisibility(View.VISIBLE);
                    }

                    // Runs after the list and the buttons are updated, so callers such as
                    // onActivityResult act on the refreshed screen.
                    callback.loaded();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.close();
        }).start();
    }

    /**
     * Applies lastResults to adapter with DiffUtil animations, then offers a one-time tip above
     * the list when the list has rows. The body is wrapped in runOnUiThread because callers reach
     * this method from the main thread and from the load path.
     */
    private void updateAmericanoList(AmericanoAdapter adapter, List<AmericanoComplete> lastResults) {
        runOnUiThread(() -> {
            // The diff must be computed before the clear below. The callback holds the adapter's
            // list by reference, so clearing first would make every new row look inserted against
            // an empty old list.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyAmericanoDiffresult(adapter.getAmericanoCompletes(), lastResults));

            adapter.getAmericanoCompletes().clear();
            adapter.getAmericanoCompletes().addAll(lastResults);
            // Dispatch happens after the backing list holds the new rows, so the adapter binds the
            // new data at the positions DiffUtil reports.
            diffResult.dispatchUpdatesTo(adapter);

            // The tip is only built when there are rows for it to describe.
            if (!lastResults.isEmpty()) {
                final Handler handler = new Handler(Looper.getMainLooper());
                // setPreferenceName together with setShowCounts(1) makes the Balloon library
                // record how many times the tip was shown under that name. The tip therefore
                // appears once, not on every reload.
                final Balloon balloon = new Balloon.Builder(this)
                        .setPreferenceName("LongPressInfoCopy")
                        .setShowCounts(1)
                        .setArrowSize(10)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        .setArrowPosition(0.5f)
                        .setWidth(BalloonSizeSpec.WRAP)
                        .setWidthRatio(0.6f)
                        .setHeight(BalloonSizeSpec.WRAP)
                        .setTextSize(15f)
                        .setPadding(7)
                        .setCornerRadius(8f)
                        .setAlpha(0.95f)
                        .setText(getString(R.string.longPressDeletes))
                        .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                        .setIconDrawable(getDrawable(R.drawable.ic_baseline_info_24))
                        .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                        .setIsVisibleOverlay(true)
                        .setOverlayColorResource(R.color.black_overlay)
                        .setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
                        .setDismissWhenOverlayClicked(true)
                        .setOverlayShape(new BalloonOverlayCircle(1f))
                        .setLifecycleOwner(this)
                        .setDismissWhenClicked(true)
                        .build();

                // Posted to the main looper with a 500 ms delay instead of being shown at once,
                // anchored above the list.
                handler.postDelayed(() -> balloon.showAlignTop(americanosRV), 500);
            }
        });
    }

    /**
     * Five players on one court, using five fixed rounds over shuffled positions. Tracing the
     * table, each position sits out exactly once. Round 1 uses 1 to 4, so position 5 rests; round
     * 5 uses 2, 4, 5 and 3, so position 1 rests.
     */
    private static List<RoundModel> resolveRoundsEvenSteven5(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 5) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        // Shuffling first makes the table's 1-based positions fall on random players.
        // Collections.shuffle works in place, so the caller's list is reordered as well.
        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        // fx(1, list, a, b, c, d) is one match: positions a and b against c and d. With one court,
        // each entry is a whole round.
        rounds.add(fx(1, playerArrayList, 1, 2, 3, 4));
        rounds.add(fx(1, playerArrayList, 1, 3, 4, 5));
        rounds.add(fx(1, playerArrayList, 1, 4, 2, 5));
        rounds.add(fx(1, playerArrayList, 1, 5, 2, 3));
        rounds.add(fx(1, playerArrayList, 2, 4, 5, 3));

        int round = 0, match = 0;

        // Prints the schedule to standard output as one numbered line per match, naming both
        // pairs. The match number keeps counting across rounds, not per round.
        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Six players on one court, using seven fixed rounds. Each round leaves two positions out;
     * round 1 plays 6 and 5 against 1 and 2, so 3 and 4 rest.
     */
    private static List<RoundModel> resolveRoundsEvenSteven6(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 6) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(1, playerArrayList, 6, 5, 1, 2));
        rounds.add(fx(1, playerArrayList, 3, 4, 1, 5));
        rounds.add(fx(1, playerArrayList, 5, 4, 6, 2));
        rounds.add(fx(1, playerArrayList, 1, 3, 6, 4));
        rounds.add(fx(1, playerArrayList, 6, 3, 5, 2));
        rounds.add(fx(1, playerArrayList, 1, 4, 3, 5));
        rounds.add(fx(1, playerArrayList, 3, 2, 1, 6));

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }


    /**
     * Seven players on one court, using ten fixed single-match rounds, so three positions rest
     * each round. Round 1 plays 2 and 4 against 1 and 5, resting 3, 6 and 7.
     */
    private static List<RoundModel> resolveRoundsEvenSteven7(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 7) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(1, playerArrayList, 2, 4, 1, 5));
        rounds.add(fx(1, playerArrayList, 7, 4, 3, 6));
        rounds.add(fx(1, playerArrayList, 1, 6, 2, 5));
        rounds.add(fx(1, playerArrayList, 3, 4, 7, 5));
        rounds.add(fx(1, playerArrayList, 7, 3, 2, 6));
        rounds.add(fx(1, playerArrayList, 1, 3, 4, 6));
        rounds.add(fx(1, playerArrayList, 5, 6, 1, 4));
        rounds.add(fx(1, playerArrayList, 7, 2, 3, 5));
        rounds.add(fx(1, playerArrayList, 2, 3, 5, 4));
        rounds.add(fx(1, playerArrayList, 7, 6, 2, 1));

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Nine players, using eighteen fixed one-court rounds with five players resting each time.
     * resolveRounds calls this only with one court. Because 9 / 4 is 2 in integer division, the
     * court check below always repacks the rounds in that case.
     */
    private static List<RoundModel> resolveRoundsEvenSteven9(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 9) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(1, playerArrayList, 2, 6, 7, 4));
        rounds.add(fx(1, playerArrayList, 1, 9, 8, 5));
        rounds.add(fx(1, playerArrayList, 3, 2, 8, 9));
        rounds.add(fx(1, playerArrayList, 6, 5, 7, 1));
        rounds.add(fx(1, playerArrayList, 4, 6, 3, 7));
        rounds.add(fx(1, playerArrayList, 1, 5, 2, 9));
        rounds.add(fx(1, playerArrayList, 7, 9, 2, 5));
        rounds.add(fx(1, playerArrayList, 8, 4, 6, 1));
        rounds.add(fx(1, playerArrayList, 4, 1, 3, 5));
        rounds.add(fx(1, playerArrayList, 7, 2, 6, 9));
        rounds.add(fx(1, playerArrayList, 4, 5, 8, 3));
        rounds.add(fx(1, playerArrayList, 2, 1, 7, 5));
        rounds.add(fx(1, playerArrayList, 3, 6, 5, 9));
        rounds.add(fx(1, playerArrayList, 3, 4, 8, 7));
        rounds.add(fx(1, playerArrayList, 4, 9, 8, 6));
        rounds.add(fx(1, playerArrayList, 3, 1, 8, 2));
        rounds.add(fx(1, playerArrayList, 7, 6, 3, 9));
        rounds.add(fx(1, playerArrayList, 4, 2, 8, 1));

        // With one court, fixToCourts keeps one match per round but reorders the rounds so that
        // players who have rested longest tend to play next.
        if (courts != playerArrayList.size() / 4) {
            rounds = fixToCourts(courts, rounds);
        }

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Singles round robin in which every list entry is one side, each placed alone in a Team. The
     * circle method gives each side one meeting with every other side. Sides are numbered from 1.
     * An odd count gets a phantom side N+1 whose pairings are dropped, so one side sits out each
     * round.
     */
    private static List<RoundModel> resolveTeam(int courts, List<PlayerModel> playerArrayList) {
        List<RoundModel> rounds = new ArrayList<>();

        int courtCount = playerArrayList.size() / 2;

        Collections.shuffle(playerArrayList);

        // round robin tournament algorithm
        boolean even = (playerArrayList.size() % 2) == 0;

        // Round count is N-1 for an even count and N for an odd one; 4 sides play 3 rounds and 5
        // sides play 5.
        int noOfPlayers = even ? playerArrayList.size() - 1 : playerArrayList.size();
        // Only the length of teams is used: the padded, always even count that sets how many
        // pairings the inner loop walks.
        Integer[] teams = new Integer[even ? playerArrayList.size() : playerArrayList.size() + 1];
        List<Integer> teamList = new ArrayList<>();

        for (int i = 0; i < teams.length; i++) {
            teams[i] = i + 1;
            teamList.add(i + 1);
        }

        for (int i = 0; i < noOfPlayers; i++) {
            // Holds 1-based indices for fxTeam, two per match. The odd case has one pairing fewer
            // than the padded count, so it has N-1 slots; for 5 sides that is 4 slots, or 2
            // matches.
            Integer[] roundTables = new Integer[even ? playerArrayList.size() : playerArrayList.size() - 1];

            int offset = 0;
            // Pairs first with last, second with second-last, and so on. Trace for 5 sides:
            // teamList is 1 to 6; (1,6) contains the phantom, so offset drops to -2; (2,5) then
            // lands in slots 0 and 1, and (3,4) in slots 2 and 3.
            for (int j = 0; j < teams.length; j += 2) {
                int team1 = teamList.get(j / 2);
                int team2 = teamList.get(teamList.size() - (j / 2) - 1);

                // A pairing is kept when neither number is above noOfPlayers, which only the
                // phantom can be. An even count never skips.
                if (even || (team1 <= noOfPlayers && team2 <= noOfPlayers)) {
                    roundTables[j + offset] = team1;
                    roundTables[j + offset + 1] = team2;
                } else {
                    offset -= 2;
                }
            }

            // courtCount is half the sides, rounded down, which equals the number of filled
            // pairings in every round. false lets fxTeam shuffle the court order.
            rounds.add(fxTeam(courtCount, playerArrayList, roundTables, false));

            // Rotates every position except the first: the last moves to index 1. For 4 sides,
            // [1,2,3,4] gives (1,4),(2,3); then [1,4,2,3] gives (1,3),(4,2); then [1,3,4,2] gives
            // (1,2),(3,4).
            teamList.add(1, teamList.remove(teamList.size() - 1));
        }

        // When fewer courts were requested than there are pairings per round, the matches are
        // repacked into rounds of that size.
        if (courts != courtCount) {
            rounds = fixToCourts(courts, rounds);
        }

        int round = 0, match = 0;

        // Singles output uses " vs " and one name per side, because each team here holds a single
        // player.
        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " vs ";

                    otherString += thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Mixed doubles over fixed tables for 4, 6, 8, 10, 12, 14 or 16 players; any other count
     * leaves the list empty. The tables read positions 1 to n/2 and n/2+1 to n as the two groups.
     * The 8-player table, for example, pairs each of 1 to 4 with each of 5 to 8 exactly once over
     * its four rounds.
     */
    private static List<RoundModel> resolveMix(int courts, List<PlayerModel> rawPlayers) {
        List<RoundModel> rounds = new ArrayList<>();

        int playerCount = rawPlayers.size();

        int courtCount = playerCount / 4;

        // Shuffle, then a stable sort. Players end up grouped by ascending getSex, while the order
        // inside each group stays random.
        Collections.shuffle(rawPlayers);
        rawPlayers.sort(new Comparator<PlayerModel>() {
            @Override
            public int compare(PlayerModel o1, PlayerModel o2) {
                return new Integer(o1.getSex()).compareTo(new Integer(o2.getSex()));
            }
        });

        // Four players give two rounds on one court: 1 and 4 against 3 and 2, then 1 and 3 against
        // 2 and 4.
        if (rawPlayers.size() == 4) {
            rounds.add(fx(1, rawPlayers, 1, 4, 3, 2));
            rounds.add(fx(1, rawPlayers, 1, 3, 2, 4));
        } else if (rawPlayers.size() == 6) {
            rounds.add(fx(1, rawPlayers, 1, 4, 2, 5));
            rounds.add(fx(1, rawPlayers, 1, 6, 3, 5));
            rounds.add(fx(1, rawPlayers, 2, 4, 3, 6));
            rounds.add(fx(1, rawPlayers, 1, 5, 2, 6));
            rounds.add(fx(1, rawPlayers, 3, 4, 1, 6));
        } else if (rawPlayers.size() == 8) {
            rounds.add(fx(2, rawPlayers, 1, 5, 2, 6, 3, 7, 4, 8));
            rounds.add(fx(2, rawPlayers, 1, 6, 3, 8, 2, 5, 4, 7));
            rounds.add(fx(2, rawPlayers, 1, 7, 4, 6, 2, 8, 3, 5));
            rounds.add(fx(2, rawPlayers, 1, 8, 2, 7, 3, 6, 4, 5));
        } else if (rawPlayers.size() == 10) {
            rounds.add(fx(2, rawPlayers, 8, 1, 9, 2, 10, 3, 6, 4));
            rounds.add(fx(2, rawPlayers, 8, 2, 10, 5, 7, 4, 9, 1));
            rounds.add(fx(2, rawPlayers, 6, 1, 9, 5, 7, 2, 8, 3));
            rounds.add(fx(2, rawPlayers, 8, 4, 6, 2, 7, 3, 10, 1));
            rounds.add(fx(2, rawPlayers, 9, 3, 10, 4, 6, 5, 7, 1));
            rounds.add(fx(2, rawPlayers, 7, 5, 9, 4, 6, 3, 10, 2));
        } else if (rawPlayers.size() == 12) {
            rounds.add(fx(3, rawPlayers, 1, 7, 2, 8, 3, 9, 4, 10, 5, 11, 6, 12));
            rounds.add(fx(3, rawPlayers, 2, 9, 3, 12, 4, 11, 5, 7, 6, 8, 10, 1));
            rounds.add(fx(3, rawPlayers, 3, 7, 4, 8, 5, 9, 2, 10, 1, 12, 6, 11));
            rounds.add(fx(3, rawPlayers, 4, 12, 1, 9, 2, 11, 6, 7, 5, 8, 3, 10));
            rounds.add(fx(3, rawPlayers, 5, 12, 1, 8, 2, 7, 4, 9, 11, 3, 6, 10));
            rounds.add(fx(3, rawPlayers, 2, 12, 11, 1, 3, 8, 6, 9, 7, 4, 5, 10));
        } else if (rawPlayers.size() == 14) {
            rounds.add(fx(3, rawPlayers, 1, 8, 2, 9, 3, 10, 4, 11, 5, 12, 6, 13));
            rounds.add(fx(3, rawPlayers, 7, 14, 13, 4, 12, 3, 11, 2, 10, 1, 9, 5));
            rounds.add(fx(3, rawPlayers, 8, 6, 7, 10, 9, 4, 11, 5, 12, 1, 14, 2));
            rounds.add(fx(3, rawPlayers, 6, 11, 13, 1, 2, 10, 4, 8, 3, 9, 7, 12));
            rounds.add(fx(3, rawPlayers, 14, 5, 6, 9, 8, 3, 13, 2, 4, 12, 1, 11));
            rounds.add(fx(3, rawPlayers, 7, 11, 1, 14, 10, 6, 13, 3, 12, 2, 8, 5));
            rounds.add(fx(3, rawPlayers, 9, 1, 4, 14, 10, 5, 12, 6, 2, 8, 7, 13));
        } else if (rawPlayers.size() == 16) {
            rounds.add(fx(4, rawPlayers, 1, 9, 2, 10, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15, 8, 16));
            rounds.add(fx(4, rawPlayers, 1, 11, 3, 13, 4, 14, 5, 16, 6, 15, 9, 8, 10, 7, 12, 2));
            rounds.add(fx(4, rawPlayers, 16, 6, 13, 2, 10, 8, 5, 11, 9, 7, 4, 15, 3, 14, 12, 1));
            rounds.add(fx(4, rawPlayers, 8, 12, 11, 2, 10, 6, 3, 15, 16, 1, 9, 5, 4, 13, 7, 14));
            rounds.add(fx(4, rawPlayers, 5, 15, 12, 7, 1, 10, 6, 11, 2, 14, 4, 9, 3, 16, 13, 8));
            rounds.add(fx(4, rawPlayers, 7, 11, 6, 9, 8, 14, 13, 1, 2, 15, 12, 5, 3, 10, 4, 16));
            rounds.add(fx(4, rawPlayers, 1, 15, 7, 16, 2, 9, 3, 12, 8, 11, 4, 10, 14, 5, 6, 13));
            rounds.add(fx(4, rawPlayers, 1, 14, 4, 11, 3, 9, 2, 16, 13, 7, 15, 8, 5, 10, 6, 12));
        }
        // courtCount is players / 4, so 6 players give 1 court and 14 give 3. A smaller requested
        // court count repacks the rounds.
        if (courts != courtCount) {
            rounds = fixToCourts(courts, rounds);
        }

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Builds only the opening round of a ranked format. After shuffling, positions 1 to
     * courtCount*4 are dealt in order, four per court, and any further players sit out. With 10
     * players on 2 courts, positions 9 and 10 rest.
     */
    private static List<RoundModel> resolveMexicano(int courtCount, List<PlayerModel> rawPlayers) {
        Collections.shuffle(rawPlayers);

        List<RoundModel> rounds = new ArrayList<>();
        Integer[] toAdd;

        toAdd = new Integer[courtCount * 4];

        for (int i = 0; i < toAdd.length; i++) {
            toAdd[i] = i + 1;
        }

        // A single call to fx produces the whole round. The returned list always holds exactly one
        // round.
        rounds.add(fx(courtCount, rawPlayers, toAdd));

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Opening round of the ranked singles format. courts*2 sides are paired in order: 1 against 2,
     * 3 against 4, and so on. Passing true to fxTeam keeps that court order instead of shuffling
     * it.
     */
    private static List<RoundModel> resolveTeamMexicano(int courts, List<PlayerModel> playerArrayList) {
        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();
        Integer[] toAdd;

        toAdd = new Integer[courts * 2];

        for (int i = 0; i < toAdd.length; i++) {
            toAdd[i] = i + 1;
        }

        rounds.add(fxTeam(courts, playerArrayList, toAdd, true));

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " vs ";

                    otherString += thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Eight players, using seven fixed two-court rounds in which all eight play every round. With
     * one court, the repack splits these into fourteen single-match rounds.
     */
    private static List<RoundModel> resolveRoundsEvenSteven8(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 8) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(2, playerArrayList, 4, 3, 5, 6, 8, 7, 2, 1));
        rounds.add(fx(2, playerArrayList, 5, 7, 8, 6, 3, 1, 4, 2));
        rounds.add(fx(2, playerArrayList, 6, 7, 3, 2, 5, 8, 4, 1));
        rounds.add(fx(2, playerArrayList, 6, 2, 5, 1, 4, 8, 3, 7));
        rounds.add(fx(2, playerArrayList, 3, 8, 5, 2, 4, 7, 6, 1));
        rounds.add(fx(2, playerArrayList, 8, 2, 4, 6, 3, 5, 7, 1));
        rounds.add(fx(2, playerArrayList, 8, 1, 3, 6, 4, 5, 7, 2));

        if (courts != playerArrayList.size() / 4) {
            rounds = fixToCourts(courts, rounds);
        }

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Ten players, using eleven fixed two-court rounds, each resting two positions; round 1 rests
     * 7 and 8. The repack runs even when two courts are requested, so the matches are always
     * regrouped and reordered by fixRestOrder.
     */
    private static List<RoundModel> resolveRoundsEvenSteven10(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 10) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(2, playerArrayList, 2, 9, 1, 5, 6, 10, 3, 4));
        rounds.add(fx(2, playerArrayList, 2, 10, 7, 4, 1, 9, 3, 5));
        rounds.add(fx(2, playerArrayList, 4, 1, 6, 3, 5, 9, 2, 7));
        rounds.add(fx(2, playerArrayList, 2, 8, 3, 7, 4, 9, 6, 1));
        rounds.add(fx(2, playerArrayList, 8, 9, 10, 4, 2, 5, 6, 7));
        rounds.add(fx(2, playerArrayList, 4, 5, 7, 8, 3, 10, 2, 6));
        rounds.add(fx(2, playerArrayList, 6, 4, 7, 5, 3, 1, 10, 8));
        rounds.add(fx(2, playerArrayList, 7, 10, 6, 8, 2, 4, 3, 9));
        rounds.add(fx(2, playerArrayList, 6, 9, 4, 8, 7, 1, 10, 5));
        rounds.add(fx(2, playerArrayList, 8, 5, 7, 9, 2, 3, 10, 1));
        rounds.add(fx(2, playerArrayList, 10, 9, 3, 8, 6, 5, 2, 1));

        rounds = fixToCourts(courts, rounds);

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Eleven players, using thirteen two-court rounds plus one single-court round, 27 matches in
     * all. The matches are always repacked into rounds of the requested court count.
     */
    private static List<RoundModel> resolveRoundsEvenSteven11(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 11) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(2, playerArrayList, 3, 7, 5, 10, 2, 6, 1, 8));
        rounds.add(fx(2, playerArrayList, 3, 4, 1, 10, 6, 7, 5, 8));
        rounds.add(fx(2, playerArrayList, 6, 11, 10, 3, 5, 4, 1, 7));
        rounds.add(fx(2, playerArrayList, 10, 11, 1, 6, 2, 4, 9, 3));
        rounds.add(fx(2, playerArrayList, 3, 8, 2, 11, 10, 7, 1, 9));
        rounds.add(fx(2, playerArrayList, 6, 4, 7, 11, 2, 10, 9, 8));
        rounds.add(fx(2, playerArrayList, 1, 5, 8, 11, 2, 7, 9, 6));
        rounds.add(fx(2, playerArrayList, 11, 4, 2, 3, 7, 8, 6, 10));
        rounds.add(fx(2, playerArrayList, 11, 1, 10, 4, 5, 9, 2, 8));
        rounds.add(fx(2, playerArrayList, 5, 3, 1, 2, 4, 8, 9, 7));
        rounds.add(fx(2, playerArrayList, 5, 11, 6, 8, 1, 3, 9, 10));
        rounds.add(fx(2, playerArrayList, 3, 11, 7, 4, 10, 8, 5, 2));
        rounds.add(fx(2, playerArrayList, 9, 2, 1, 4, 5, 7, 6, 3));
        // The final table round has only one match, so the last four positions listed here fill it
        // alone.
        rounds.add(fx(1, playerArrayList, 9, 11, 5, 6));

        rounds = fixToCourts(courts, rounds);

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Twelve players, using eleven fixed three-court rounds in which all twelve play, 33 matches
     * in total. On two courts the repack is accepted only as 17 rounds, the fewest that can hold
     * 33 matches two at a time (16 full rounds and one single). It must also leave no player
     * sitting out three rounds in a row; otherwise everything starts over.
     */
    private static List<RoundModel> resolveRoundsEvenSteven12(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 12) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(3, playerArrayList, 5, 7, 9, 10, 1, 12, 2, 8, 3, 6, 4, 11));
        rounds.add(fx(3, playerArrayList, 4, 12, 5, 11, 6, 9, 3, 7, 8, 10, 1, 2));
        rounds.add(fx(3, playerArrayList, 1, 9, 6, 10, 2, 11, 4, 5, 7, 12, 3, 8));
        rounds.add(fx(3, playerArrayList, 3, 5, 7, 8, 10, 12, 6, 11, 1, 4, 2, 9));
        rounds.add(fx(3, playerArrayList, 2, 12, 3, 9, 4, 7, 1, 5, 6, 8, 10, 11));
        rounds.add(fx(3, playerArrayList, 7, 10, 4, 8, 9, 11, 2, 3, 5, 12, 1, 6));
        rounds.add(fx(3, playerArrayList, 1, 3, 5, 6, 8, 12, 4, 9, 2, 10, 7, 11));
        rounds.add(fx(3, playerArrayList, 11, 12, 1, 7, 2, 5, 3, 10, 4, 6, 8, 9));
        rounds.add(fx(3, playerArrayList, 5, 8, 2, 6, 7, 9, 1, 11, 3, 12, 4, 10));
        rounds.add(fx(3, playerArrayList, 1, 10, 3, 4, 6, 12, 2, 7, 8, 11, 5, 9));
        rounds.add(fx(3, playerArrayList, 9, 12, 5, 10, 3, 11, 1, 8, 2, 4, 6, 7));

        if (courts != playerArrayList.size() / 4) {
            rounds = fixToCourts(courts, rounds);
        }

        // Each retry calls this method again, which reshuffles the same list and rebuilds and
        // repacks the rounds from scratch.
        if (courts == 2 && rounds.size() != 17) {
            return resolveRoundsEvenSteven12(courts, playerArrayList);
        } else if (courts == 2 && maxRest(rounds) >= 3) {
            return resolveRoundsEvenSteven12(courts, playerArrayList);
        }

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Returns the longest run of consecutive rounds any player sits out. Each player's counter
     * rises in rounds they miss and resets to 0 when they play, and maxRests keeps each player's
     * peak. Sitting out rounds 4, 5 and 6 and then playing gives 3.
     */
    private static int maxRest(List<RoundModel> rounds) {
        Map<String, Integer> rests = new HashMap<>();

        for (RoundModel thisRound : rounds) {
            for (Match thisMatch : thisRound.getMatches()) {
                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                // The first pass only registers every player id with a counter of 0, so players
                // who never appear in a round are not counted.
                while (thisMIT.hasNext()) {
                    rests.put(thisMIT.next().getId(), 0);
                }

                if (thisMOT != null) {
                    while (thisMOT.hasNext()) {
                        rests.put(thisMOT.next().getId(), 0);
                    }
                }
            }
        }

        Map<String, Integer> maxRests = new HashMap<>(rests);
        Set<String> roundPlayers;

        for (RoundModel thisRound : rounds) {
            roundPlayers = new HashSet<>();

            for (Match thisMatch : thisRound.getMatches()) {
                for (PlayerModel p : thisMatch.getTeam1().getPlayers()) {
                    for (PlayerModel p2 : thisMatch.getTeam2().getPlayers()) {
                        roundPlayers.add(p.getId());
                        roundPlayers.add(p2.getId());
                    }
                }
            }

            // Players missing from this round's set go one higher; players who played go back to
            // 0.
            for (String key : rests.keySet()) {
                if (!roundPlayers.contains(key)) {
                    rests.put(key, rests.get(key) + 1);
                } else {
                    rests.put(key, 0);
                }
            }

            for (Map.Entry<String, Integer> entry : rests.entrySet()) {
                if (entry.getValue() > maxRests.get(entry.getKey())) {
                    maxRests.put(entry.getKey(), entry.getValue());
                }
            }
        }

        int maxRest = 0;
        for (Map.Entry<String, Integer> entry : maxRests.entrySet()) {
            System.out.println(entry.getKey() + " rested " + entry.getValue() + " times");

            if (entry.getValue() > maxRest) {
                maxRest = entry.getValue();
            }
        }

        return maxRest;
    }

    /**
     * Sixteen players, using fifteen fixed four-court rounds with all sixteen playing in every
     * round. Fewer courts trigger the repack.
     */
    private static List<RoundModel> resolveRoundsEvenSteven16(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 16) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(4, playerArrayList, 4, 9, 6, 2, 12, 1, 3, 7, 11, 15, 13, 8, 14, 10, 5, 16));
        rounds.add(fx(4, playerArrayList, 1, 10, 14, 12, 4, 11, 15, 9, 16, 7, 3, 5, 13, 6, 2, 8));
        rounds.add(fx(4, playerArrayList, 5, 8, 2, 3, 6, 7, 16, 13, 14, 15, 9, 12, 4, 1, 10, 11));
        rounds.add(fx(4, playerArrayList, 16, 10, 11, 13, 3, 12, 9, 2, 4, 6, 7, 1, 15, 8, 5, 14));
        rounds.add(fx(4, playerArrayList, 4, 15, 8, 6, 5, 7, 1, 14, 10, 12, 3, 16, 2, 13, 11, 9));
        rounds.add(fx(4, playerArrayList, 7, 13, 2, 5, 4, 10, 12, 15, 9, 14, 1, 11, 3, 8, 6, 16));
        rounds.add(fx(4, playerArrayList, 11, 16, 6, 1, 8, 14, 9, 3, 2, 12, 15, 5, 4, 7, 13, 10));
        rounds.add(fx(4, playerArrayList, 9, 13, 10, 3, 1, 5, 15, 6, 4, 8, 14, 7, 12, 16, 11, 2));
        rounds.add(fx(4, playerArrayList, 4, 12, 16, 8, 11, 14, 7, 2, 13, 5, 1, 9, 6, 3, 10, 15));
        rounds.add(fx(4, playerArrayList, 14, 3, 6, 11, 4, 13, 5, 12, 15, 2, 7, 10, 1, 16, 8, 9));
        rounds.add(fx(4, playerArrayList, 10, 9, 8, 7, 16, 2, 15, 1, 6, 5, 12, 11, 4, 14, 3, 13));
        rounds.add(fx(4, playerArrayList, 15, 3, 13, 1, 7, 11, 12, 8, 4, 16, 2, 14, 5, 9, 10, 6));
        rounds.add(fx(4, playerArrayList, 4, 5, 9, 16, 10, 2, 14, 6, 3, 11, 7, 15, 8, 1, 13, 12));
        rounds.add(fx(4, playerArrayList, 2, 1, 8, 10, 4, 3, 11, 5, 12, 6, 14, 13, 7, 9, 16, 15));
        rounds.add(fx(4, playerArrayList, 13, 15, 16, 14, 9, 6, 12, 7, 8, 11, 5, 10, 4, 2, 1, 3));

        if (courts != playerArrayList.size() / 4) {
            rounds = fixToCourts(courts, rounds);
        }

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Twenty-four players, using twenty-three fixed six-court rounds with everyone playing each
     * round. Fewer courts trigger the repack.
     */
    private static List<RoundModel> resolveRoundsEvenSteven24(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 24) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(6, playerArrayList, 13, 4, 6, 21, 8, 18, 11, 17, 23, 10, 16, 1, 22, 20, 5, 12, 2, 9, 24, 15, 14, 19, 7, 3));
        rounds.add(fx(6, playerArrayList, 14, 5, 18, 16, 4, 6, 23, 9, 7, 22, 8, 24, 13, 1, 3, 2, 11, 20, 21, 19, 15, 12, 17, 10));
        rounds.add(fx(6, playerArrayList, 1, 3, 11, 12, 10, 24, 16, 20, 13, 19, 9, 15, 4, 8, 5, 21, 23, 7, 14, 17, 18, 22, 2, 6));
        rounds.add(fx(6, playerArrayList, 20, 17, 21, 22, 5, 7, 15, 3, 1, 14, 8, 2, 19, 9, 18, 24, 13, 6, 12, 10, 11, 23, 4, 16));
        rounds.add(fx(6, playerArrayList, 8, 23, 10, 9, 18, 11, 1, 21, 6, 12, 5, 17, 22, 16, 2, 7, 19, 4, 14, 15, 13, 3, 24, 20));
        rounds.add(fx(6, playerArrayList, 5, 18, 19, 2, 13, 9, 17, 22, 7, 21, 15, 23, 14, 11, 20, 12, 3, 24, 8, 16, 6, 1, 4, 10));
        rounds.add(fx(6, playerArrayList, 13, 12, 16, 7, 3, 19, 1, 20, 4, 18, 22, 24, 8, 5, 6, 15, 23, 2, 10, 11, 9, 17, 14, 21));
        rounds.add(fx(6, playerArrayList, 9, 6, 19, 22, 12, 16, 4, 2, 14, 8, 3, 10, 13, 24, 21, 23, 1, 5, 7, 17, 11, 15, 20, 18));
        rounds.add(fx(6, playerArrayList, 24, 21, 1, 15, 18, 10, 22, 5, 13, 17, 2, 11, 12, 3, 6, 7, 4, 14, 9, 20, 19, 8, 23, 16));
        rounds.add(fx(6, playerArrayList, 5, 20, 7, 8, 6, 14, 11, 21, 24, 9, 3, 23, 17, 2, 19, 10, 13, 16, 15, 18, 1, 4, 12, 22));
        rounds.add(fx(6, playerArrayList, 3, 4, 18, 2, 19, 1, 24, 7, 16, 15, 6, 20, 8, 22, 23, 14, 17, 12, 9, 11, 13, 21, 10, 5));
        rounds.add(fx(6, playerArrayList, 6, 19, 17, 23, 13, 2, 20, 8, 14, 7, 11, 4, 9, 1, 5, 15, 21, 10, 3, 22, 16, 24, 12, 18));
        rounds.add(fx(6, playerArrayList, 13, 15, 22, 14, 21, 17, 24, 5, 12, 19, 8, 10, 3, 6, 16, 11, 4, 23, 18, 1, 2, 20, 9, 7));
        rounds.add(fx(6, playerArrayList, 2, 16, 17, 8, 15, 22, 12, 23, 9, 3, 21, 18, 13, 10, 7, 4, 24, 6, 14, 20, 1, 11, 5, 19));
        rounds.add(fx(6, playerArrayList, 10, 7, 24, 11, 19, 18, 8, 6, 13, 20, 23, 1, 15, 21, 16, 14, 12, 9, 2, 5, 17, 3, 4, 22));
        rounds.add(fx(6, playerArrayList, 6, 5, 14, 3, 16, 9, 1, 7, 10, 2, 21, 4, 20, 23, 17, 18, 13, 22, 11, 19, 24, 12, 15, 8));
        rounds.add(fx(6, playerArrayList, 21, 12, 19, 23, 17, 24, 10, 14, 22, 11, 16, 5, 3, 8, 4, 9, 20, 15, 2, 1, 13, 7, 18, 6));
        rounds.add(fx(6, playerArrayList, 16, 17, 20, 4, 13, 23, 5, 3, 9, 14, 1, 12, 2, 24, 6, 11, 7, 18, 21, 8, 22, 10, 15, 19));
        rounds.add(fx(6, playerArrayList, 13, 11, 8, 9, 7, 20, 10, 6, 15, 17, 3, 18, 21, 16, 22, 1, 12, 4, 19, 24, 23, 5, 2, 14));
        rounds.add(fx(6, playerArrayList, 23, 22, 20, 3, 11, 8, 15, 4, 2, 21, 7, 19, 13, 18, 14, 12, 10, 16, 9, 5, 24, 1, 6, 17));
        rounds.add(fx(6, playerArrayList, 18, 14, 10, 1, 17, 19, 3, 16, 13, 5, 4, 24, 11, 7, 22, 9, 15, 2, 23, 6, 20, 21, 12, 8));
        rounds.add(fx(6, playerArrayList, 16, 6, 9, 21, 22, 2, 24, 14, 18, 23, 7, 12, 5, 4, 20, 19, 13, 8, 1, 17, 10, 15, 11, 3));
        rounds.add(fx(6, playerArrayList, 7, 15, 17, 4, 20, 10, 18, 9, 8, 1, 22, 6, 21, 3, 12, 2, 5, 11, 23, 24, 13, 14, 19, 16));

        if (courts != playerArrayList.size() / 4) {
            rounds = fixToCourts(courts, rounds);
        }

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Twenty players, using nineteen fixed rounds written with the five-court shorthand fx(list,
     * ...). Each row lists twenty positions, so everyone plays every round.
     */
    private static List<RoundModel> resolveRoundsEvenSteven20(int courts, List<PlayerModel> playerArrayList) {
        if (playerArrayList.size() != 20) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        Collections.shuffle(playerArrayList);

        List<RoundModel> rounds = new ArrayList<>();

        rounds.add(fx(playerArrayList, 20, 1, 6, 12, 2, 3, 17, 15, 4, 14, 5, 8, 7, 19, 18, 10, 9, 13, 11, 16));
        rounds.add(fx(playerArrayList, 11, 15, 13, 18, 6, 16, 7, 10, 9, 2, 1, 12, 20, 3, 8, 14, 4, 5, 19, 17));
        rounds.add(fx(playerArrayList, 6, 7, 2, 19, 11, 4, 3, 14, 20, 5, 10, 16, 13, 17, 15, 1, 8, 18, 9, 12));
        rounds.add(fx(playerArrayList, 10, 1, 11, 14, 20, 7, 12, 18, 15, 19, 17, 3, 8, 9, 4, 2, 13, 6, 5, 16));
        rounds.add(fx(playerArrayList, 15, 8, 7, 18, 17, 2, 19, 5, 10, 11, 6, 4, 12, 3, 13, 16, 20, 9, 14, 1));
        rounds.add(fx(playerArrayList, 20, 11, 16, 3, 12, 13, 8, 6, 14, 5, 15, 18, 17, 10, 9, 1, 19, 4, 2, 7));
        rounds.add(fx(playerArrayList, 2, 6, 4, 9, 16, 7, 17, 1, 19, 12, 11, 3, 20, 13, 18, 5, 14, 15, 10, 8));
        rounds.add(fx(playerArrayList, 16, 17, 12, 10, 2, 14, 13, 5, 20, 15, 1, 7, 4, 8, 6, 11, 18, 9, 19, 3));
        rounds.add(fx(playerArrayList, 1, 11, 2, 5, 20, 17, 3, 9, 6, 10, 8, 13, 18, 19, 14, 12, 4, 16, 15, 7));
        rounds.add(fx(playerArrayList, 6, 18, 17, 9, 8, 12, 10, 15, 1, 2, 16, 14, 3, 13, 4, 7, 20, 19, 5, 11));
        rounds.add(fx(playerArrayList, 20, 2, 7, 13, 3, 4, 18, 16, 5, 15, 6, 9, 8, 1, 19, 11, 10, 14, 12, 17));
        rounds.add(fx(playerArrayList, 12, 16, 14, 19, 7, 17, 8, 11, 10, 3, 2, 13, 20, 4, 9, 15, 5, 6, 1, 18));
        rounds.add(fx(playerArrayList, 7, 8, 3, 1, 12, 5, 4, 15, 20, 6, 11, 17, 14, 18, 16, 2, 9, 19, 10, 13));
        rounds.add(fx(playerArrayList, 11, 2, 12, 15, 20, 8, 13, 19, 16, 1, 18, 4, 9, 10, 5, 3, 14, 7, 6, 17));
        rounds.add(fx(playerArrayList, 16, 9, 8, 19, 18, 3, 1, 6, 11, 12, 7, 5, 13, 4, 14, 17, 20, 10, 15, 2));
        rounds.add(fx(playerArrayList, 20, 12, 17, 4, 13, 14, 9, 7, 15, 6, 16, 19, 18, 11, 10, 2, 1, 5, 3, 8));
        rounds.add(fx(playerArrayList, 3, 7, 5, 10, 17, 8, 18, 2, 1, 13, 12, 4, 20, 14, 19, 6, 15, 16, 11, 9));
        rounds.add(fx(playerArrayList, 17, 18, 13, 11, 3, 15, 14, 6, 20, 16, 2, 8, 5, 9, 7, 12, 19, 10, 1, 4));
        rounds.add(fx(playerArrayList, 2, 12, 3, 6, 20, 18, 4, 10, 7, 11, 9, 14, 19, 1, 15, 13, 5, 17, 16, 8));

        if (courts != playerArrayList.size() / 4) {
            rounds = fixToCourts(courts, rounds);
        }

        int round = 0, match = 0;

        for (RoundModel thisRound : rounds) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return rounds;
    }

    /**
     * Builds one round of singles matches from 1-based positions in arr, two per court: arr
     * {1,2,3,4} on two courts gives 1 against 2 and 3 against 4. Extra entries are ignored. Too
     * few entries make the iterator throw NoSuchElementException.
     */
    public static RoundModel fxTeam(int courtCount, List<PlayerModel> playerArrayList, Integer[] arr, boolean mexicano) {
        Iterator<Integer> it = Arrays.asList(arr).iterator();

        RoundModel rm = new RoundModel();

        for (int i = 0; i < courtCount; i++) {
            rm.getMatches().add(
                    new Match(new Team(playerArrayList.get(it.next() - 1)),
                            new Team(playerArrayList.get(it.next() - 1))));
        }

        // The round-robin caller passes false and gets a random court order. The ranked caller
        // passes true and keeps the dealt order.
        if (!mexicano) {
            Collections.shuffle(rm.getMatches());
        }

        return rm;
    }

    /**
     * Builds one doubles round. For each court, four consecutive 1-based positions form pair one
     * and pair two, so fx(2, list, 1,5,2,6,3,7,4,8) gives 1 and 5 against 2 and 6, then 3 and 7
     * against 4 and 8. Entries past courtCount*4 are ignored; too few make the iterator throw.
     */
    public static RoundModel fx(int courtCount, List<PlayerModel> playerArrayList, Integer... arr) {
        Iterator<Integer> it = Arrays.asList(arr).iterator();

        RoundModel rm = new RoundModel();

        for (int i = 0; i < courtCount; i++) {
            rm.getMatches().add(
                    new Match(new Team(playerArrayList.get(it.next() - 1), playerArrayList.get(it.next() - 1)),
                            new Team(playerArrayList.get(it.next() - 1), playerArrayList.get(it.next() - 1))));
        }

        return rm;
    }

    /**
     * Five-court shorthand used by the twenty-player table.
     */
    private static RoundModel fx(List<PlayerModel> playerArrayList, Integer... arr) {
        return fx(5, playerArrayList, arr);
    }

    /**
     * Greedy team search for player counts that are multiples of 4 and have no table. Each round
     * tries to seat courtCount matches made of teams not used in any earlier round, trying new
     * starting teams when the first choice blocks the rest. The search stops at the first round
     * that finds no match at all.
     */
    private static List<RoundModel> resolveRoundsEvenSteven(int courts, List<PlayerModel> playerArrayList) {
        if ((playerArrayList.size() % 4) != 0) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        int courtCount = playerArrayList.size() / 4;

        List<RoundModel> rounds = new ArrayList<>();
        // Teams placed in earlier rounds. nextTeam skips any team equal to one in here, so no team
        // is repeated across rounds.
        Set<Team> usedTeams = new HashSet<>();

        PlayerModel[] pArr = playerArrayList.toArray(new PlayerModel[0]);

        // Insertion order gives nextTeam a stable scan order that step can later rotate.
        // Duplicates are dropped according to Team.equals.
        LinkedHashSet<Team> allTeams = new LinkedHashSet<>();

        for (PlayerModel p : pArr) {
            for (PlayerModel pp : pArr) {
                if (!p.equals(pp)) {
                    allTeams.add(new Team(p, pp));
                }
            }
        }

        // Stays true while each new round still finds at least one match.
        boolean fresh = true;

        while (fresh) {
            RoundModel rm = new RoundModel();
            Set<Team> currentRoundTeams = new LinkedHashSet<>();
            Set<Team> currentRoundOponents = new LinkedHashSet<>();
            // Teams already tried as the first team of this round. Keeping them excluded makes
            // each new attempt start from a different team.
            Set<Team> newTeamsChecked = new HashSet<>();
            // Counts attempts. At most allTeams.size() attempts are made, after which a round
            // short of courtCount is accepted as it is.
            int checkLevel = 0;

            // Each pass clears both sets and rebuilds the round from scratch, starting from the
            // next untried first team.
            while (currentRoundTeams.size() < courtCount && checkLevel < allTeams.size()) {
                currentRoundTeams.clear();
                currentRoundOponents.clear();

                for (int i = 0; i < courtCount; i++) {
                    // Teams whose players are already busy in this attempt. nextTeam rejects any
                    // team that shares a player with them.
                    Set<Team> allCheckedTeams = new HashSet<>(currentRoundTeams);
                    // Rebuilt for each court from newTeamsChecked, so candidates rejected while
                    // filling one court can still be tried for the next court.
                    Set<Team> checkedTeams = new HashSet<>(newTeamsChecked);

                    allCheckedTeams.addAll(currentRoundOponents);

                    Team teamToTry = nextTeam(usedTeams, allTeams, allCheckedTeams, checkedTeams);
                    Team oponentToTry = null;

                    // Only the first court's opening choice is recorded, which is what makes later
                    // attempts start elsewhere.
                    if (i == 0) {
                        newTeamsChecked.add(teamToTry);
                    }

                    // Tries each candidate in turn: mark it as taken and look for an opponent that
                    // shares no player with the round. If none exists, release its players and
                    // move on. A candidate stays in checkedTeams, so it is not offered again for
                    // this court.
                    while (teamToTry != null) {
                        checkedTeams.add(teamToTry);
                        allCheckedTeams.add(teamToTry);

                        oponentToTry = nextTeam(usedTeams, allTeams, allCheckedTeams, checkedTeams);

                        if (oponentToTry != null) {
                            break;
                        }

                        allCheckedTeams.remove(teamToTry);

                        teamToTry = nextTeam(usedTeams, allTeams, allCheckedTeams, checkedTeams);
                    }

                    // teamToTry and oponentToTry are non-null together here, so the two sets stay
                    // the same length and pair up in order below.
                    if (teamToTry != null) {
                        currentRoundTeams.add(teamToTry);
                    }

                    allCheckedTeams.addAll(currentRoundTeams);

                    if (oponentToTry != null) {
                        currentRoundOponents.add(oponentToTry);
                    }
                }

                checkLevel++;
            }

            // The iterators walk both insertion-ordered sets in step, so the n-th team meets the
            // n-th opponent.
            Iterator<Team> teamIt = currentRoundTeams.iterator();
            Iterator<Team> oponentIt = currentRoundOponents.iterator();

            while (teamIt.hasNext()) {
                Team teamOne = teamIt.next();

                if (oponentIt.hasNext()) {
                    Team teamTwo = oponentIt.next();

                    Match match = new Match(teamOne, teamTwo);

                    rm.getMatches().add(match);
                }
            }

            // A round with at least one match is kept even when it has fewer than courtCount
            // matches; an empty round ends the search.
            if (!rm.getMatches().isEmpty()) {
                for (Match match : rm.getMatches()) {
                    usedTeams.add(match.getTeam1());
                    usedTeams.add(match.getTeam2());
                }

                rounds.add(rm);
            } else {
                fresh = false;
            }

            // rotate the team order before searching the next round
            if (playerArrayList.size() == 12) {
                // Twelve players advance the team order by courtCount*2+1 positions; on three
                // courts that is 7.
                step(allTeams, courtCount * 2 + 1);
            } else if (allTeams.size() > 200) {
                // Over 200 teams, the order advances by courtCount*2+4 positions.
                step(allTeams, courtCount * 2 + 4);
            } else if (allTeams.size() > 165) {
                // From 166 to 200 teams, a flat 165 positions move; sets of 165 or fewer keep
                // their order.
                step(allTeams, 165);
            }
        }

        // courtCount is players / 4. A smaller requested court count repacks the rounds.
        if (courts != courtCount) {
            rounds = fixToCourts(courts, rounds);
        }

        int num = 0, matchNum = 0;

        for (RoundModel thisRound : rounds) {
            num++;

            System.out.println("Round " + num);

            for (Match thisMatch : thisRound.getMatches()) {
                matchNum++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(matchNum + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }
        return rounds;
    }

    /**
     * Repacks all matches of rounds into rounds of courtCount matches and orders them to share out
     * rests. It starts with the matches in their given order and with no earlier attempts
     * recorded.
     */
    private static List<RoundModel> fixToCourts(int courtCount, List<RoundModel> rounds) {
        return fixToCourts(courtCount, rounds, 0, new ArrayList<>());
    }

    /**
     * Packs the flattened matches greedily. Each new round takes, per court, the first remaining
     * match that shares no player with matches already in it. Up to 15 retries on a shuffled order
     * follow whenever a round other than the last comes out short. After the 15th retry, the
     * attempt with the fewest rounds wins. Rounds are then sorted by match count, largest first,
     * and passed to fixRestOrder.
     */
    private static List<RoundModel> fixToCourts(int courtCount, List<RoundModel> rounds, int times, List<List<RoundModel>> triedRounds) {
        List<RoundModel> newRounds = new ArrayList<>();
        List<Match> rest = new ArrayList<>();

        for (RoundModel round : rounds) {
            for (Match match : round.getMatches()) {
                rest.add(match);
            }
        }

        // The first pass keeps the input order; only the retries shuffle.
        if (times > 0) {
            Collections.shuffle(rest);
        }

        while (!rest.isEmpty()) {
            // The bound is recomputed as rest shrinks. Every round built here starts with rest
            // non-empty, so its first court always gets a match and no round is empty. With 5
            // matches on 2 courts this builds rounds of 2, 2 and 1.
            for (int i = 0; i <= (rest.size() / courtCount); i++) {
                RoundModel rm = new RoundModel();

                // After the first round, matches for which the last built round's contains check
                // is false come first. Once a match is taken, the search restarts over rest in
                // plain order.
                Iterator<Match> it = newRounds.size() > 0 ? sort(rest, newRounds.get(newRounds.size() - 1)).iterator() : rest.iterator();

                for (int j = 0; j < courtCount; j++) {
                    boolean added = false;

                    while (!added && it.hasNext()) {
                        Match match = it.next();
                        // Skips matches that share a player with this round; each skip prints an
                        // m.
                        if (!containsPlayer(rm.getMatches(), match)) {
                            rm.getMatches().add(match);

                            rest.remove(match);

                            // After each pick a fresh iterator over rest is taken, because rest
                            // has just lost an element.
                            it = rest.iterator();
                            added = true;
                        } else {
                            System.out.print("m");
                        }
                    }
                }

                newRounds.add(rm);
            }
        }

        // Below 15 attempts, a short round anywhere but last triggers another shuffled try, and
        // this attempt is kept in triedRounds.
        if (times < 15) {
            // Only rounds before the last are checked. The last round may be short because the
            // match count need not divide evenly, as with 33 matches on 2 courts.
            for (int i = 0; i < newRounds.size() - 1; i++) {
                if (newRounds.get(i).getMatches().size() != courtCount) {
                    triedRounds.add(newRounds);

                    return fixToCourts(courtCount, rounds, times + 1, triedRounds);
                }
            }
        } else if (times > 0) {
            triedRounds.add(newRounds);
            // Attempts are ranked by how many rounds they produced, fewest first. The final
            // attempt built above is included.
            Collections.sort(triedRounds, (o1, o2) -> new Integer(o1.size()).compareTo(new Integer(o2.size())));
            // The sort is stable, so full rounds keep their order and short ones move to the end.
            triedRounds.get(0).sort((o1, o2) -> new Integer(o2.getMatches().size()).compareTo(o1.getMatches().size()));
            return fixRestOrder(triedRounds.get(0));
        }

        // This is reached when every round before the last is full, or on a first pass that needed
        // no retry.
        newRounds.sort((o1, o2) -> new Integer(o2.getMatches().size()).compareTo(o1.getMatches().size()));
        return fixRestOrder(newRounds);
    }

    /**
     * Rebuilds the round order greedily. getBest picks, from the rounds not yet placed, the one
     * that best seats the players who have rested longest given the rounds already placed, and
     * that round is appended. Finally the rounds are stably sorted by match count, largest first,
     * which moves any short rounds to the end.
     */
    public static List<RoundModel> fixRestOrder(List<RoundModel> omgs) {
        List<RoundModel> from = new ArrayList<>(omgs);
        List<RoundModel> newOmg = new ArrayList<>();

        // Shared PlayerModel objects, keyed by id. getBest overwrites their played and rested
        // counters on every call, so the values left behind reflect the last pick.
        Map<String, PlayerModel> allPlayers = getAllPlayers(omgs);

        while (from.size() > 0) {

            int index = getBest(newOmg, from, allPlayers);

            newOmg.add(from.get(index));
            from.remove(index);
        }

        // The stable sort keeps the greedy order among rounds with the same number of matches.
        Collections.sort(newOmg, (o1, o2) -> new Integer(o2.getMatches().size()).compareTo(o1.getMatches().size()));

        return newOmg;
    }

    /**
     * Maps each id to its player across all matches. A team may hold one or two players, so the
     * second player of each team is read only when present; this lets singles and doubles rounds
     * share the code.
     */
    private static Map<String, PlayerModel> getAllPlayers(List<RoundModel> omgs) {
        Map<String, PlayerModel> allPlayers = new HashMap<>();

        for (RoundModel thisRound : omgs) {
            for (Match thisMatch : thisRound.getMatches()) {
                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2().getPlayers().iterator();

                PlayerModel thisId = thisMIT.next();

                allPlayers.put(thisId.getId(), thisId);

                if (thisMIT.hasNext()) {
                    thisId = thisMIT.next();

                    allPlayers.put(thisId.getId(), thisId);
                }

                thisId = thisMOT.next();

                allPlayers.put(thisId.getId(), thisId);

                if (thisMOT.hasNext()) {
                    thisId = thisMOT.next();

                    allPlayers.put(thisId.getId(), thisId);
                }
            }
        }

        return allPlayers;
    }

    /**
     * Scores each player in the unplaced rounds by how long they have rested, looking back from
     * the newest placed round. It then returns the index in from of the round that seats most of
     * the lowest-scored players.
     */
    private static int getBest(List<RoundModel> newOmg, List<RoundModel> from, Map<String, PlayerModel> allPlayers) {
        List<RoundModel> trickleLeft = new ArrayList<>(newOmg);

        // TRICKLE LEFT
        int trickleSize = trickleLeft.size() - 1;
        Integer trickleCounter = 0;

        // Reverses trickleLeft in place: each step moves the current last element to position
        // trickleCounter. [A,B,C,D] becomes [D,A,B,C], then [D,C,A,B], then [D,C,B,A], so the
        // newest placed round comes first. An empty or one-element list is left as is.
        while (trickleCounter < trickleSize) {
            trickleLeft.add(trickleCounter, trickleLeft.remove(trickleSize));

            trickleCounter++;
        }
        // TRICKLE LEFT

        Map<String, Integer> scoread = new HashMap<>();

        // Every player in the unplaced rounds starts at score 0. A more negative score later means
        // a longer rest.
        for (RoundModel thisRound : from) {
            for (Match thisMatch : thisRound.getMatches()) {
                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2().getPlayers().iterator();

                scoread.put(thisMIT.next().getId(), 0);

                if (thisMIT.hasNext()) {
                    scoread.put(thisMIT.next().getId(), 0);
                }

                scoread.put(thisMOT.next().getId(), 0);

                if (thisMOT.hasNext()) {
                    scoread.put(thisMOT.next().getId(), 0);
                }
            }
        }

        Set<String> usedIds = new HashSet<>();
        int currentRest = 0;

        // Resets the counters on the shared players before recounting them from the placed rounds.
        for (PlayerModel value : allPlayers.values()) {
            value.setRested(0);
            value.setPlayed(0);
        }

        // Walks the placed rounds newest first. played counts every game in them. Rest scoring
        // continues only while fewer ids have been seen in placed rounds than there are scored
        // players.
        for (RoundModel thisRound : trickleLeft) {
            Iterator<Match> rmsm = thisRound.getMatches().iterator();
            Set<String> playedThisRound = new HashSet<>();

            while (rmsm.hasNext()) {
                Match thisMatch = rmsm.next();

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2().getPlayers().iterator();

                String id = thisMIT.next().getId();
                String id2 = thisMIT.hasNext() ? thisMIT.next().getId() : null;

                String id3 = thisMOT.next().getId();
                String id4 = thisMOT.hasNext() ? thisMOT.next().getId() : null;

                allPlayers.get(id).setPlayed(allPlayers.get(id).getPlayed() + 1);

                if (id2 != null) {
                    allPlayers.get(id2).setPlayed(allPlayers.get(id2).getPlayed() + 1);
                }

                allPlayers.get(id3).setPlayed(allPlayers.get(id3).getPlayed() + 1);

                if (id4 != null) {
                    allPlayers.get(id4).setPlayed(allPlayers.get(id4).getPlayed() + 1);
                }
            }

            if (usedIds.size() < scoread.size()) {
                rmsm = thisRound.getMatches().iterator();

                while (rmsm.hasNext()) {
                    Match thisMatch = rmsm.next();
                    Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                    Iterator<PlayerModel> thisMOT = thisMatch.getTeam2().getPlayers().iterator();

                    String id = thisMIT.next().getId();
                    String id2 = thisMIT.hasNext() ? thisMIT.next().getId() : null;

                    String id3 = thisMOT.next().getId();
                    String id4 = thisMOT.hasNext() ? thisMOT.next().getId() : null;

                    playedThisRound.add(id);

                    if (id2 != null) {
                        playedThisRound.add(id2);
                    }

                    playedThisRound.add(id3);

                    if (id4 != null) {
                        playedThisRound.add(id4);
                    }
                }

                usedIds.addAll(playedThisRound);
                int increased = 0;

                for (String key : scoread.keySet()) {
                    if (!playedThisRound.contains(key)) {
                        // The first round with resters marks all of them -1. After that, only
                        // players already at the current deepest value who also rested go one
                        // lower. Trace: the newest round rests A and B, so both become -1; the
                        // next rests B and C, so B becomes -2 while C stays 0; B ends with the
                        // lowest score.
                        if (currentRest == 0 || scoread.get(key) == currentRest) {
                            scoread.put(key, scoread.get(key) - 1);
                            increased = scoread.get(key);
                            allPlayers.get(key).setRested(scoread.get(key));
                        }
                    }
                }

                // The threshold moves only when someone was lowered this round, so a round without
                // a matching rester leaves it unchanged.
                if (increased != 0) {
                    currentRest = increased;
                }
            }
        }

        // The TreeMap orders players by id, so players with tied scores enter ls in id order.
        Map<String, Integer> sortedScore = new TreeMap<>(scoread);

        // The lowest score, meaning the longest rest found. With no placed rounds, every score is
        // 0, so every player qualifies.
        int restValue = entriesSortedByValues(sortedScore).first().getValue();

        List<PlayerModel> ls = new ArrayList<>();

        for (Map.Entry<String, Integer> ss : sortedScore.entrySet()) {
            if (ss.getValue() == restValue) {
                ls.add(allPlayers.get(ss.getKey()));
            }
        }

        // false allows one narrowing step when no single round seats all of these players.
        return findFirstOmgWithPlayer(from, ls, false);
    }

    /**
     * Orders a map's entries by value in a TreeSet. Returning 1 on equal values means no two
     * entries compare as equal, so entries that share a value are all kept instead of being
     * merged. first() is then an entry with the smallest value.
     */
    static <K, V extends Comparable<? super V>> SortedSet<Map.Entry<K, V>> entriesSortedByValues(Map<K, V> map) {
        SortedSet<Map.Entry<K, V>> sortedEntries = new TreeSet<Map.Entry<K, V>>(
                new Comparator<Map.Entry<K, V>>() {
                    @Override
                    public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                        int res = e1.getValue().compareTo(e2.getValue());

                        return res != 0 ? res : 1;
                    }
                }
        );

        sortedEntries.addAll(map.entrySet());

        return sortedEntries;
    }

    /**
     * Returns the index in from of the round that seats the most players of ls; ties go to the
     * earliest round, and the result is 0 if no round seats any. When no round seats them all and
     * the list has not been narrowed yet, it retries once with only those in ls who have played
     * the fewest games.
     */
    private static int findFirstOmgWithPlayer(List<RoundModel> from, List<PlayerModel> ls, boolean reducedList) {
        int index = 0;
        int adder = 0;
        int maxCount = 0;

        for (RoundModel thisRound : from) {
            int rm = 0;

            for (Match thisMatch : thisRound.getMatches()) {
                // Each player in ls is matched against all four slots of the match, so the count
                // adds one for every listed player the round seats.
                for (PlayerModel s : ls) {
                    Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                    Iterator<PlayerModel> thisMOT = thisMatch.getTeam2().getPlayers().iterator();

                    String id = thisMIT.next().getId();
                    String id2 = thisMIT.hasNext() ? thisMIT.next().getId() : null;

                    String id3 = thisMOT.next().getId();
                    String id4 = thisMOT.hasNext() ? thisMOT.next().getId() : null;

                    if (id.equals(s.getId())) {
                        rm++;
                    }
                    if (id2 != null && id2.equals(s.getId())) {
                        rm++;
                    }
                    if (id3.equals(s.getId())) {
                        rm++;
                    }
                    if (id4 != null && id4.equals(s.getId())) {
                        rm++;
                    }
                }
            }

            // Strictly greater keeps the earliest round among equal counts.
            if (rm > maxCount) {
                maxCount = rm;
                index = adder;
            }

            adder++;
        }

        // Narrowing to the least-played players gives them priority when the whole group cannot
        // play together. For example, if three players rested equally and one has played fewer
        // games, that one's round is chosen.
        if (!reducedList && maxCount < ls.size()) {
            int minPlayed = Integer.MAX_VALUE;

            for (PlayerModel pm : ls) {
                if (pm.getPlayed() < minPlayed) {
                    minPlayed = pm.getPlayed();
                }
            }

            final int minPlayedFinal = minPlayed;

            index = findFirstOmgWithPlayer(from, ls.stream().filter(m -> m.getPlayed() == minPlayedFinal).collect(Collectors.toList()), true);
        }

        return index;
    }

    /**
     * Returns rest reordered: matches for which roundModel.contains is false come first, then the
     * others, each group in rest order. rest itself is left unchanged.
     */
    private static List<Match> sort(List<Match> rest, RoundModel roundModel) {
        List<Match> ls = new ArrayList<>();

        for (Match match : rest) {
            if (!roundModel.contains(match)) {
                ls.add(match);
            }
        }

        for (Match match : rest) {
            if (!ls.contains(match)) {
                ls.add(match);
            }
        }

        return ls;
    }

    /**
     * True when m shares any player, on either team, with any match in matches. Players are
     * compared with PlayerModel.equals.
     */
    private static boolean containsPlayer(List<Match> matches, Match m) {
        for (Match match : matches) {
            for (PlayerModel p : match.getTeam1().getPlayers()) {
                for (PlayerModel p2 : m.getTeam1().getPlayers()) {
                    if (p.equals(p2)) {
                        return true;
                    }
                }

                for (PlayerModel p2 : m.getTeam2().getPlayers()) {
                    if (p.equals(p2)) {
                        return true;
                    }
                }
            }

            for (PlayerModel p : match.getTeam2().getPlayers()) {
                for (PlayerModel p2 : m.getTeam1().getPlayers()) {
                    if (p.equals(p2)) {
                        return true;
                    }
                }

                for (PlayerModel p2 : m.getTeam2().getPlayers()) {
                    if (p.equals(p2)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Moves the first team of the insertion-ordered set to the end i times, one recursion level
     * per move. Re-adding a removed element places it last in a LinkedHashSet. An i of 0 does
     * nothing.
     */
    private static void step(LinkedHashSet<Team> allTeams, int i) {
        if (i == 0) {
            return;
        }
        Team[] allTeamsArr = allTeams.toArray(new Team[0]);

        allTeams.remove(allTeamsArr[0]);
        allTeams.add(allTeamsArr[0]);

        step(allTeams, i - 1);
    }

    private static List<RoundModel> resolveRoundsEven1(int courtCount, List<PlayerModel> playerArrayList) {
        // Round count formula
        double rounds = playerArrayList.size() / (courtCount * 1.0) / 4.0;

        if ((playerArrayList.size() % 4) != 0) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        List<RoundModel> list = new ArrayList<>();
        RoundModel rm;
        Set<Team> usedTeams = new HashSet<>();

        Collections.shuffle(playerArrayList);

        PlayerModel[] pArr = playerArrayList.toArray(new PlayerModel[0]);

        Set<Team> allTeams = new HashSet<>();

        for (PlayerModel p : pArr) {
            for (PlayerModel pp : pArr) {
                if (!p.equals(pp)) {
                    allTeams.add(new Team(p, pp));
                }
            }
        }

        int round;

        for (round = 0; round < rounds; round++) {
            for (int r = 1; r < pArr.length; r++) {
                rm = new RoundModel();
                Set<Team> currentTeams = new HashSet<>();

                for (int i = 0; i < courtCount; i++) {
                    Team team = nextTeam(usedTeams, pArr, currentTeams);

                    if (team != null) {
                        currentTeams.add(team);
                    }

                    team = nextTeam(usedTeams, pArr, currentTeams);

                    if (team != null) {
                        currentTeams.add(team);
                    }
                }

                Iterator<Team> iterator = currentTeams.iterator();

                while (iterator.hasNext()) {
                    Team teamOne = iterator.next();

                    if (iterator.hasNext()) {
                        Team teamTwo = iterator.next();

                        Match match = new Match(teamOne, teamTwo);

                        rm.getMatches().add(match);
                    }
                }

                if (rm.getMatches().size() == courtCount) {
                    for (Match match : rm.getMatches()) {
                        usedTeams.add(match.getTeam1());
                        usedTeams.add(match.getTeam2());
                    }

                    list.add(rm);
                } else if (!rm.getMatches().isEmpty()) {
                    usedTeams.add(rm.getMatches().get(0).getTeam1());

                    r--;
                }
            }
        }

        HashMap<String, Integer> meetNumbers = new HashMap<>();

        for (int i = 0; i < (playerArrayList.size() - 1); i++) {
            for (PlayerModel p : playerArrayList) {
                for (PlayerModel p2 : playerArrayList) {
                    Integer number = meetNumbers.get(getOponentsString(p.getId(), p2.getId()));
                }
            }
        }

        return list;
    }

    /**
     * Greedy doubles schedule used for 4, 32, 64 and 128 players, since the other power-of-two
     * sizes have tables. rounds is players / courts / 4, so 32 players on 8 courts gives 1.0,
     * meaning one pass of up to 31 rounds; fewer courts mean more passes.
     */
    private static List<RoundModel> resolveRoundsEven(int courtCount, List<PlayerModel> playerArrayList) {
        // Round count formula
        double rounds = playerArrayList.size() / (courtCount * 1.0) / 4.0;

        if ((playerArrayList.size() % 4) != 0) {
            throw new RuntimeException("AJABAJA COUNT!!");
        }

        List<RoundModel> list = new ArrayList<>();
        RoundModel rm;
        Set<Team> usedTeams = new HashSet<>();

        Collections.shuffle(playerArrayList);

        int round = 0;
        PlayerModel[] pArr = playerArrayList.toArray(new PlayerModel[0]);

        Set<Team> allTeams = new HashSet<>();

        for (PlayerModel p : pArr) {
            for (PlayerModel pp : pArr) {
                if (!p.equals(pp)) {
                    allTeams.add(new Team(p, pp));
                }
            }
        }

        // Each pass tries one round per other player; r is stepped back below when a round has to
        // be retried.
        for (round = 0; round < rounds; round++) {
            for (int r = 1; r < pArr.length; r++) {
                rm = new RoundModel();
                Set<Team> currentTeams = new HashSet<>();

                // For each court, takes two teams in turn. Each is the first unused pair, in
                // player-array order, with no player already in currentTeams.
                for (int i = 0; i < courtCount; i++) {
                    Team team = nextTeam(usedTeams, pArr, currentTeams);

                    if (team != null) {
                        currentTeams.add(team);
                    }

                    team = nextTeam(usedTeams, pArr, currentTeams);

                    if (team != null) {
                        currentTeams.add(team);
                    }
                }

                // Teams are paired two by two in the set's iteration order, and a trailing single
                // team is dropped.
                Iterator<Team> iterator = currentTeams.iterator();

                while (iterator.hasNext()) {
                    Team teamOne = iterator.next();

                    if (iterator.hasNext()) {
                        Team teamTwo = iterator.next();

                        Match match = new Match(teamOne, teamTwo);

                        rm.getMatches().add(match);
                    }
                }

                // A full round is kept and its teams are marked used. A partial round is dropped,
                // its first team is marked used so the next try avoids it, and r is stepped back
                // to retry. An empty result just moves on.
                if (rm.getMatches().size() == courtCount) {
                    for (Match match : rm.getMatches()) {
                        usedTeams.add(match.getTeam1());
                        usedTeams.add(match.getTeam2());
                    }

                    list.add(rm);
                } else if (!rm.getMatches().isEmpty()) {
                    usedTeams.add(rm.getMatches().get(0).getTeam1());

                    r--;
                }
            }
        }

        HashMap<String, Integer> meetNumbers = new HashMap<>();

        for (RoundModel rnd : list) {
            for (Match match : rnd.getMatches()) {
                for (PlayerModel p : match.getTeam1().getPlayers()) {
                    for (PlayerModel p2 : match.getTeam2().getPlayers()) {
                        String key = getOponentsString(p.getName(), p2.getName());

                        if (meetNumbers.get(key) == null) {
                            meetNumbers.put(key, 1);
                        } else {
                            meetNumbers.put(key, meetNumbers.get(key) + 1);
                        }
                    }
                }
            }
        }

        Map<String, Integer> playerNumbers = new HashMap<>();

        int number = 1;

        for (PlayerModel player : playerArrayList) {
            playerNumbers.put(player.getId(), number);

            number++;
        }

        // Prints each round as an fx(...) call over the players' 1-based positions in the shuffled
        // list, the same form the fixed tables use.
        for (RoundModel tmpRm : list) {
            StringBuilder sb = new StringBuilder();

            for (Match match : tmpRm.getMatches()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }

                Iterator<PlayerModel> thisMIT = match.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = match.getTeam2().getPlayers().iterator();

                sb.append(playerNumbers.get(thisMIT.next().getId()) + "," + playerNumbers.get(thisMIT.next().getId()) + ",");
                sb.append(playerNumbers.get(thisMOT.next().getId()) + "," + playerNumbers.get(thisMOT.next().getId()));
            }

            System.out.println("rounds.add(fx(" + courtCount + ", playerArrayList, " + sb.toString() + "));");
        }

        round = 0;
        int matchNum = 0;

        for (RoundModel thisRound : list) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                matchNum++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(matchNum + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return list;
    }


    private static Team nextTeam(Set<Team> usedTeams, PlayerModel[] allPlayers, Set<Team> currentTeams, Team oponents, HashMap<String, Integer> meetValues) {
        int i;

        for (i = 0; i < allPlayers.length; i++) {
            for (int j = 0; j < allPlayers.length; j++) {
                if (i != j) {
                    boolean currentContains;

                    try {
                        currentContains = currentTeams != null && (setContainsPlayer(currentTeams, allPlayers[i]) || setContainsPlayer(currentTeams, allPlayers[j]));
                    } catch (NullPointerException npe) {
                        System.out.println("HUR I");
                        continue;
                    }

                    if (!currentContains) {
                        Team tryTeam = new Team(allPlayers[i], allPlayers[j]);

                        if (!usedTeams.contains(tryTeam)) {
                            Iterator<PlayerModel> pit = tryTeam.getPlayers().iterator();
                            Iterator<PlayerModel> oit = oponents.getPlayers().iterator();

                            String pone = pit.next().getId();
                            String ptwo = pit.next().getId();

                            String oone = oit.next().getId();
                            String otwo = oit.next().getId();

                            String poneOone = getOponentsString(pone, oone);
                            String poneOtwo = getOponentsString(pone, otwo);
                            String ptwoOtwo = getOponentsString(ptwo, otwo);
                            String ptwoOone = getOponentsString(ptwo, oone);

                            // skip the team only when all four pairings have already met twice
                            boolean allMet = meetValues.get(poneOone) != null && meetValues.get(poneOone) >= 2
                                    && meetValues.get(poneOtwo) != null && meetValues.get(poneOtwo) >= 2
                                    && meetValues.get(ptwoOtwo) != null && meetValues.get(ptwoOtwo) >= 2
                                    && meetValues.get(ptwoOone) != null && meetValues.get(ptwoOone) >= 2;

                            if (!allMet) {
                                return tryTeam;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first team, in allTeams' iteration order, that is not used, not in teamsChecked,
     * and has neither player in currentTeams; returns null when none fits. It reads two players
     * from each team, so every team here must have two.
     */
    private static Team nextTeam(Set<Team> usedTeams, Set<Team> allTeams, Set<Team> currentTeams, Set<Team> teamsChecked) {
        for (Team t : allTeams) {
            Iterator<PlayerModel> pit = t.getPlayers().iterator();

            if (!usedTeams.contains(t) && !teamsChecked.contains(t) && !setContainsPlayer(currentTeams, pit.next()) && !setContainsPlayer(currentTeams, pit.next())) {
                return t;
            }
        }

        return null;
    }

    /**
     * Returns the first ordered pair (i, j) with i != j, scanning the player array row by row,
     * whose players are both free in currentTeams and whose team is not in usedTeams; returns null
     * when none fits. A null currentTeams counts as nobody being busy.
     */
    private static Team nextTeam(Set<Team> usedTeams, PlayerModel[] allPlayers, Set<Team> currentTeams) {
        int i;

        for (i = 0; i < allPlayers.length; i++) {
            for (int j = 0; j < allPlayers.length; j++) {
                if (i != j) {
                    boolean currentContains;

                    try {
                        currentContains = currentTeams != null && (setContainsPlayer(currentTeams, allPlayers[i]) || setContainsPlayer(currentTeams, allPlayers[j]));
                    } catch (NullPointerException npe) {
                        System.out.println("HUR I");
                        continue;
                    }

                    if (!currentContains) {
                        Team tryTeam = new Team(allPlayers[i], allPlayers[j]);

                        if (!usedTeams.contains(tryTeam)) {
                            return tryTeam;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True when any team in the set contains the player; an empty set gives false.
     */
    private static boolean setContainsPlayer(Set<Team> currentTeams, PlayerModel playerModel) {
        for (Team t : currentTeams) {
            if (t.contains(playerModel)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Chooses a schedule by kind and player count. Kinds 4 and 6 get a ranked opening round and
     * kind 5 a ranked singles opening; kind 3 gets a singles round robin. Kinds 2 and 7 get mixed
     * schedules. Any other kind uses tables for 5 to 12 players (9 only on one court), 16, 20 and
     * 24, a greedy builder for 4, 32, 64 or 128, a match search for counts not divisible by 4, and
     * the team search otherwise.
     */
    static List<RoundModel> resolveRounds(int kind, int courtCount, List<PlayerModel> playerArrayList) {
        if (kind == 4 || kind == 6) {
            // size/4 is already integer division, so Math.floor leaves it unchanged; 10 players on
            // 3 courts gives min(3, 2) = 2 courts.
            return resolveMexicano((int) Math.min(courtCount, Math.floor(playerArrayList.size() / 4)), playerArrayList);
        } else if (kind == 3) {
            return resolveTeam((int) Math.min(courtCount, Math.floor(playerArrayList.size() / 2)), playerArrayList);
        } else if (kind == 5) {
            return resolveTeamMexicano((int) Math.min(courtCount, Math.floor(playerArrayList.size() / 2)), playerArrayList);
        }

        // The court count for every doubles path below, never more than one court per four
        // players.
        int count = (int) Math.min(courtCount, Math.floor(playerArrayList.size() / 4));

        // Exact quarter of the player count. Comparing it with whole numbers picks out multiples
        // of 4; 20 players give 5.0.
        double foursomes = playerArrayList.size() / 4.0;

        if (kind == 2) {
            return resolveMix(count, playerArrayList);
        } else if (kind == 7) {
            return resolveMixicano(count, playerArrayList);
        } else if (playerArrayList.size() == 8) {
            return resolveRoundsEvenSteven8(count, playerArrayList);
        } else if (playerArrayList.size() == 12) {
            return resolveRoundsEvenSteven12(count, playerArrayList);
        } else if (playerArrayList.size() == 16) {
            return resolveRoundsEvenSteven16(count, playerArrayList);
        } else if (foursomes == 1 || foursomes == 2 || foursomes == 4 || foursomes == 8 ||
                foursomes == 16 || foursomes == 32) {
            return resolveRoundsEven(count, playerArrayList);
        } else if (foursomes == 5) {
            return resolveRoundsEvenSteven20(count, playerArrayList);
        } else if (foursomes == 6) {
            return resolveRoundsEvenSteven24(count, playerArrayList);
        } else if (playerArrayList.size() == 5) {
            return resolveRoundsEvenSteven5(count, playerArrayList);
        } else if (playerArrayList.size() == 6) {
            return resolveRoundsEvenSteven6(count, playerArrayList);
        } else if (playerArrayList.size() == 7) {
            return resolveRoundsEvenSteven7(count, playerArrayList);
        } else if (playerArrayList.size() == 9 && count == 1) {
            return resolveRoundsEvenSteven9(count, playerArrayList);
        } else if (playerArrayList.size() == 10) {
            return resolveRoundsEvenSteven10(count, playerArrayList);
        } else if (playerArrayList.size() == 11) {
            return resolveRoundsEvenSteven11(count, playerArrayList);
        }

        // The player count is not divisible by 4; 13 players give 3.25.
        if ((foursomes != Math.floor(foursomes)) || Double.isInfinite(foursomes)) {
            List<RoundModel> rounds = new ArrayList<>();

            // Holds every two-player team. Below, every match between two teams that share no
            // player is built from these.
            Set<Team> allTeams = new HashSet<>();

            for (PlayerModel p : playerArrayList) {
                for (PlayerModel pp : playerArrayList) {
                    if (!p.equals(pp)) {
                        allTeams.add(new Team(p, pp));
                    }
                }
            }

            Set<Match> allPossibleMatches = new HashSet<>();

            for (Team t : allTeams) {
                for (Team tt : allTeams) {
                    if (!t.equals(tt)) {
                        boolean ok = true;

                        for (PlayerModel p : t.getPlayers()) {
                            for (PlayerModel pp : tt.getPlayers()) {
                                if (p.equals(pp)) {
                                    ok = false;

                                    break;
                                }
                            }
                        }

                        if (ok) {
                            allPossibleMatches.add(new Match(t, tt));
                        }
                    }
                }
            }

            int c = 1;

            while (c != 0) {
                for (Team t : allTeams) {
                    if (!RoundModel.contains(rounds, t)) {
                        // Tries to build a full round around each team not yet in any round.
                        // addRound marks the teams and matches it uses.
                        addRound(rounds, t, allPossibleMatches, playerArrayList.size(), count);

                        if (kind == 4) {
                            break;
                        }
                    }
                }

                c = 0;
            }

            if (kind == 4) {
                return rounds;
            }

            // Leftover pass: pairs any two teams that are both unused and share no player, and
            // marks them. Each match goes onto the last round, and a new round is opened when the
            // last one is full or already contains the match.
            for (Team t1 : allTeams) {
                for (Team t2 : allTeams) {
                    Iterator<PlayerModel> t1pl = t2.getPlayers().iterator();

                    if (!t1.isUsed() && !t2.isUsed() && !t1.getPlayers().contains(t1pl.next()) && !t1.getPlayers().contains(t1pl.next())) {
                        Match match = new Match(t1, t2);

                        t1.setUsed(true);
                        t2.setUsed(true);

                        if (rounds.get(rounds.size() - 1).contains(match) || rounds.get(rounds.size() - 1).getMatches().size() >= count) {
                            rounds.add(new RoundModel());
                        }

                        rounds.get(rounds.size() - 1).getMatches().add(match);
                    }
                }
            }

            int rnd = 0, matchNum = 0;

            for (RoundModel thisRound : rounds) {
                rnd++;

                System.out.println("Round " + rnd);

                for (Match thisMatch : thisRound.getMatches()) {
                    matchNum++;

                    Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                    Iterator<PlayerModel> thisMOT = thisMatch.getTeam2().getPlayers().iterator();
                    System.out.println(matchNum + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + " & " + thisMOT.next().getName() + " & " + thisMOT.next().getName());
                }
            }

            // Prints the teams that never got a match.
            for (Team t : allTeams) {
                if (!t.isUsed()) {
                    Iterator<PlayerModel> tit = t.getPlayers().iterator();

                    System.out.println(tit.next().getName() + " & " + tit.next().getName() + " not used");
                }
            }

            if (playerArrayList.size() == 12 && count == 3 && rounds.size() != 11) {
                return resolveRounds(kind, count, playerArrayList);
            }

            return rounds;
        }

        return resolveRoundsEvenSteven(count, playerArrayList);
    }

    /**
     * Ranked mixed format: only the opening round is built, from the shuffled list with no
     * standings.
     */
    private static List<RoundModel> resolveMixicano(int count, List<PlayerModel> playerArrayList) {
        Collections.shuffle(playerArrayList);

        List<RoundModel> list = new ArrayList<>();

        list.add(fxMixicano(count, playerArrayList, null, count * 4, false));

        int round = 0, match = 0;

        for (RoundModel thisRound : list) {
            round++;

            System.out.println("Round " + round);

            for (Match thisMatch : thisRound.getMatches()) {
                match++;

                Iterator<PlayerModel> thisMIT = thisMatch.getTeam1().getPlayers().iterator();
                Iterator<PlayerModel> thisMOT = thisMatch.getTeam2() != null ? thisMatch.getTeam2().getPlayers().iterator() : null;

                String otherString = "";
                if (thisMOT != null) {
                    otherString = " & ";

                    otherString += thisMOT.next().getName() + " & " + thisMOT.next().getName();
                }

                System.out.println(match + ". " + thisMIT.next().getName() + " & " + thisMIT.next().getName() + otherString);
            }
        }

        return list;
    }

    /**
     * Builds one mixed round of count matches. Players are split by getSex into groups 0 and 1.
     * For each court, with q stepping by two, the teams are (group-1 q+1 with group-0 q) against
     * (group-1 q with group-0 q+1), so each court needs two players from each group.
     */
    static RoundModel fxMixicano(int count, List<PlayerModel> rawPlayers, List<PlayerWithScore> sortedPlayersReduced, int playersFound, boolean initial) {
        RoundModel rm = new RoundModel();

        int q = 0;

        // With standings, players are taken from sortedPlayersReduced and mapped back to the list
        // through AmericanoActivity.getPlayer. Without standings, rawPlayers is used in its given
        // order.
        if (sortedPlayersReduced != null) {
            List<PlayerWithScore> males = sortedPlayersReduced.stream().filter(m -> m.getSex() == 0).collect(Collectors.toList());
            // Half of playersFound is taken from each group: 8 found gives the top 4 of each,
            // enough for two courts. subList throws if a group has fewer players than that.
            int middle = playersFound / 2;

            males = males.subList(0, middle);

            List<PlayerWithScore> females = sortedPlayersReduced.stream().filter(m -> m.getSex() == 1).collect(Collectors.toList());

            females = females.subList(0, middle);

            // Each group is reordered by PlayerWithScore.getComparatorByWins before the pairing
            // below.
            Collections.sort(males, PlayerWithScore.getComparatorByWins());
            Collections.sort(females, PlayerWithScore.getComparatorByWins());

            while (rm.getMatches().size() < count) {
                rm.getMatches().add(
                        new Match(new Team(AmericanoActivity.getPlayer(rawPlayers, (females.get(q + 1))), (AmericanoActivity.getPlayer(rawPlayers, males.get(q)))),
                                new Team(AmericanoActivity.getPlayer(rawPlayers, females.get(q)), (AmericanoActivity.getPlayer(rawPlayers, males.get(q + 1))))));

                q += 2;
            }
        } else {
            List<PlayerModel> males = rawPlayers.stream().filter(m -> m.getSex() == 0).collect(Collectors.toList());
            List<PlayerModel> females = rawPlayers.stream().filter(m -> m.getSex() == 1).collect(Collectors.toList());

            while (rm.getMatches().size() < count) {
                rm.getMatches().add(
                        new Match(new Team(females.get(q + 1), (males.get(q))),
                                new Team(females.get(q), (males.get(q + 1)))));

                q += 2;
            }
        }

        return rm;
    }

    /**
     * Builds an order-free key for two ids by sorting them, so ("b", "a") and ("a", "b") both give
     * "a vs b". Only the first two sorted ids are used.
     */
    private static String getOponentsString(String... ids) {
        List<String> allIds = Arrays.asList(ids);

        Collections.sort(allIds, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        return allIds.get(0) + " vs " + allIds.get(1);
    }

    private static void addRound(List<RoundModel> list, Team t1, Set<Match> allPossibleMatches, int playerCount, int count) {
        addRound(list, t1, allPossibleMatches, playerCount, count, 0);
    }

    /**
     * Greedily fills one round with up to min(count, players/4) matches. Each match's teams must
     * be in no existing round, and it must share no player with matches already picked. Each
     * picked match is marked used at once and stays marked even if the round falls short, so a
     * retry skips it and tries other matches.
     */
    private static void addRound(List<RoundModel> list, Team t1, Set<Match> allPossibleMatches, int playerCount, int count, int tries) {
        RoundModel currentRound = new RoundModel();
        int tmpc, neededMatches;

        // 13 players with 3 courts give min(3, 3) = 3 matches per round.
        neededMatches = (int) Math.min(count, Math.floor(playerCount / 4));

        // Repeats the scan neededMatches times; the break stops a pass as soon as the round is
        // full.
        for (tmpc = 0; tmpc < neededMatches; tmpc++) {
            for (Match oponents : allPossibleMatches) {
                if (currentRound.getMatches().size() == neededMatches) {
                    break;
                }

                if (!oponents.isUsed()) {
                    if (!RoundModel.contains(list, oponents.getTeam2()) && !RoundModel.contains(list, oponents.getTeam1()) && !Match.containsAnyPlayer(new HashSet<>(currentRound.getMatches()), oponents)) {
                        currentRound.getMatches().add(oponents);
                        oponents.setUsed();
                    }
                }
            }
        }

        // A full round marks its teams and is appended. A short round is retried up to 5 times, or
        // up to 25 when the player count divides by 4, and then dropped.
        if (currentRound.getMatches().size() == neededMatches) {
            for (Match mat : currentRound.getMatches()) {
                mat.getTeam1().setUsed(true);
                mat.getTeam2().setUsed(true);
            }

            list.add(currentRound);
        } else if (tries < 5 || ((playerCount % 4) == 0 && tries < 25)) {
            addRound(list, t1, allPossibleMatches, playerCount, count, tries + 1);
        }
    }

    /**
     * Every returning screen triggers a reload. Once the reload finishes, an OK result carrying a
     * tournament opens that tournament's play screen. A cancelled result asks Play for the in-app
     * review flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The reopen runs inside the reload callback, after the list has been refreshed on the
        // main thread.
        loadTournaments(() -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AmericanoComplete americano = (AmericanoComplete) data.getSerializableExtra("americano");

                if (americano != null) {
                    Intent i = new Intent(MainActivity.this, AmericanoActivity.class);
                    i.putExtra("americano", americano);
                    startActivityForResult(i, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Play decides whether the review sheet actually appears; the completion listener only
        // logs.
        if (resultCode == Activity.RESULT_CANCELED) {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();

            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);

                    flow.addOnCompleteListener(task1 -> {
                        Log.d("REVIEW", "onActivityResult: Review finished");
                    });
                }
            });
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Created in setupBilling during onCreate. The billing callbacks and updatePurchases use it.
     */
    private BillingClient billingClient;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * Creates the billing client with this activity as both purchase listener and connection
     * listener; onBillingSetupFinished follows once the connection is up.
     */
    private void setupBilling() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(this);

        // Shows a thanks toast when Play confirms an acknowledgement made in updatePurchases.
        acknowledgePurchaseResponseListener = billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Toast.makeText(MainActivity.this, getString(R.string.thanksPurchase), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Checks subscriptions first and falls back to one-time purchases. An empty subscription list
     * goes straight to the in-app query. A null or non-empty list goes there only when
     * updatePurchases finds no purchased item in it.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> queryPurchases = queryPurchase.getPurchasesList();

            if (queryPurchases != null && queryPurchases.isEmpty()) {
                queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                queryPurchases = queryPurchase.getPurchasesList();
                updatePurchases(queryPurchases);
            } else {
                if (!updatePurchases(queryPurchases)) {
                    queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    queryPurchases = queryPurchase.getPurchasesList();
                    updatePurchases(queryPurchases);
                }
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Returns true when the user counts as a buyer. A stored uuid_reg value returns true at once
     * without looking at purchases. Otherwise the first item in PURCHASED state is acknowledged if
     * needed, sets bought, and returns true. A null or empty list clears bought; a non-empty list
     * with no purchased item leaves the flag as it was and returns false.
     */
    private boolean updatePurchases(List<Purchase> queryPurchases) {
        if (prefs.getString("uuid_reg", null) != null) {
            return true;
        }

        if (queryPurchases != null) {
            for (Purchase purchase : queryPurchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Play Billing expects each purchase to be acknowledged; the listener set in
                    // setupBilling reports the result.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }

                    ((Global) getApplication()).getUser_2().setBought(true);

                    return true;
                }
            }
        }

        // Only a null or empty list clears the flag. Lists holding only items not yet purchased
        // leave it unchanged.
        if (queryPurchases == null || queryPurchases.isEmpty()) {
            ((Global) getApplication()).getUser_2().setBought(false);
        }

        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        updatePurchases(purchases);
    }

    /**
     * On every resume, restores the device identifier into Global.uuid. A uuid_reg value marks the
     * user as bought. Otherwise uuid_reg_new is used; on first run a random UUID is generated,
     * stored, and sent to RemoteDB.updateUser with the language and bought flag. The list is then
     * reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ((Global) getApplication()).uuid = prefs.getString("uuid_reg", null);

        if (((Global) getApplication()).uuid != null) {
            ((Global) getApplication()).getUser_2().setBought(true);
        } else if (((Global) getApplication()).uuid == null) {
            ((Global) getApplication()).uuid = prefs.getString("uuid_reg_new", null);

            if (((Global) getApplication()).uuid == null) {
                ((Global) getApplication()).uuid = UUID.randomUUID().toString();

                // commit writes synchronously, so the new id is stored before it is sent.
                prefs.edit().putString("uuid_reg_new", ((Global) getApplication()).uuid).commit();

                // The label sent with the id is the device language followed by the bought flag in
                // parentheses.
                RemoteDB.updateUser(Locale.getDefault().getLanguage() + "(" + ((Global) getApplication()).getUser_2().isBought() + ") ", ((Global) getApplication()).uuid, MainActivity.this);
            }
        }

        loadTournaments(() -> {
        });
    }

    private class MyDiffresult extends DiffUtil.Callback {
        private final List<PlayerModel> olds;
        private final List<PlayerModel> news;

        public MyDiffresult(List<PlayerModel> olds, List<PlayerModel> news) {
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
            return olds.get(oldItemPosition).getId() == news.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return olds.get(oldItemPosition).getName().equals(news.get(newItemPosition).getName()) && (olds.get(oldItemPosition).getSex() == news.get(newItemPosition).getSex());
        }
    }

    /**
     * Tells DiffUtil how the old and new tournament lists line up. Two rows are the same item when
     * their americano ids match, and unchanged when id, round count and name all match.
     */
    private class MyAmericanoDiffresult extends DiffUtil.Callback {
        private final List<AmericanoComplete> olds;
        private final List<AmericanoComplete> news;

        public MyAmericanoDiffresult(List<AmericanoComplete> olds, List<AmericanoComplete> news) {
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
            return olds.get(oldItemPosition).americano.getId() == news.get(newItemPosition).americano.getId();
        }

        /**
         * A change in round count or name makes DiffUtil treat the row as changed, so the adapter
         * rebinds it.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return olds.get(oldItemPosition).americano.getId() == news.get(newItemPosition).americano.getId() &&
                    olds.get(oldItemPosition).rounds.size() == news.get(newItemPosition).rounds.size() &&
                    olds.get(oldItemPosition).americano != null &&
                    news.get(newItemPosition).americano != null &&
                    olds.get(oldItemPosition).americano.getName().equals(news.get(newItemPosition).americano.getName());
        }
    }
}
