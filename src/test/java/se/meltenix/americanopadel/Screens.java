package se.meltenix.americanopadel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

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

    /** Taps row i of the tournament list and starts the AmericanoActivity it asks for. */
    static AmericanoActivity open(MainActivity main, int i) {
        ((RecyclerView) main.findViewById(R.id.americanosRV)).findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AmericanoActivity activity = Robolectric.buildActivity(AmericanoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Leaves the tournament with its back button, as the list gets it back, and opens row 0 again. */
    static AmericanoActivity reopen(MainActivity main, AmericanoActivity tournament) {
        tournament.findViewById(R.id.backImageViewBtn).performClick();
        shadowOf(main).receiveResult(tournament.getIntent(), Activity.RESULT_CANCELED, null);
        settle();
        return open(main, 0);
    }

    /** Taps team 1's score of game i on the rounds screen and picks the number. */
    static void score(AmericanoActivity tournament, int i, int number) {
        ((RecyclerView) tournament.findViewById(R.id.roundsRV)).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.team1result).performClick();
        pickNumber(number);
    }

    /** Clicks the number n in the open number dialog (dialog_pick_number). */
    static void pickNumber(int n) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.numbersGV);
        grid.getAdapter().getView(n, null, grid).performClick();
        settle();
    }

    /** Clicks the item titled text in the open popup menu (the newest window that lists it). */
    static void pickMenuItem(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int w = names.length - 1; w >= 0; w--) {
            ListView list = find(windows.getRootView(names[w]), ListView.class);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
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
