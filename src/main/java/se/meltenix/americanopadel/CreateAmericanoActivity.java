/*
 * Builds the screen for setting up a padel tournament, either from scratch or prefilled from an
 * existing tournament passed in the intent, and then stores it in a Room database. Setup is
 * staged: typing a tournament name reveals the kind picker, picking a kind reveals the courts
 * button, choosing courts reveals the points button, and choosing points reveals the player entry
 * area. Players live in the PlayerModelAdapter's list, which changes only through update so that
 * RecyclerView animations come from a DiffUtil diff. Every change to that list reruns validForm,
 * which decides whether the create button is enabled. The chosen values live in activity fields
 * and in single-element arrays captured by the click handlers, and doCreate reads them to resolve
 * rounds and write the tournament, players, courts, rounds and games on a background thread.
 */
package se.meltenix.americanopadel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.AppDatabase;
import se.meltenix.americanopadel.database.Court;
import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.Round;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;
import se.meltenix.americanopadel.misc.Global;
import se.meltenix.americanopadel.misc.WrapContentLinearLayoutManager;

/**
 * Single activity that owns the whole creation form, its option dialogs and the final database
 * write.
 */
public class CreateAmericanoActivity extends AppCompatActivity {

    /**
     * Kept as a field rather than a local so pickKind can reveal it once a kind is chosen.
     */
    Button courtsToPlayBtn;
    /**
     * Null until pickKind runs; the seven kind layouts set it to a value from 1 to 7, and most
     * later checks branch on it.
     */
    Integer kind = null;
    /**
     * Always between 2 and 10, because the picker maps option index i to i + 2, and the label
     * array is indexed by value - 2.
     */
    int extraPointsFromRound = 3;

