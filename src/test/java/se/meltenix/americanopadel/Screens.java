package se.meltenix.americanopadel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.AppDatabase;
import se.meltenix.americanopadel.database.dao.AmericanoComplete;

/** Test helpers: let the app's background threads finish, print what a screen shows, save it as a PNG. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper for a while, so the app's database threads can post their results. */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Creates a tournament as a user does: the list's new-tournament button, the create form
     * (name, kind, courts, points, players) and Create, then back to the list. Players named
     * "w:Name" are toggled to the other sex (mix kinds). Returns the list again.
     */
    static MainActivity createTournament(MainActivity main, String name, int kindRow, int courts, int pointsRow, String... players) {
        View newTournament = main.findViewById(R.id.new_tournament_button1);
        (newTournament.getVisibility() == View.VISIBLE ? newTournament : main.findViewById(R.id.new_tournament_button2)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CreateAmericanoActivity create = Robolectric.buildActivity(CreateAmericanoActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.nameOfTournament)).setText(name);
        create.findViewById(kindRow).performClick();
        create.findViewById(R.id.courtsToPlayBtn).performClick();
        pickOption(courts - 1);
        create.findViewById(R.id.pointsToPlayBtn).performClick();
        pickOption(pointsRow);
        EditText field = create.findViewById(R.id.newPlayerField);
        for (String player : players) {
            field.setText(player.replace("w:", ""));
            create.findViewById(R.id.addPlayerBtn).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = create.findViewById(R.id.players);
        for (int i = 0; i < players.length; i++) {
            if (players[i].startsWith("w:")) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.sex).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        create.findViewById(R.id.do_search).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.yes) != null) {
            confirm.findViewById(R.id.yes).performClick();
        }
        await(create::isFinishing);
        int before = ((RecyclerView) main.findViewById(R.id.americanosRV)).getAdapter().getItemCount();
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        await(() -> ((RecyclerView) main.findViewById(R.id.americanosRV)).getAdapter().getItemCount() > before);
        return main;
    }

    /** Opens the tournament in row i of the list, as a tap on it does. */
    static AmericanoActivity openTournament(MainActivity main, int i) {
        RecyclerView list = main.findViewById(R.id.americanosRV);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.adapter_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AmericanoActivity activity = Robolectric.buildActivity(AmericanoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Leaves the tournament (its back button) and lets the list take the result, as the app does. */
    static void back(MainActivity main, AmericanoActivity tournament) {
        tournament.findViewById(R.id.backImageViewBtn).performClick();
        shadowOf(main).receiveResult(tournament.getIntent(), shadowOf(tournament).getResultCode(), shadowOf(tournament).getResultIntent());
        settle();
    }

    /** Leaves the tournament as back() does and opens the list's row 0 again. */
    static AmericanoActivity reopen(MainActivity main, AmericanoActivity tournament) {
        back(main, tournament);
        return openTournament(main, 0);
    }

    /** The row of game i on the rounds screen. */
    static View game(AmericanoActivity tournament, int i) {
        return ((RecyclerView) tournament.findViewById(R.id.roundsRV)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps team 1's score of game i on the rounds screen and picks the number. */
    static void score(AmericanoActivity tournament, int i, int number) {
        game(tournament, i).findViewById(R.id.team1result).performClick();
        pickNumber(number);
    }

    /** Picks each side's games of set i of the open set dialog from their pop-ups. */
    static void pickSetGames(RecyclerView sets, int i, String team1, String team2) {
        sets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.team1).performClick();
        pickMenuItem(team1);
        sets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.team2).performClick();
        pickMenuItem(team2);
        settle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks a number in the open number dialog (dialog_pick_number). */
    static void pickNumber(int number) {
        GridView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.numbersGV);
        numbers.getAdapter().getView(number, null, numbers).performClick();
        settle();
    }

    /** The stored tournament, read from the app's database. */
    static AmericanoComplete stored(long id) {
        AppDatabase database = database();
        try {
            return database.americanoDao().getAmericano(id);
        } finally {
            database.close();
        }
    }

    /** Deletes a stored tournament from the app's database. */
    static void deleteStored(long id) {
        AppDatabase database = database();
        try {
            database.americanoDao().delete(database.americanoDao().getAmericano(id).americano);
        } finally {
            database.close();
        }
    }

    /** How many rows of a table of the app's database have the given value in a column. */
    static int count(String table, String column, long value) {
        AppDatabase database = database();
        try (Cursor rows = database.query("SELECT COUNT(*) FROM `" + table + "` WHERE `" + column + "` = ?", new Object[]{value})) {
            rows.moveToFirst();
            return rows.getInt(0);
        } finally {
            database.close();
        }
    }

    /** The tournaments the app has stored, read from its database. */
    static List<AmericanoComplete> saved() {
        AppDatabase database = database();
        try {
            return database.americanoDao().getAllAmericanos();
        } finally {
            database.close();
        }
    }

    /**
     * Neither the create form nor the settings offer games and sets (result number -1): only a
     * stored tournament carries it. So this stores it for the first tournament and starts the
     * list again.
     */
    static MainActivity storeGamesAndSets() {
        AppDatabase database = database();
        try {
            Americano first = database.americanoDao().getAllAmericanos().get(0).americano;
            first.setResultNumber(-1);
            database.americanoDao().update(first);
        } finally {
            database.close();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static AppDatabase database() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class,
                RuntimeEnvironment.getApplication().getString(R.string.database)).allowMainThreadQueries().build();
    }

    /** Clicks row i of the open options dialog (dialog_options). */
    static void pickOption(int i) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.dialog_pick_number);
        ViewGroup row = (ViewGroup) rows.getChildAt(i);
        for (int j = 0; j < row.getChildCount(); j++) {
            if (row.getChildAt(j) instanceof Button) {
                row.getChildAt(j).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the item titled title in the newest open popup menu (e.g. the more button's). */
    static void pickMenuItem(String title) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView menu = findList(windows.get(w));
            for (int i = 0; menu != null && i < menu.getCount(); i++) {
                if (title.contentEquals(((MenuItem) menu.getItemAtPosition(i)).getTitle())) {
                    menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static File save(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
