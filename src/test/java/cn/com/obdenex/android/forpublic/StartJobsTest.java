/*
 * Drives the app's launch screen under Robolectric through two kinds of start, with the AppServer
 * rule in place for each test. With no saved "isFirst" flag, Launch shows a consent popup:
 * agreeing leads to Welcome with its two intro pages and then to Theme, and disagreeing twice
 * finishes Launch. With "isFirst" saved as false, Launch goes straight to Theme, which shows an
 * update dialog whose confirm button starts an ACTION_VIEW intent for a package archive. Each test
 * starts from launch(), which sets the activity up and then gives its window focus.
 */
package cn.com.obdenex.android.forpublic;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.activity.Launch;
import cn.com.obdenex.android.forpublic.activity.Theme;
import cn.com.obdenex.android.forpublic.activity.Welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start (consent, intro pages) and a later start (update prompt, main screen). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The rule gives each test the server the app talks to; the later-start tests read their
     * version answer from it.
     */
    @Rule
    public AppServer app = new AppServer();

    /**
     * setup() runs Launch through create, start and resume, and the focus gain is sent only after
     * that, so the assertions that follow see Launch as a resumed window that holds focus.
     */
    private static ActivityController<Launch> launch() {
        ActivityController<Launch> controller = Robolectric.buildActivity(Launch.class).setup();
        controller.windowFocusChanged(true);
        return controller;
    }

    /**
     * Returns whichever popup the application shadow recorded last, which these tests take to be
     * the consent popup. It must be called after launch() has shown it, and each call reads it
     * again rather than keeping a reference.
     */
    private static PopupWindow consent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firstStartAsksConsentThenShowsTheIntroPages() {
        Launch launch = launch().get();
        assertTrue(consent().isShowing());

        // The agree button is looked up inside the popup's own content view, since the popup is
        // not part of the activity's view tree. settle(200) then gives the click's follow-up work
        // time before the started activity is read.
        consent().getContentView().findViewById(R.id.agree).performClick();
        AppServer.settle(200);

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertFalse(consent().isShowing());
        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        // The intro pager must hold exactly two pages, and jump_tv skips whatever is left of them
        // and opens Theme.
        assertEquals(2, ((ViewPager) welcome.findViewById(R.id.welcome_vp)).getAdapter().getCount());
        welcome.findViewById(R.id.jump_tv).performClick();
        assertEquals(Theme.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The default passed here is true, so reading false proves the flag was really saved
        // during the first start.
        assertEquals(false, SharedPreferencesUtil.Obtain("isFirst", true));
    }

    @Test
    public void disagreeingWarnsOnceThenCloses() {
        Launch launch = launch().get();

        // The first disagree only shows the warning toast and leaves Launch running; the check
        // matches on the toast's start only.
        consent().getContentView().findViewById(R.id.disagree).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再次点击“不同意”将退出"));
        assertFalse(launch.isFinishing());

        // The second disagree finishes Launch, and because no activity was started, the app simply
        // closes.
        consent().getContentView().findViewById(R.id.disagree).performClick();
        assertTrue(launch.isFinishing());
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void laterStartChecksTheVersionAndOpensTheMainScreen() {
        // Saving "isFirst" as false before Launch is built selects the later-start path. The move
        // happens off the test thread, so the wait uses peekNextStartedActivity, which leaves the
        // intent in place for getNextStartedActivity to take.
        SharedPreferencesUtil.Save("isFirst", false);
        Launch launch = launch().get();
        AppServer.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(Theme.class.getName(), next.getComponent().getClassName());
        Theme theme = Robolectric.buildActivity(Theme.class, next).setup().get();
        // The update dialog only appears once the version check has been answered, hence the wait
        // before it is read.
        AppServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The dialog must carry some update text from the server; its exact wording is not
        // checked.
        assertTrue(((TextView) update.findViewById(R.id.update_content)).getText().length() > 0);

        // 立即更新 downloads the new version and hands it to the installer
        update.findViewById(R.id.update_agree).performClick();
        // The click starts a download first, so the installer intent comes later and is awaited on
        // Theme rather than on the dialog.
        AppServer.waitFor(() -> shadowOf(theme).peekNextStartedActivity() != null);
        Intent install = shadowOf(theme).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void focusRegainedBeforeTheMoveOpensTheMainScreenOnce() {
        SharedPreferencesUtil.Save("isFirst", false);
        ActivityController<Launch> controller = launch();
        // Losing focus and gaining it again before Theme has started delivers a second focus gain
        // to Launch.
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        AppServer.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // The wait after the first start leaves time for a second, duplicate start, should one be
        // coming.
        AppServer.settle(1500);

        assertEquals(Theme.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The first getNextStartedActivity takes the Theme intent, and a null from the second
        // proves Theme was started only once.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
