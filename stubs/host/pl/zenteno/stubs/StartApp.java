/*
 * Stand-in for the Android launcher: starts the stand-in servers, launches StartActivity under
 * Robolectric, follows the activity it starts, prints that screen's visible texts and saves a PNG of it.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.city=NAME]
 * (with start.city the city is first searched in ChooseCityActivity, then the app is started again).
 */
package pl.zenteno.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pl.zenteno.pogoda.R;
import pl.zenteno.pogoda.StartActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServers.start();
        try {
            String city = System.getProperty("start.city", "");
            if (!city.isEmpty()) {
                search(launch(), city);
            }
            Activity screen = launch();
            for (int i = 0; i < 60; i++) {
                idle();
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            savePng(screen);
        } finally {
            StandInServers.stop();
        }
    }

    /** StartActivity the way Android starts it, then the activity it starts. */
    private static Activity launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null) {
            return start;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Robolectric only records the intent that startActivity sends and does not open the
        // activity, unlike Android, so the target is built here from that intent to reach the
        // screen a real start would show.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Types the city in ChooseCityActivity and searches it; of several places the first is taken. */
    private static void search(Activity chooser, String city) throws InterruptedException {
        ((TextView) chooser.findViewById(R.id.et_write_city_name)).setText(city);
        chooser.findViewById(R.id.tv_search).performClick();
        Dialog picked = null;
        Intent main = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (main == null && System.currentTimeMillis() < deadline) {
            idle();
            main = shadowOf(chooser).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != picked && dialog.isShowing()) {
                ListView list = dialog.findViewById(R.id.lv_cities);
                if (list != null && list.getCount() > 0) {
                    System.out.println("Several places: " + list.getItemAtPosition(0) + " chosen of " + list.getCount());
                    list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
                    picked = dialog;
                }
            }
        }
        System.out.println("Search " + city + ": " + (main != null ? "found" : "nothing found, " + ShadowToast.getTextOfLatestToast()));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void savePng(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("test.out.dir", "target/test-output"));
        dir.mkdirs();
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
