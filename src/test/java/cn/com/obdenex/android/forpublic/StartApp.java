/*
 * Launches the app's launcher activity under Robolectric with native graphics, then follows at
 * most four activities that each screen starts in turn, acting as a user would. The test keeps one
 * current activity: run advances the main looper until that activity requests a new screen, show
 * records what it displays, and the next started intent becomes the new current. A privacy popup
 * is accepted only on a first launch, and an intro skip button is clicked wherever it appears.
 * texts, a depth-first view walk, feeds both the click lookup and the screen report.
 */
package cn.com.obdenex.android.forpublic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part only. It starts the backend stand-in, points the app at it,
 * asks the package manager for the app's launch intent (the manifest's MAIN/LAUNCHER activity, Launch), starts
 * it, lets the main looper run, and follows the screens a user reaches, printing each activity with the texts it
 * shows and saving a PNG of it under target/screens/.
 * -Dstart=later starts as on a later day (the intro already seen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * JUnit applies this rule around the test, so whatever it prepares is in place before start()
     * builds any activity.
     */
    @Rule
    public AppServer app = new AppServer();

    @Test
    public void start() throws Exception {
        // Only the exact value "later" selects it; an absent or different property takes the
        // first-launch path.
        boolean later = "later".equals(System.getProperty("start"));
        if (later) {
            // Both flags are written before the launcher activity is built, so they are already
            // stored when the app starts.
            SharedPreferencesUtil.Save("isFirst", false);
            SharedPreferencesUtil.Save("isFirstPopupProtocol", false);
        }
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // setup() takes the activity through create, start, resume and visible; the focus change
        // that follows completes what a real window would receive.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(launcher), launcher).setup();
        controller.windowFocusChanged(true);
        Activity current = controller.get();
        // The looper runs before show so that delayed work has posted its views and texts before
        // they are printed and drawn.
        run(current);
        show(current);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!later && popup != null && popup.isShowing()) {
            // the privacy policy: a user reads it and agrees
            click(popup.getContentView(), "同意");
            run(current);
        }
        // Each pass takes the intent the current screen started; with none the walk ends early,
        // and a screen started during the fourth pass is never opened.
        for (int i = 0; i < 4; i++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            controller = Robolectric.buildActivity(classOf(next), next).setup();
            controller.windowFocusChanged(true);
            current = controller.get();
            run(current);
            show(current);
            // A skip click here starts the next screen, which the following pass picks up.
            if (current.findViewById(R.id.jump_tv) != null) {
                // the intro pages: a user skips them
                current.findViewById(R.id.jump_tv).performClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Relies on the intent naming an explicit component, as the launch intent and started
        // activity intents here do.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper for up to 20 s of app time, less when the screen starts another one. */
    private static void run(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, so start() can still take it. 80 steps
        // of 250 ms give 20 s of looper time, while the 50 ms real sleeps give other threads time
        // to deliver results, about 4 s of wall time in all.
        for (int i = 0; i < 80 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void click(View root, String text) {
        // Only the first shown TextView whose text matches exactly is clicked; with no match
        // nothing happens.
        for (TextView view : texts(root, new ArrayList<>())) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                view.performClick();
                return;
            }
        }
    }

    /**
     * Pre-order walk that appends into and returns the same list, so a parent's text comes before
     * its children's.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        StringBuilder shown = new StringBuilder();
        for (TextView view : texts(root, new ArrayList<>())) {
            if (view.isShown() && view.getText().length() > 0) {
                shown.append(" | ").append(view.getText());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Unlike the activity's own texts, dialog and popup texts are not filtered by isShown.
            for (TextView view : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                if (view.getText().length() > 0) {
                    shown.append(" | dialog: ").append(view.getText());
                }
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            for (TextView view : texts(popup.getContentView(), new ArrayList<>())) {
                if (view.getText().length() > 0) {
                    shown.append(" | popup: ").append(view.getText());
                }
            }
        }
        System.out.println("On screen: " + activity.getClass().getSimpleName() + shown);
        // Clamped to 1 because a view that was never laid out reports 0, and createBitmap rejects
        // a zero size.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        // Named by the activity's simple class name, so a screen reached twice overwrites its
        // earlier PNG.
        try (FileOutputStream out = new FileOutputStream(new File(folder, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
