package mx.talrolor.impulsa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, from the manifest's launcher entry, and lets a
 * person tap through it from the console. Each line taps a view by its id (bt_slide_menu_5) or a
 * dialog's button by its word (Si), or sets a value (rv_poll_1=3.5, txt_comments=Muy bien); after
 * each, what shows on the screen is printed. Run by mvn test-compile exec:java (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        JUnitCore.main(Start.class.getName());
    }

    @Test
    public void run() throws Exception {
        Activity activity = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line = "";
        while (line != null && !activity.isFinishing()) {
            String[] step = line.split("=", 2);
            View v = find(step[0].trim(), activity);
            if (v instanceof RatingBar && step.length > 1) ((RatingBar) v).setRating(Float.parseFloat(step[1]));
            else if (v instanceof TextView && step.length > 1) ((TextView) v).setText(step[1]);
            else if (v != null) v.performClick();
            else if (!line.isEmpty()) System.out.println("? " + line);
            for (int i = 0; i < 4; i++) {
                frame(activity);
                Thread.sleep(100);
            }
            System.out.println("----- " + activity.getPackageName());
            print(activity.getWindow().getDecorView(), "");
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) print(d.getWindow().getDecorView(), "dialog: ");
            }
            System.out.print("> ");
            line = in.readLine();
        }
        System.out.println(activity.isFinishing() ? "The activity finished." : "");
    }

    /** Starts the activity of the manifest's launcher entry, as the host does. */
    static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    /** The view with this id name, or else the one that shows this word, on the screen or in a dialog. */
    static View find(String name, Activity activity) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View v = id == 0 ? null : activity.findViewById(id);
        if (v == null) v = byWord(activity.getWindow().getDecorView(), name);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (v == null && d.isShowing()) v = byWord(d.getWindow().getDecorView(), name);
        }
        return v;
    }

    static View byWord(View v, String word) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(word)) return v;
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = byWord(((ViewGroup) v).getChildAt(i), word);
        }
        return found;
    }

    /** Runs the main looper for a while and draws a frame, as the host does, so that animations go on. */
    static void frame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View v, String prefix) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getParent() instanceof DrawerLayout && v.getId() == R.id.rl_menu) {
            if (!((DrawerLayout) v.getParent()).isDrawerOpen(v)) return;
            prefix = "menu: ";
        }
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof RatingBar) System.out.println(prefix + "[" + name + "] " + ((RatingBar) v).getRating() + " stars");
        else if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println(prefix + "[" + name + "] " + ((TextView) v).getText());
        else if (v instanceof WebView) System.out.println(prefix + shadowOf((WebView) v).getLastLoadData().data);
        else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) System.out.println(prefix + "[" + name + "] "
                + v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()) + " at x=" + v.getX());
        if (v.getAnimation() != null) System.out.println(prefix + "[" + name + "] fading out");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), prefix);
    }
}
