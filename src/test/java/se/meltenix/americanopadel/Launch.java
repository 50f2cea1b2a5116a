/*
 * Resolves the launcher activity from the package manager instead of naming a class, builds it
 * through Robolectric, lets pending work finish, then prints the screen's view tree and saves a
 * screenshot. The ScoreServer runs for the whole test, and the finally block stops it even when a
 * step throws.
 */
package se.meltenix.americanopadel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServer;

/**
 * Starts the app under Robolectric, the Android host here: the score server stand-in, then the
 * manifest's launcher activity. Prints the texts the screen shows and saves
 * target/screenshots/launch.png. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        ScoreServer scoreServer = new ScoreServer();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first matching activity, so if no activity declares the launcher
            // category, this line throws an index error before anything is built.
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(found.activityInfo.name);
            // The same launcher intent is passed in, so the activity starts as it would from the
            // home screen.
            Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
            // Settling before reading the window means the printed texts and the screenshot show
            // the screen after its startup work.
            Screens.settle();

            View screen = activity.getWindow().getDecorView();
            Screens.print(screen, "");
            System.out.println("screenshot: " + Screens.save(screen, "launch").getAbsolutePath());
        } finally {
            scoreServer.stop();
        }
    }
}