    private LinearLayout kindLayout;
    private EditText newPlayerField;
    private PlayerModelAdapter playerModelAdapter;
    private TextView atLeastText;
    /**
     * Defaults written into every created tournament; a prefilled tournament overrides them only
     * when its own values are non-null.
     */
    private int winPoints = 3, evenPoints = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_create_americano);
        // Null when creating a new tournament; otherwise it is the tournament whose settings and
        // players are copied into the form.
        final AmericanoComplete am = (AmericanoComplete) getIntent().getSerializableExtra("americano");

        final LinearLayout searchSheetContainer = findViewById(R.id.searchSheetContainer);
        final LinearLayout llRelativeLayout = findViewById(R.id.addPlayersConstraintLayout);
        final LinearLayout llLayout = findViewById(R.id.ll);
        TextView title = findViewById(R.id.title);
        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> finish());

        final AppCompatEditText nameOfTournamentET = findViewById(R.id.nameOfTournament);
        newPlayerField = findViewById(R.id.newPlayerField);
        final ImageView addPlayerBtn = findViewById(R.id.addPlayerBtn);
        kindLayout = findViewById(R.id.kindLayout);
        final LinearLayout mexicanoLayout = findViewById(R.id.mexicano);
        final LinearLayout superMexicanoLayout = findViewById(R.id.superMexicano);
        final LinearLayout teamMexicanoLayout = findViewById(R.id.teamMexicano);
        final LinearLayout teamAmericanoLayout = findViewById(R.id.teamAmericano);
        final LinearLayout mixAmericanoLayout = findViewById(R.id.mixAmericano);
        final LinearLayout mixicanoLayout = findViewById(R.id.mixicano);
        final LinearLayout normalAmericanoLayout = findViewById(R.id.normalAmericano);
        courtsToPlayBtn = findViewById(R.id.courtsToPlayBtn);
        final Button pointsToPlayBtn = findViewById(R.id.pointsToPlayBtn);
        final Button extraPointsFromRoundBtn = findViewById(R.id.extraPointsFromRound);
        final Button minutesToPlayBtn = findViewById(R.id.minutesToPlayBtn);
        atLeastText = findViewById(R.id.atLeastText);
        final TextView mixMatchText = findViewById(R.id.mixMatchText);
        final TextView mixMaxReached = findViewById(R.id.mixMaxReached);
        final TextView selectedPlayers = findViewById(R.id.selectedPlayers);
        mixMaxReached.setText(getResources().getString(R.string.mixMatchReached));
        selectedPlayers.setVisibility(View.GONE);
        // Both stay hidden until the first player is added or a name is typed, respectively.
        kindLayout.setVisibility(View.GONE);

        final RecyclerView playersView = findViewById(R.id.players);
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        final Button doSearchBtn = findViewById(R.id.do_search);
        // Stacks rows from the bottom so newly added players appear next to the input field.
        layoutManager.setStackFromEnd(true);
        playersView.setLayoutManager(layoutManager);
        // Anonymous subclass so the adapter's remove and sex-toggle callbacks can reach the
        // activity's views and revalidate the form.
        playerModelAdapter = new PlayerModelAdapter(new ArrayList<>()) {

            @Override
            protected void remove(final PlayerModel playerModel) {
                // Works on a copy because update clears the adapter's own list before refilling
                // it, so passing that list itself would empty both.
                List<PlayerModel> newPlayerList = new ArrayList<>(getPlayers());
                newPlayerList.remove(playerModel);
                CreateAmericanoActivity.this.update(this, newPlayerList, layoutManager);

                // getPlayers already reflects the removal here, because runOnUiThread inside
                // update runs immediately when called on the UI thread. Kind 3 counts teams
                // instead of players.
                selectedPlayers.setText(getPlayers().size() +
                        " " + CreateAmericanoActivity.this.getString(CreateAmericanoActivity.this.kind != null
                        && CreateAmericanoActivity.this.kind == 3 ? R.string.teams : R.string.players));
                // Hides the list and the counter once the last entry is removed, returning the
                // screen to its pre-player state.
                if (getPlayers().isEmpty()) {
                    playersView.setVisibility(View.INVISIBLE);
                    selectedPlayers.setVisibility(View.GONE);
                }
                CreateAmericanoActivity.this.validForm(CreateAmericanoActivity.this.kind, getPlayers(),
                        CreateAmericanoActivity.this.atLeastText, mixMatchText, mixMaxReached, doSearchBtn);
            }

            @Override
            protected void changeSex(final int adapterPosition) {
                // Flips sex between 0 and 1: for example, 0 becomes abs(-1) = 1 and 1 becomes
                // abs(0) = 0.
                getPlayers().get(adapterPosition).setSex(Math.abs(getPlayers().get(adapterPosition).getSex() - 1));
                // The model is edited in place, so a DiffUtil pass against the same objects would
                // see no change; a full refresh is needed to redraw the toggle.
                notifyDataSetChanged();
                CreateAmericanoActivity.this.validForm(CreateAmericanoActivity.this.kind, getPlayers(),
                        CreateAmericanoActivity.this.atLeastText, mixMatchText, mixMaxReached, doSearchBtn);
            }
        };
        playersView.setAdapter(playerModelAdapter);

        playerModelAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                // Index of the last row before the insertion, assuming a single row was appended.
                int friendCount = playerModelAdapter.getItemCount() - 1;
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolls to a new row when no row is fully visible, or when the insert is at the
                // end and the user was already viewing the previous last row. Example: after
                // adding a fifth player, friendCount is 4 and positionStart is 4; if row 3 was the
                // last fully visible row, the list scrolls to row 4.
                if (lastVisiblePosition == RecyclerView.NO_POSITION ||
                        (positionStart >= (friendCount) &&
                                lastVisiblePosition == (positionStart - 1))) {
                    playersView.smoothScrollToPosition(positionStart);
                }
            }
        });
        {
            // Stays hidden until pickKind reveals it, which enforces choosing a kind before
            // choosing courts.
            courtsToPlayBtn.setVisibility(View.GONE);
            // Single-element arrays let the lambdas below write these choices, since captured
            // locals must be effectively final; null means "not chosen yet".
            final Integer[] courtsToPlay = {null};
            final Integer[] typeToPlay = {null};
            final Integer[] minutesToPlay = {null};
            // Labels for 2 through 10 extra points; element i describes i + 2 points.
            final String[] extraPointsTypes = {getString(R.string.extraPointsFromRound, 2),
                    getString(R.string.extraPointsFromRound, 3),
                    getString(R.string.extraPointsFromRound, 4),
                    getString(R.string.extraPointsFromRound, 5),
                    getString(R.string.extraPointsFromRound, 6),
                    getString(R.string.extraPointsFromRound, 7),
                    getString(R.string.extraPointsFromRound, 8),
                    getString(R.string.extraPointsFromRound, 9),
                    getString(R.string.extraPointsFromRound, 10)};
            // With the default of 3, this shows extraPointsTypes[1], the label for 3 points.
            extraPointsFromRoundBtn.setText(extraPointsTypes[extraPointsFromRound - 2]);
            newPlayerField.setHint(getResources().getString(R.string.playerName));
            atLeastText.setText(getResources().getString(R.string.atLeast4Players));
            // Each kind layout stores its own code; 1 to 7 are the only kind values the form can
            // hold.
            mexicanoLayout.setOnClickListener(view -> pickKind(4));
            mixicanoLayout.setOnClickListener(view -> pickKind(7));
            superMexicanoLayout.setOnClickListener(view -> pickKind(6));
            teamMexicanoLayout.setOnClickListener(view -> pickKind(5));
            teamAmericanoLayout.setOnClickListener(view -> pickKind(3));
            mixAmericanoLayout.setOnClickListener(view -> pickKind(2));
            normalAmericanoLayout.setOnClickListener(view -> pickKind(1));

            final TextWatcher tw = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Reacts only once the name has more than one character and no points type has
                    // been chosen, so editing the name later does not reopen the kind picker.
                    if (editable.length() > 1 && typeToPlay[0] == null) {
                        ((LinearLayout.LayoutParams) llLayout.getLayoutParams()).weight = 0;
                        ((LinearLayout.LayoutParams) llLayout.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (title.getVisibility() != View.GONE) {
                            backButton.setVisibility(View.VISIBLE);
                            title.setVisibility(View.GONE);
                            title.startAnimation(AnimationUtils.loadAnimation(CreateAmericanoActivity.this,  R.anim.fade_out));
                        }
                        if (kindLayout.getVisibility() != View.VISIBLE) {
                            kindLayout.setVisibility(View.VISIBLE);
                            kindLayout.startAnimation(AnimationUtils.loadAnimation(CreateAmericanoActivity.this,  R.anim.fade_in));
                        }
                    }
                }
            };
            nameOfTournamentET.addTextChangedListener(tw);

            // Enter on the name field adds a player exactly as the add button does; returning true
            // consumes the key so it does not reach the field.
            newPlayerField.setOnKeyListener((view, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // If the event is a key-down event on the "enter" button
                    if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // Copies the current list, appends a new player with a random id and a
                        // de-duplicated name, and then hands the copy to update.
                        List<PlayerModel> listTemp = new ArrayList<>(playerModelAdapter.getPlayers());
                        listTemp.add(new PlayerModel(UUID.randomUUID().toString(),
                                getUniquePlayerName(listTemp, newPlayerField.getText().toString().trim())));
                        update(playerModelAdapter, listTemp, layoutManager);
                        // The label says "teams" only for kind 3, even though kind 5 also switches
                        // the input hint to team names.
                        selectedPlayers.setText(listTemp.size() + " " + getString(kind != null && kind == 3 ? R.string.teams : R.string.players));
                        selectedPlayers.setVisibility(View.VISIBLE);
                        if (playersView.getVisibility() != View.VISIBLE) {
                            playersView.setVisibility(View.VISIBLE);
                            playersView.startAnimation(AnimationUtils.loadAnimation(CreateAmericanoActivity.this, R.anim.fade_in_fast));
                        }
                        validForm(kind, playerModelAdapter.getPlayers(), atLeastText, mixMatchText, mixMaxReached, doSearchBtn);
                        // Clears the input only after the new entry and the validation state have
                        // been applied.
                        newPlayerField.setText("");
                        return true;
                    }
                }
                return false;
            });

            // Same steps as the Enter handler, without the key filtering.
            addPlayerBtn.setOnClickListener(view -> {
                List<PlayerModel> listTemp = new ArrayList<>(playerModelAdapter.getPlayers());
                listTemp.add(new PlayerModel(UUID.randomUUID().toString(),
                        getUniquePlayerName(listTemp, newPlayerField.getText().toString().trim())));
                update(playerModelAdapter, listTemp, layoutManager);
                selectedPlayers.setText(listTemp.size() + " " + getString(kind != null && kind == 3 ? R.string.teams : R.string.players));
                selectedPlayers.setVisibility(View.VISIBLE);
                if (playersView.getVisibility() != View.VISIBLE) {
                    playersView.setVisibility(View.VISIBLE);
                    playersView.startAnimation(AnimationUtils.loadAnimation(CreateAmericanoActivity.this, R.anim.fade_in_fast));
                }
                validForm(kind, playerModelAdapter.getPlayers(), atLeastText, mixMatchText, mixMaxReached, doSearchBtn);
                newPlayerField.setText("");
            });

            courtsToPlayBtn.setOnClickListener(view -> {
                forceHide(this, nameOfTournamentET);
                // Offers 20 court options for kinds 3 to 7 and 6 for others. Lock icons are shown
                // on every row after the first when the application's getUser_2().isBought() is
                // false.
                showOptionsDialog(getCourtTypes(kind), new PickedNumberListener() {
                    @Override
                    public void picked(int picked) {
                        // The dialog passes a zero-based index, so index 0 means 1 court.
                        courtsToPlay[0] = picked + 1;
                        courtsToPlayBtn.setText(getString(R.string.numberCourts, courtsToPlay[0]));
                    }

                    @Override
                    public void dismissed() {
                        // Reveals the points button only after a court count exists, whether the
                        // dialog closed by a pick or by cancelling.
                        if (courtsToPlay[0] != null) {
                            courtsToPlayBtn.setPadding(4, 4, 4, 4);
                            if (pointsToPlayBtn.getVisibility() != View.VISIBLE) {
                                pointsToPlayBtn.setVisibility(View.VISIBLE);
                                pointsToPlayBtn.startAnimation(AnimationUtils.loadAnimation(CreateAmericanoActivity.this, R.anim.fade_in));
                            }
                        }
                    }
                }, !((Global) getApplication()).getUser_2().isBought());
            });
            // Result targets keyed by their number; MainActivity.MAX_NUMBER stands for the "any
            // number" choice.
            Map<Integer, String> resultTypes = new TreeMap<>();
            resultTypes.put(16, getString(R.string.numberResult, 16));
            resultTypes.put(21, getString(R.string.numberResult, 21));
            resultTypes.put(24, getString(R.string.numberResult, 24));
            resultTypes.put(32, getString(R.string.numberResult, 32));
            resultTypes.put(MainActivity.MAX_NUMBER, getString(R.string.anyNumber));
            List<Integer> resultTypeKeys = new ArrayList<>(resultTypes.keySet());
            // TreeMap keys are already ascending, so buttons are listed in numeric order with
            // MainActivity.MAX_NUMBER placed by its value.
            Collections.sort(resultTypeKeys);
            pointsToPlayBtn.setOnClickListener(view -> {
                forceHide(this, nameOfTournamentET);
                showOptionsDialog(resultTypes, resultTypeKeys, new PickedNumberListener() {
                    @Override
                    public void picked(int picked) {
                        // This dialog variant passes the map key, such as 21, not the button
                        // index.
                        typeToPlay[0] = picked;
                        pointsToPlayBtn.setText(resultTypes.get(picked));
                    }

                    @Override
                    public void dismissed() {
                        // Player entry opens only once both courts and result type are set. The
                        // extra-points button appears only for kind 6, and the minutes button is
                        // hidden because a points target replaces it.
                        if (courtsToPlay[0] != null && typeToPlay[0] != null) {
                            pointsToPlayBtn.setPadding(4, 4, 4, 4);
                            extraPointsFromRoundBtn.setPadding(8, 4, 8, 4);
                            if (kind == 6 && extraPointsFromRoundBtn.getVisibility() != View.VISIBLE) {
                                extraPointsFromRoundBtn.setVisibility(View.VISIBLE);
                                extraPointsFromRoundBtn.startAnimation(AnimationUtils.loadAnimation(CreateAmericanoActivity.this, R.anim.fade_in));
                            }
                            if (minutesToPlayBtn.getVisibility() != View.GONE) {
                                minutesToPlayBtn.setVisibility(View.GONE);
                                minutesToPlayBtn.startAnimation(AnimationUtils.loadAnimation(CreateAmericanoActivity.this, R.anim.fade_out));
                            }
                            // Reveals the player entry area, the last stage of the staged form.
                            llRelativeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, false, this);
            });

            extraPointsFromRoundBtn.setOnClickListener(view -> {
                forceHide(this, nameOfTournamentET);
                showOptionsDialog(extraPointsTypes, new PickedNumberListener() {
                    @Override
                    public void picked(int picked) {
                        // Converts the option index back to a value: index 4 becomes 6 extra
                        // points.
                        extraPointsFromRound = picked + 2;
                        extraPointsFromRoundBtn.setText(extraPointsTypes[extraPointsFromRound - 2]);
                    }

                    @Override
                    public void dismissed() {
                    }
                }, false);
            });

            minutesToPlayBtn.setOnClickListener(view -> {
                forceHide(this, nameOfTournamentET);
                // Offers 8 numbers in a grid. Choosing one also reveals the player area, so this
                // path can replace choosing a points target.
                showNumberDialog(8, new PickedNumberListener() {
                    @Override
                    public void picked(int picked) {
                        minutesToPlay[0] = picked;
                        minutesToPlayBtn.setText(getString(R.string.numberMinutesToPlay, picked));
                    }

                    @Override
                    public void dismissed() {
                        if (minutesToPlay[0] != null) {
                            minutesToPlayBtn.setPadding(4, 4, 4, 4);
                            llRelativeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            });
            doSearchBtn.setOnClickListener(view -> {
                // True when the player count is not a multiple of 4 and is at least 6. For
                // example, 10 gives 2.5 % 1 = 0.5 and is flagged, 8 gives 0 and is not flagged,
                // and 5 is below 6 and is not flagged.
                boolean oddNr = playerModelAdapter.getPlayers().size() / 4.0 % 1.0 != 0 &&
                        (playerModelAdapter.getPlayers().size() >= 6);
                // Only kind 1 asks for confirmation on such counts; doCreate runs only if the user
                // answers yes.
                if (kind <= 1 && oddNr) {
                    confirm(getString(R.string.sureOddPlayers), new ConfirmCallback() {

                        @Override
                        public void yes() {
                            doCreate(courtsToPlay, minutesToPlay, typeToPlay[0], nameOfTournamentET);
                        }

                        @Override
                        public void no() {
                        }
                    });
                } else {
                    doCreate(courtsToPlay, minutesToPlay, typeToPlay[0], nameOfTournamentET);
                }
            });

            // Prefills every stage from the passed tournament so it can be recreated without going
            // through the dialogs.
            if (am != null) {
                nameOfTournamentET.setText(am.americano.getName());
                if (am.getPointsForWonGame() != null) {
                    winPoints = am.getPointsForWonGame();
                }
                if (am.getPointsForEvenGame() != null) {
                    evenPoints = am.getPointsForEvenGame();
                }
                // Values of 1 or less are ignored, which keeps the label index
                // extraPointsFromRound - 2 non-negative.
                if (am.americano.getExtraPointsFromRound() > 1) {
                    extraPointsFromRound = am.americano.getExtraPointsFromRound();
                    extraPointsFromRoundBtn.setText(extraPointsTypes[extraPointsFromRound - 2]);
                }

                // Derives the kind from the stored players and tournament, then runs the same
                // reveal logic as a manual pick.
                pickKind(AmericanoActivity.getKind(PlayerModel.map(am.players), am));
                if (kind == 6) {
                    extraPointsFromRoundBtn.setVisibility(View.VISIBLE);
                    extraPointsFromRoundBtn.setPadding(8, 4, 8, 4);
                }
                // The court count is taken as the number of games in the first stored round.
                courtsToPlay[0] = am.rounds.get(0).games.size();
                courtsToPlayBtn.setText(getString(R.string.numberCourts, courtsToPlay[0]));
                courtsToPlayBtn.setPadding(4, 4, 4, 4);
                typeToPlay[0] = am.americano.getResultNumber();
                pointsToPlayBtn.setText(resultTypes.get(typeToPlay[0]));
                pointsToPlayBtn.setPadding(4, 4, 4, 4);
                pointsToPlayBtn.setVisibility(View.VISIBLE);
                llRelativeLayout.setVisibility(View.VISIBLE);
                List<PlayerModel> listTemp = new ArrayList<>();
                // Players are copied into fresh models, so the new tournament gets its own player
                // rows.
                listTemp.addAll(PlayerModel.map(am.players, false));
                update(playerModelAdapter, listTemp, layoutManager);
                selectedPlayers.setText(listTemp.size() + " " + getString(kind != null && kind == 3 ? R.string.teams : R.string.players));
                selectedPlayers.setVisibility(View.VISIBLE);
                if (playersView.getVisibility() != View.VISIBLE) {
                    playersView.setVisibility(View.VISIBLE);
                    playersView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_fast));
                }
                // Revalidates after prefilling, so the create button state matches the copied
                // player list.
                validForm(kind, playerModelAdapter.getPlayers(), atLeastText, mixMatchText, mixMaxReached, doSearchBtn);
                newPlayerField.setText("");
            }
        }
    }

    /**
     * Builds court-count labels "1" to N, where N is 20 for kinds 3 to 7 and 6 for any other kind.
     */
    private String[] getCourtTypes(Integer kind) {
        List<String> tempCourts = new ArrayList<>();
        for (int i = 0; i < (kind == 3 || kind == 4 || kind == 5 || kind == 6 || kind == 7 ? 20 : 6); i++) {
            tempCourts.add(getString(R.string.numberCourts, i + 1));
        }
        return tempCourts.toArray(new String[tempCourts.size()]);
    }

    /**
     * Returns the name unchanged if no player has it. Otherwise it appends or increments a
     * trailing "(n)" and checks again recursively. Example: with "Anna" and "Anna(1)" taken,
     * "Anna" becomes "Anna(1)", which then becomes "Anna(2)", and "Anna(2)" is returned.
     */
    private String getUniquePlayerName(List<PlayerModel> newPlayerList, String orgName) {
        String name = orgName;
        for (PlayerModel pm : newPlayerList) {
            if (pm.getName().equals(name)) {

                int lastIndexOfBracket = name.lastIndexOf("(");
                int indexToSet = 0;
                // Only a name ending in ")" that contains "(" carries a suffix to increment. A
                // suffix that does not parse, such as "x(abc)", counts as 0 but is still stripped,
                // giving "x(1)".
                if (name.endsWith(")") && lastIndexOfBracket > -1) {
                    String indexToSetChars = name.substring(lastIndexOfBracket + 1);
                    String indexToSetChars2 = indexToSetChars.substring(0, indexToSetChars.length() - 1);
                    try {
                        indexToSet = Integer.parseInt(indexToSetChars2);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                    name = name.substring(0, lastIndexOfBracket);
                }
                indexToSet++;
                return getUniquePlayerName(newPlayerList, name + "(" + (indexToSet) + ")");
            }
        }
        return name;
    }

    /**
     * Resolves the match schedule on the calling thread, then stores everything on a new thread
     * and closes the activity if that succeeds.
     */
    final void doCreate(Integer[] courtsToPlay,
                        Integer[] minutesToPlay,
                        Integer typeToPlay,
                        AppCompatEditText nameOfTournamentET) {
        // The schedule is computed from the current kind, court count and player list; its first
        // round decides how many courts are stored.
        final List<RoundModel> roundsModel = MainActivity.resolveRounds(kind, courtsToPlay[0], playerModelAdapter.getPlayers());
        System.out.println(roundsModel.size() + "");
        new Thread(() -> {
                    // Opens its own database instance on the worker thread; it is closed in the
                    // finally block whichever way the insert ends.
                    AppDatabase db1 = RoomDB();
                    try {

                        // process is as follows:
                        // 1) create americano
                        // 2) create players
                        // 3) create courts
                        // 4) create rounds
                        // 5) create games

                        final Americano americano = new Americano(kind, minutesToPlay[0] != null ?
                                minutesToPlay[0] : 0,
                                typeToPlay,
                                nameOfTournamentET.getText().toString(),
                                new Date().getTime());
                        americano.setGameDiffToWinSet(2);
                        if (AmericanoActivity.isSuperMexicano(kind)) {
                            americano.setExtraPointsFromRound(extraPointsFromRound);
                        }
                        americano.setPointsForWonGame(winPoints);
                        americano.setPointsForEvenGame(evenPoints);

                        // The returned row id links every player, court and round inserted below
                        // to this tournament.
                        long americanoId = db1.americanoDao().insert(americano);

                        // Maps each model id to its stored Player, so games can be written with
                        // database player ids instead of model ids.
                        Map<String, Player> playersMap = new HashMap<>();
                        for (PlayerModel pm : playerModelAdapter.getPlayers()) {
                            Player pl = new Player(americanoId, pm.getName(), pm.getId(), pm.getSex());
                            pl.setPlayerId(db1.americanoDao().insert(pl));

                            playersMap.put(pm.getId(), pl);
                        }

                        // One court row per match in the first round.
                        for (int i = 0; i < roundsModel.get(0).getMatches().size(); i++) {
                            Court court = new Court(americanoId,
                                    i,
                                    getResources().getString(R.string.newCourt, i + 1));
                            // Extra points count down by court: with 4 courts, court 0 gets 4 and
                            // court 3 gets 1.
                            court.setExtraPoints(roundsModel.get(0).getMatches().size() - i);
                            db1.americanoDao().insert(court);
                        }

                        // Rounds are numbered from 1, and games within a round are numbered from 1
                        // in match order.
                        for (int i = 0; i < roundsModel.size(); i++) {
                            RoundModel roundModel = roundsModel.get(i);
                            Round round = new Round();
                            round.setAmericanoId(americanoId);
                            round.setNumber(i + 1);
                            long roundId = db1.americanoDao().insert(round);
                            for (int j = 0; j < roundModel.getMatches().size(); j++) {
                                Match match = roundModel.getMatches().get(j);
                                Game game = new Game(roundId, j + 1);

                                for (PlayerModel pm : match.getTeam1().getPlayers()) {
                                    // Relies on every player in the schedule being present in
                                    // playersMap, which holds only when the schedule was built
                                    // from the same adapter list.
                                    game.getTeam1().add(playersMap.get(pm.getId()).getPlayerId());
                                }
                                for (PlayerModel pm : match.getTeam2().getPlayers()) {
                                    game.getTeam2().add(playersMap.get(pm.getId()).getPlayerId());
                                }
                                db1.americanoDao().insert(game);
                            }
                        }
                        // Closes the screen only after every insert succeeded; on an exception the
                        // screen stays open and a toast is shown.
                        finish();
                    } catch (Exception e) {
                        // a toast can only be shown from the UI thread
                        runOnUiThread(() -> Toast.makeText(CreateAmericanoActivity.this, "Could not create the tournament. Unknown error.", Toast.LENGTH_SHORT).show());
                        e.printStackTrace();
                    } finally {
                        db1.close();
                    }
                }
        ).start();
    }

    /**
     * Stores the kind and adjusts the form for it. Kinds 3 and 5 ask for team names, and kinds 2
     * and 7 show the sex toggle on each row.
     */
    private void pickKind(int i) {
        kind = i;
        if (kind == 3 || kind == 5) {
            newPlayerField.setHint(getResources().getString(R.string.teamName));
            atLeastText.setText(getResources().getString(R.string.atLeast4Teams));
        }
        if (kind == 2 || kind == 7) {
            playerModelAdapter.setShowSex(true);
        }
        // Hides the kind picker and reveals the courts button, moving the form to its next stage.
        kindLayout.setVisibility(View.GONE);
        if (courtsToPlayBtn.getVisibility() != View.VISIBLE) {
            courtsToPlayBtn.setVisibility(View.VISIBLE);
            courtsToPlayBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }
    }

    /**
     * Computes a DiffUtil diff from the adapter's current list to lastResults, replaces the list
     * contents, and dispatches granular change notifications. The diff must be computed before
     * clear, because the callback holds a reference to that same list.
     */
    private void update(final PlayerModelAdapter playerModelAdapter, final List<PlayerModel> lastResults,
                        final LinearLayoutManager layoutManager) {
        runOnUiThread(() -> {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                    new MyDiffresult(playerModelAdapter.getPlayers(), lastResults));
            playerModelAdapter.getPlayers().clear();
            playerModelAdapter.getPlayers().addAll(lastResults);
            result.dispatchUpdatesTo(playerModelAdapter);
        });
    }


    /**
     * Resets all hints, then either enables the create button or shows the first failing reason in
     * this priority: too few entries, unequal sexes, kind 1 above 24, kind 1 odd count, or mixed
     * maximum.
     */
    private void validForm(Integer kind, final List<PlayerModel> results,
                           final TextView atLeastText,
                           final TextView mixMatchText,
                           final TextView mixMaxReached,
                           final Button doSearchBtn) {
        atLeastText.setVisibility(View.GONE);
        mixMatchText.setVisibility(View.GONE);
        mixMaxReached.setVisibility(View.GONE);

        // For kind 1, counts above 16 are refused except 20 and 24. For example, 18 is flagged,
        // while 20 and 24 are allowed.
        boolean oddNrPlayers = results.size() > 16 && results.size() != 24 && results.size() != 20 && kind == 1;

        // Requires at least 4 entries and balanced sexes for mixed kinds. Kind 2 is capped at 16
        // entries and kind 1 at 24.
        if (results.size() > 3 &&
                mixOK(kind, results) &&
                (kind != 2 || results.size() < 17) &&
                (results.size() < 25 || kind != 1) &&
                !oddNrPlayers) {
            doSearchBtn.setEnabled(true);
            doSearchBtn.setVisibility(View.VISIBLE);
        } else {
            if (results.size() < 4) {
                atLeastText.setVisibility(View.VISIBLE);
            } else if (!mixOK(kind, results)) {
                mixMatchText.setVisibility(View.VISIBLE);
            } else if (results.size() > 24 && kind == 1) {
                mixMatchText.setVisibility(View.VISIBLE);
                mixMatchText.setText(getResources().getString(R.string.teamsPlayersReached));
            } else if (oddNrPlayers) {
                mixMatchText.setVisibility(View.VISIBLE);
                mixMatchText.setText(getResources().getString(R.string.oddNotOK));
                // This case also hides the create button, rather than only disabling it as the
                // other branches do.
                doSearchBtn.setVisibility(View.GONE);
            } else {
                // The remaining failure is kind 2 with 17 or more entries: for example, 9 women
                // and 9 men pass mixOK but fail the size cap.
                mixMaxReached.setVisibility(View.VISIBLE);
            }
            doSearchBtn.setEnabled(false);
        }
    }

    /**
     * Always true for kinds other than 2 and 7. For those kinds it requires equal counts, so an
     * empty list passes with 0 = 0.
     */
    private boolean mixOK(Integer kind, List<PlayerModel> players) {
        if (kind != 2 && kind != 7) {
            return true;
        }
        int men = 0;
        int women = 0;
        for (PlayerModel pm : players) {
            // Sex 0 counts as a woman; any other value counts as a man.
            if (pm.getSex() == 0) {
                women++;
            } else {
                men++;
            }
        }
        return men == women;
    }

    /**
     * DiffUtil callback over the old and new player lists; contents count as unchanged when both
     * name and sex are equal.
     */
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
            return olds.get(oldItemPosition).getName().equals(news.get(newItemPosition).getName()) &&
                    olds.get(oldItemPosition).getSex() == news.get(newItemPosition).getSex();
        }
    }

    /**
     * Hides the soft keyboard before a dialog opens. If no EditText has focus, the tournament name
     * field takes focus first so its window token can be used.
     */
    public static void forceHide(final Activity activity, EditText nameOfTournamentET) {
        if (activity.getCurrentFocus() == null || !(activity.getCurrentFocus() instanceof EditText)) {
            nameOfTournamentET.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameOfTournamentET.getWindowToken(), 0);
        // Also keeps the keyboard from reopening automatically when the window regains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Shortcut for the String-array dialog using this activity as the host.
     */
    void showOptionsDialog(String[] options, final PickedNumberListener listener, boolean showLocks) {
        showOptionsDialog(options, listener, showLocks, this);
    }

    /**
     * Fills the buttons of a fixed dialog layout row by row. Row i shows the label for keys.get(i)
     * and reports that key on click, and rows beyond the number of keys are hidden.
     */
    public static void showOptionsDialog(final Map<Integer, String> options, final List<Integer> keys, final PickedNumberListener listener, boolean showLocks, final Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_options, null);
        LinearLayout gridGV = dialogView.findViewById(R.id.dialog_pick_number);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        for (int i = 0; i < gridGV.getChildCount(); i++) {
            View child = gridGV.getChildAt(i);
            if (child instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) child;
                for (int j = 0; j < rl.getChildCount(); j++) {
                    View rlChild = rl.getChildAt(j);
                    if (rlChild instanceof ImageView) {
                        // The first row never shows a lock, so at least one option is always
                        // presented without one.
                        rlChild.setVisibility(showLocks && i > 0 ? View.VISIBLE : View.GONE);
                    }
                    if (rlChild instanceof Button && keys.size() > i) {
                        final int i2 = i;
                        rlChild.setOnClickListener(view -> {
                            // Reports the chosen key before dismissing, so picked runs before the
                            // dismissed callback.
                            listener.picked(keys.get(i2));
                            alertDialog.dismiss();
                        });
                        ((Button) rlChild).setText((options.get(keys.get(i))));
                    }
                }
                if (keys.size() < (i + 1)) {
                    rl.setVisibility(View.GONE);
                }
            }
        }
        // Runs on every dismissal, whether the user picked an option or cancelled, so listeners
        // must check their own state.
        alertDialog.setOnDismissListener(dialog -> listener.dismissed());
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
            // Applies the fading window animation before the dialog is shown.
            wmlp.windowAnimations = R.style.FadingAnimation;
        }
        alertDialog.show();
    }

    /**
     * Same row-filling logic as the map variant, but the listener receives the zero-based row
     * index instead of a key.
     */
    public static void showOptionsDialog(final String[] options, final PickedNumberListener listener, boolean showLocks, final Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_options, null);
        LinearLayout gridGV = dialogView.findViewById(R.id.dialog_pick_number);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        for (int i = 0; i < gridGV.getChildCount(); i++) {
            View child = gridGV.getChildAt(i);
            if (child instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) child;
                for (int j = 0; j < rl.getChildCount(); j++) {
                    View rlChild = rl.getChildAt(j);
                    if (rlChild instanceof ImageView) {
                        rlChild.setVisibility(showLocks && i > 0 ? View.VISIBLE : View.GONE);
                    }
                    if (rlChild instanceof Button) {
                        final int i2 = i;
                        rlChild.setOnClickListener(view -> {
                            listener.picked(i2);
                            alertDialog.dismiss();
                        });
                        // Rows without a matching option keep their layout text and are hidden by
                        // the check below.
                        if (options.length > i) {
                            ((Button) rlChild).setText((options[i]));
                        }
                    }
                }
                if (options.length < (i + 1)) {
                    rl.setVisibility(View.GONE);
                }
            }
        }
        alertDialog.setOnDismissListener(dialog -> listener.dismissed());
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.FadingAnimation;
        }
        alertDialog.show();
    }

    /**
     * Shows a grid of numbers from NumberAdapter with the court-count title. A tap reports the
     * number and closes the dialog, and closing always triggers dismissed.
     */
    private void showNumberDialog(Integer numbers, final PickedNumberListener listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_pick_number, null);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(R.string.numberOfCourtsToPlay);
        GridView gridGV = dialogView.findViewById(R.id.numbersGV);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        NumberAdapter adapter = new NumberAdapter(this, numbers) {
            @Override
            protected void click(Integer numbers) {
                super.click(numbers);
                listener.picked(numbers);
                alertDialog.dismiss();
            }
        };
        gridGV.setAdapter(adapter);
        alertDialog.setOnDismissListener(dialog -> listener.dismissed());
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.FadingAnimation;
        }
        alertDialog.show();
    }

    /**
     * Builds a new Room database instance on each call, registering the migration chain from
     * schema 1 to 10. The caller owns it and must close it.
     */
    private AppDatabase RoomDB() {
        return Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, getResources().getString(R.string.database))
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every exit, including the one after a successful creation, uses the slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Shows a yes/no dialog with the given text.
     */
    private void confirm(String confirm, final ConfirmCallback callback) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_confirm, null);
        final TextView confirmText = dialogView.findViewById(R.id.title);
        confirmText.setText(confirm);
        Button yes = dialogView.findViewById(R.id.yes);
        Button no = dialogView.findViewById(R.id.no);

        dialogBuilder.setView(dialogView);
        final AlertDialog confirmDialog = dialogBuilder.create();
        // no() runs on any dismissal, including after yes(), because the yes button also dismisses
        // the dialog.
        confirmDialog.setOnDismissListener(dialog -> callback.no());
        yes.setOnClickListener(view -> {
            callback.yes();
            confirmDialog.dismiss();
        });
        // The no button only dismisses; callback.no is reached through the dismiss listener.
        no.setOnClickListener(view -> confirmDialog.dismiss());
        if (confirmDialog.getWindow() != null) {
            WindowManager.LayoutParams wmlp = confirmDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.FadingAnimation;
        }
        confirmDialog.show();
    }
}
