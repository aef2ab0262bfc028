/*
 * Checks that a favorite request sent with a blanked session still succeeds: the AppServer rule
 * starts the server, the test logs in, empties the saved session, favorites lawyer 3 through
 * LawyerPresenter, waits for the answer, then checks the stored session and the server's
 * favorites.
 */
package cn.com.obdenex.android.forpublic;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The app's requests through MyHttp against the backend stand-in: the answer envelope and the log-in again
 * on -1006.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Rule
    public AppServer app = new AppServer();

    @Test
    public void callWithoutSessionLogsInAgainAndRepeats() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String old = app.logIn("13900000001");
        // Only the session is blanked; the phone, code and userId that logIn saved stay stored.
        SharedPreferencesUtil.Save("JSESSIONID", "");
        List<Integer> answers = new ArrayList<>();

        LawyerPresenter.collectLawyer(activity, 3, 1, answers::add);

        // The answer comes from another thread, so the main looper runs until the list fills;
        // waitFor fails after 10 s.
        AppServer.waitFor(() -> !answers.isEmpty());
        assertEquals(1, (int) answers.get(0));
        String session = SharedPreferencesUtil.Obtain("JSESSIONID", "").toString();
        assertNotEquals("", session);
        assertNotEquals(old, session);
        // Asked straight at the server with the newly saved session, so the favorite must sit
        // under that session's user.
        JSONObject favorites = app.call("getFavorites", new JSONObject(), session);
        assertEquals(3, favorites.getJSONArray("data").getJSONObject(0).getIntValue("lawyerId"));
    }
}
