/*
 * Robolectric tests that drive the lawyer-finding screens through their own views: each test
 * builds an activity, clicks views, then waits through AppServer for the asynchronous answers to
 * reach the lists and texts it asserts on. The per-test AppServer rule sets up sessions and
 * server-side state with logIn and call before a screen is built. Helpers at the end open the
 * lawyers tab, the collection page and a lawyer home, pick entries from popups, and collect the
 * visible names and texts that the assertions compare. After each test the main looper is drained
 * so that work a click left pending cannot reach the next test.
 */
package cn.com.obdenex.android.forpublic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.obdenex.android.forpublic.Fragment.Collect;
import cn.com.obdenex.android.forpublic.Fragment.LawyerFragment;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.FindLawyerActivity;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.SerachLawyer;
import cn.com.obdenex.android.forpublic.activity.Theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find lawyers by area, speciality and sort; search by name; consult a chosen lawyer; the lawyer
 * home page; share to WeChat; collect a lawyer; my collected lawyers. Driven from the screens the app reaches
 * them on, against the backend stand-in. The screen is a tall one, for lists of three lawyers to show whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LawyerJobsTest {

    /**
     * JUnit applies this rule around each test; logIn returns the session string that call and
     * favorites pass back to the server when a test reads or changes server state directly.
     */
    @Rule
    public AppServer app = new AppServer();

    /**
     * Runs what the test left posted on the main looper: ButterKnife's click listeners take no click
     * until a posted task enables them again, and Robolectric drops it at the end of the test.
     */
    @After
    public void runPostedTasks() {
        // idle() runs the tasks already due on the paused main looper, not ones delayed into the
        // future, which is enough for a task posted without delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- find lawyers

    @Test
    public void areaSortAndSpecialityReloadTheLawyerList() {
        // Before any filter is picked, the tab's starting city lists a single lawyer, 赵磊律师; the
        // fragment's view is the root for every lookup below.
        View page = lawyerTab(Robolectric.buildActivity(Theme.class).setup().get()).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        AppServer.waitFor(() -> names(list).equals(List.of("赵磊律师")));

        // A city takes two picks in one popup, the province in screen_one and then the city in
        // screen_two; popup() is called afresh each time so it sees the popup's current content.
        page.findViewById(R.id.ll_city).performClick();
        pick(popup().findViewById(R.id.screen_one), "广东");
        pick(popup().findViewById(R.id.screen_two), "广州");
        AppServer.waitFor(() -> names(list).equals(List.of("张明律师", "周婷律师", "孙悦律师")));
        assertEquals("广州", ((TextView) page.findViewById(R.id.findlawyer_city)).getText().toString());
        // The chosen city is also written to SharedPreferences under cityId, and 440100 is the id
        // the other tests pair with 广州, so the choice outlives this screen.
        assertEquals(440100, (int) SharedPreferencesUtil.Obtain("cityId", 0));

        // The sort keeps the same three lawyers and only reorders them, so the wait must compare
        // the whole list, not just its size.
        page.findViewById(R.id.ll_sort).performClick();
        pick(popup(), "执业年限");
        AppServer.waitFor(() -> names(list).equals(List.of("周婷律师", "张明律师", "孙悦律师")));

        // The speciality filter narrows the sorted list, and the sort stays in force: 周婷律师 still
        // comes before 张明律师, as it did after sorting.
        page.findViewById(R.id.ll_speciality).performClick();
        pick(popup(), "债权债务");
        AppServer.waitFor(() -> names(list).equals(List.of("周婷律师", "张明律师")));
        assertEquals("债权债务", ((TextView) page.findViewById(R.id.findlawyer_speciality)).getText().toString());
    }

    @Test
    public void aMunicipalityListsItsLawyersAndAnEmptyCityRecommendsFromItsProvince() {
        // The fragment itself is kept because its recommend field is read directly further down.
        LawyerFragment tab = lawyerTab(Robolectric.buildActivity(Theme.class).setup().get());
        View page = tab.getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Waiting for the first load keeps the initial list from being mistaken for the reload
        // that the city pick causes.
        AppServer.waitFor(() -> !names(list).isEmpty());

        page.findViewById(R.id.ll_city).performClick();
        // Picking 北京 at the first level reloads the list at once; unlike 广东, no second pick is
        // needed.
        pick(popup().findViewById(R.id.screen_one), "北京");
        AppServer.waitFor(() -> names(list).equals(List.of("王强律师")));

        page.findViewById(R.id.ll_city).performClick();
        pick(popup().findViewById(R.id.screen_one), "广东");
        pick(popup().findViewById(R.id.screen_two), "深圳");
        AppServer.waitFor(() -> names(list).equals(List.of("李静律师")));
        page.findViewById(R.id.ll_speciality).performClick();
        pick(popup(), "婚姻家庭");
        // When the city has no lawyer for the speciality, the page shows a note and fills the
        // recommend group with lawyers from the same province instead.
        AppServer.waitFor(() -> texts(page).contains("为您推荐"));
        assertTrue(texts(page).contains("当前地区暂无满足要求的律师"));
        List<String> recommended = new ArrayList<>();
        // recommend is a ViewGroup on LawyerFragment; its rows show the bare name under
        // switch_lawyerName, without the 律师 suffix that lawyer_name rows carry.
        for (int i = 0; i < tab.recommend.getChildCount(); i++) {
            recommended.add(((TextView) tab.recommend.getChildAt(i).findViewById(R.id.switch_lawyerName)).getText().toString());
        }
        assertEquals(List.of("张明", "孙悦"), recommended);
    }

    @Test
    public void findLawyerPagesListOnlineOrPreferredLawyersOfTheCity() {
        // Both values are saved before the activity is built, so FindLawyerActivity finds the city
        // already chosen when setup runs.
        SharedPreferencesUtil.Save("cityId", 440100);
        SharedPreferencesUtil.Save("cityName", "广州");

        // The type extra selects the list: 1 gives the online lawyers under the 在线律师 title, 2 the
        // preferred ones under 优选律师.
        Activity online = Robolectric.buildActivity(FindLawyerActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView onlineList = online.findViewById(R.id.recyclerview);
        AppServer.waitFor(() -> !names(onlineList).isEmpty());
        assertEquals(List.of("张明律师", "周婷律师"), names(onlineList));
        assertTrue(texts(online.getWindow().getDecorView()).contains("在线律师"));

        Activity preferred = Robolectric.buildActivity(FindLawyerActivity.class, new Intent().putExtra("type", 2)).setup().get();
        RecyclerView preferredList = preferred.findViewById(R.id.recyclerview);
        AppServer.waitFor(() -> !names(preferredList).isEmpty());
        assertEquals(List.of("张明律师"), names(preferredList));
        assertTrue(texts(preferred.getWindow().getDecorView()).contains("优选律师"));
    }

    @Test
    public void theLawyerListSurvivesItsViewBeingRebuilt() {
        FindLawyerActivity activity = Robolectric.buildActivity(FindLawyerActivity.class, new Intent().putExtra("type", 1)).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        // findFirst().get() throws if no LawyerFragment was added, which fails the test right
        // here.
        Fragment list = manager.getFragments().stream().filter(f -> f instanceof LawyerFragment).findFirst().get();

        // Detaching destroys the fragment's view and attaching builds it again; commitNow runs
        // each step at once, so the assertions see the rebuilt state.
        manager.beginTransaction().detach(list).commitNow();
        manager.beginTransaction().attach(list).commitNow();

        assertTrue(list.isAdded());
        assertNotNull(list.getView());
    }

    // ---------------------------------------------------------------- search by name

    @Test
    public void searchByNameFindsTheLawyerOfTheCityAndOpensTheirHome() {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        View page = lawyerTab(theme).getView();
        AppServer.waitFor(() -> !names(page.findViewById(R.id.recyclerview)).isEmpty());
        page.findViewById(R.id.search_name).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(SerachLawyer.class.getName(), next.getComponent().getClassName());
        // The search screen receives the tab's current city as cityId.
        assertEquals(510100, next.getIntExtra("cityId", 0));

        // The recorded intent is reused as it is, so the search screen gets exactly the extras the
        // tab sent.
        SerachLawyer search = Robolectric.buildActivity(SerachLawyer.class, next).setup().get();
        search(search, "赵磊");
        RecyclerView result = search.findViewById(R.id.search_result);
        AppServer.waitFor(() -> !names(result).isEmpty());
        assertEquals(List.of("赵磊律师"), names(result));

        // Tapping the result opens that lawyer's home; 6 is the lawyerId the seed data gives 赵磊.
        result.getChildAt(0).performClick();
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(LawyerHome.class.getName(), home.getComponent().getClassName());
        assertEquals(6, home.getIntExtra("lawyerId", 0));
    }

    @Test
    public void searchRefusesEmptyOrLatinNamesAndSaysWhenNoLawyerMatches() {
        // These are the two extras the tab passes, so the search runs as if it had been opened
        // from there.
        Intent intent = new Intent().putExtra("cityId", 510100).putExtra("categoryId", -1);
        SerachLawyer search = Robolectric.buildActivity(SerachLawyer.class, intent).setup().get();

        // Empty text and text holding Latin letters are each answered with a toast of their own.
        search(search, "");
        assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());
        search(search, "zhang");
        assertEquals("搜索条件不能包含字母或数字", ShadowToast.getTextOfLatestToast());

        // 张明 practises in Guangzhou, not in the city searched
        search(search, "张明");
        // The wait is on the not-found message, since an empty result list alone cannot tell an
        // answered search from one still running.
        AppServer.waitFor(() -> texts(search.getWindow().getDecorView()).contains("未找到符合条件的律师"));
        assertTrue(names(search.findViewById(R.id.search_result)).isEmpty());
    }

    // ---------------------------------------------------------------- consult a chosen lawyer

    @Test
    public void consultFromALawyerRowOpensTheChosenConsultPage() throws Exception {
        // The session string is not needed here; logging in only lets the consult go ahead instead
        // of opening Login.
        app.logIn("13900000001");
        // the quality-consult offer, shown once after log-in, was seen before
        SharedPreferencesUtil.Save("isPopupHome", true);
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        View page = lawyerTab(theme).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        AppServer.waitFor(() -> !names(list).isEmpty());

        list.getChildAt(0).findViewById(R.id.lawyer_consult).performClick();
        // popup() returns null until a popup is showing, so the null check must come before its
        // texts are read.
        AppServer.waitFor(() -> popup() != null && texts(popup()).contains("赵磊律师"));
        View choice = popup();
        // Prices are shown with one decimal and the unit of the consult kind: per order for
        // picture-text, per 15 minutes for phone.
        assertEquals("¥35.0/单", ((TextView) choice.findViewById(R.id.pop_tuwenPrice)).getText().toString());
        assertEquals("¥55.0/15分钟", ((TextView) choice.findViewById(R.id.pop_telPrice)).getText().toString());

        choice.findViewById(R.id.pop_tuwen).performClick();
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), next.getComponent().getClassName());
        // The data extra is a JSON string that carries the chosen lawyer's id to the Weex page.
        assertTrue(next.getStringExtra("url").endsWith("/AskQuestion_Text_OTO.js"));
        assertEquals(6, JSONObject.parseObject(next.getStringExtra("data")).getIntValue("lawyerId"));
    }

    @Test
    public void consultFromTheLawyerHomeFetchesItsPageOverHttps() throws Exception {
        app.logIn("13800000000");
        LawyerHome home = lawyerHome(1);
        // Each pass clicks the home button again so that the latest popup belongs to that pass.
        for (int kind : new int[]{R.id.pop_tuwen, R.id.pop_tel}) {
            home.findViewById(R.id.lawyer_home_button).performClick();
            popup().findViewById(kind).performClick();
            // Reading the intent also consumes it, so the next pass checks only its own.
            assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").startsWith("https://"));
        }
    }

    @Test
    public void consultNeedsLogInAndAPausedKindCannotBeChosen() {
        // 陈芳 takes no phone questions
        LawyerHome home = lawyerHome(4);
        home.findViewById(R.id.lawyer_home_button).performClick();
        View choice = popup();
        assertEquals("暂停接单", ((TextView) choice.findViewById(R.id.pop_telPrice)).getText().toString());
        choice.findViewById(R.id.pop_tel).performClick();
        // The paused kind starts nothing at all.
        assertNull(shadowOf(home).getNextStartedActivity());

        choice.findViewById(R.id.pop_tuwen).performClick();
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- lawyer home page

    @Test
    public void lawyerHomeShowsTheProfileServicesInformationAndComments() {
        // lawyerHome has already waited for the three pager pages, so the profile has been loaded.
        LawyerHome home = lawyerHome(1);
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("张明律师", "广州明理律师事务所", "婚姻家庭", "房产纠纷", "债权债务", "收藏")));

        // Each pager page has its own scroll view, and texts() keeps only shown views, so each
        // page is read on its own.
        List<String> serve = texts(home.findViewById(R.id.fragment_lawyer_serve_Scroll));
        assertTrue(serve.containsAll(List.of("1260单", "4.8", "39.0元/12小时", "59.0元/15分钟", "谢谢张律师的耐心解答！")));
        assertEquals(List.of("所在地区", "广州", "执业年限", "12年", "执业证号", "14401200810000001", "个人简介",
                "专注婚姻家庭与房产纠纷十余年，擅长离婚财产分割、子女抚养权争议。"), texts(home.findViewById(R.id.fragment_msg_scroll)));
        assertTrue(texts(home.findViewById(R.id.fragment_lawyer_evaluate_scro)).contains("收到的评价(5条)"));
        // The tall screen set on the class lets all five comment rows be laid out as children at
        // once.
        assertEquals(5, home.<RecyclerView>findViewById(R.id.fragment_home_eva_RV).getChildCount());
    }

    @Test
    public void onlyMyCommentsShowsTheCommentsOfTheUser() throws Exception {
        app.logIn("13800000000");
        LawyerHome home = lawyerHome(1);
        RecyclerView comments = home.findViewById(R.id.fragment_home_eva_RV);

        // The filter button toggles: the first click shows only the logged-in user's comments, the
        // second brings back all five.
        home.findViewById(R.id.fragment_home_eva_filtrate).performClick();
        AppServer.waitFor(() -> comments.getChildCount() == 1);
        assertTrue(texts(comments).contains("张律师分析得很透彻，房产分割的问题终于弄明白了。"));

        home.findViewById(R.id.fragment_home_eva_filtrate).performClick();
        AppServer.waitFor(() -> comments.getChildCount() == 5);
    }

    @Test
    public void onlyMyCommentsOfAUserWithoutCommentsShowsNone() throws Exception {
        app.logIn("13900000009");
        LawyerHome home = lawyerHome(1);
        RecyclerView comments = home.findViewById(R.id.fragment_home_eva_RV);
        AppServer.waitFor(() -> comments.getChildCount() == 5);

        home.findViewById(R.id.fragment_home_eva_filtrate).performClick();
        // Nothing visible changes while this request runs, so a fixed pause gives it time to be
        // answered before the empty list is checked.
        AppServer.settle(500);
        assertEquals(0, comments.getChildCount());
    }

    @Test
    public void anUnknownLawyerSaysSoAndCannotBeConsulted() {
        // Lawyer 99 is not in the seed data.
        LawyerHome home = Robolectric.buildActivity(LawyerHome.class, new Intent().putExtra("lawyerId", 99)).setup().get();
        AppServer.waitFor(() -> "未找到此律师的相关信息".equals(ShadowToast.getTextOfLatestToast()));

        // With no lawyer loaded, the consult button answers with a toast instead of a popup.
        home.findViewById(R.id.lawyer_home_button).performClick();
        assertEquals("获取律师信息失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- share to WeChat

    @Test
    public void leavingTheLawyerHomeBeforeTheShareIsAnsweredEndsQuietly() throws Exception {
        // installWeChat makes WeChat look installed, so the share goes on to its request instead
        // of stopping at the not-installed toast.
        AppServer.installWeChat();
        ActivityController<LawyerHome> screen = Robolectric.buildActivity(LawyerHome.class, new Intent().putExtra("lawyerId", 1)).setup();
        LawyerHome home = screen.get();
        AppServer.waitFor(() -> home.<ViewPager>findViewById(R.id.lawyer_home_viewpager).getChildCount() == 3);
        home.findViewById(R.id.right_icon).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.share_weixin).performClick();

        // The activity is destroyed while the share request is still out; the pause lets the
        // answer arrive afterwards, and the test passes if nothing throws.
        screen.pause().stop().destroy();

        AppServer.settle(1000);
    }

    @Test
    public void sharingToWeChatWithoutTheAppSaysItIsNotInstalled() {
        LawyerHome home = lawyerHome(1);
        home.findViewById(R.id.right_icon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).containsAll(List.of("微信好友", "朋友圈")));

        sheet.getWindow().getDecorView().findViewById(R.id.share_weixin).performClick();
        // The sheet closes as soon as a target is picked, before the server has answered.
        assertFalse(sheet.isShowing());
        // the toast comes once shareLawyer has answered
        AppServer.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- collect a lawyer

    @Test
    public void collectTogglesAndTheButtonShowsTheState() throws Exception {
        // The session is kept so that favorites() can read the server's list and check it against
        // the button.
        String session = app.logIn("13900000001");
        LawyerHome home = lawyerHome(1);
        TextView collect = home.findViewById(R.id.lawyer_home_Collect);
        assertEquals("收藏", collect.getText().toString());

        collect.performClick();
        AppServer.waitFor(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server now holds exactly lawyer 1 among this user's favorites.
        assertEquals(List.of(1), favorites(session));

        collect.performClick();
        AppServer.waitFor(() -> "收藏".contentEquals(collect.getText()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), favorites(session));
    }

    @Test
    public void aCollectedLawyerOpensCollectedAndCollectingNeedsLogIn() throws Exception {
        String session = app.logIn("13900000001");
        // Collecting through the server before the screen opens checks that the home page reads
        // the collected state when it loads.
        app.call("collectLawyer", new JSONObject().fluentPut("lawyerId", 2).fluentPut("type", 1), session);
        assertEquals("已收藏", lawyerHome(2).<TextView>findViewById(R.id.lawyer_home_Collect).getText().toString());

        // Clearing the stored session and code logs the user out on the device only.
        SharedPreferencesUtil.Save("JSESSIONID", "");
        SharedPreferencesUtil.Save("code", 0);
        LawyerHome home = lawyerHome(3);
        home.findViewById(R.id.lawyer_home_Collect).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        AppServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The button keeps its uncollected text when the click is sent to Login instead.
        assertEquals("收藏", home.<TextView>findViewById(R.id.lawyer_home_Collect).getText().toString());
    }

    // ---------------------------------------------------------------- my collected lawyers

    @Test
    public void myCollectionListsTheCollectedLawyersAndOpensTheirHome() throws Exception {
        String session = app.logIn("13900000001");
        // Lawyer 2 is collected first and then 5, yet the list shows 刘洋律师 first, so the latest
        // collected comes on top and row index 1 is lawyer 2.
        app.call("collectLawyer", new JSONObject().fluentPut("lawyerId", 2).fluentPut("type", 1), session);
        app.call("collectLawyer", new JSONObject().fluentPut("lawyerId", 5).fluentPut("type", 1), session);
        Theme theme = myCollection();
        RecyclerView list = theme.findViewById(R.id.collect_recyclerView);
        AppServer.waitFor(() -> !names(list).isEmpty());
        assertEquals(List.of("刘洋律师", "李静律师"), names(list));

        list.getChildAt(1).performClick();
        Intent home = shadowOf(theme).getNextStartedActivity();
        assertEquals(LawyerHome.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("lawyerId", 0));
    }

    @Test
    public void myCollectionFollowsAnUncollectAndIsEmptyWhenLoggedOut() throws Exception {
        String session = app.logIn("13900000001");
        app.call("collectLawyer", new JSONObject().fluentPut("lawyerId", 2).fluentPut("type", 1), session);
        Theme theme = myCollection();
        AppServer.waitFor(() -> names(theme.findViewById(R.id.collect_recyclerView)).equals(List.of("李静律师")));

        // The uncollect happens on a separate LawyerHome, while the collection page that is still
        // open is expected to update by itself.
        lawyerHome(2).findViewById(R.id.lawyer_home_Collect).performClick();
        // The empty-collection message is a sibling of the refresh layout, so their common parent
        // is searched.
        View collection = (View) theme.findViewById(R.id.collect_refresh).getParent();
        AppServer.waitFor(() -> texts(collection).contains("您还未收藏律师"));

        SharedPreferencesUtil.Save("JSESSIONID", "");
        // A new Theme is built so that the logged-out collection page loads from scratch.
        Theme loggedOut = myCollection();
        assertTrue(texts((View) loggedOut.findViewById(R.id.collect_refresh).getParent()).contains("您还未收藏律师"));
        assertTrue(names(loggedOut.findViewById(R.id.collect_recyclerView)).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the lawyers tab of the main screen. */
    private static LawyerFragment lawyerTab(Theme theme) {
        // Clicking the tab's radio button adds or shows the fragment, which is then looked up
        // among the activity's fragments.
        theme.findViewById(R.id.radio_findLawyer).performClick();
        for (Fragment fragment : theme.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LawyerFragment) {
                return (LawyerFragment) fragment;
            }
        }
        throw new AssertionError("no lawyers tab");
    }

    /** Opens 我的 and then 我的收藏 on the main screen. */
    private static Theme myCollection() {
        // Each call builds a new Theme, so every page it reaches loads afresh.
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        theme.findViewById(R.id.radio_order).performClick();
        // The pause lets the personal page be created before its collect entry is looked up.
        AppServer.settle(300);
        theme.findViewById(R.id.personal_collect).performClick();
        AppServer.waitFor(() -> {
            for (Fragment page : theme.getSupportFragmentManager().getFragments()) {
                // isAdded guards the call, because getChildFragmentManager throws on a fragment
                // that is not attached.
                for (Fragment child : page.isAdded() ? page.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                    // The page counts as ready only when a Collect child is both marked visible
                    // and has loaded its data.
                    if (child instanceof Collect && child.getUserVisibleHint() && ((Collect) child).isDataInitiated) {
                        return true;
                    }
                }
            }
            return false;
        });
        // After isDataInitiated is set, the list still needs a moment to show its rows.
        AppServer.settle(300);
        return theme;
    }

    private static LawyerHome lawyerHome(int lawyerId) {
        LawyerHome home = Robolectric.buildActivity(LawyerHome.class, new Intent().putExtra("lawyerId", lawyerId)).setup().get();
        // Three pager pages mean the lawyer's profile has been answered and the pages built.
        AppServer.waitFor(() -> home.<ViewPager>findViewById(R.id.lawyer_home_viewpager).getChildCount() == 3);
        return home;
    }

    private static void search(SerachLawyer search, String name) {
        TextView field = search.findViewById(R.id.search_name);
        field.setText(name);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener, as
        // pressing the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<Integer> favorites(String session) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Ids are returned in the order the server lists them, so an assertion on them also checks
        // that order.
        JSONArray data = app.call("getFavorites", new JSONObject(), session).getJSONArray("data");
        for (int i = 0; i < data.size(); i++) {
            ids.add(data.getJSONObject(i).getIntValue("lawyerId"));
        }
        return ids;
    }

    /** The content of the popup window shown last, once it shows. */
    private static View popup() {
        // The short pause first lets a popup shown by a posted task appear; null is returned when
        // none is showing.
        AppServer.settle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** Taps the row showing the text; in a list, scrolls it into view first. */
    private static void pick(View root, String text) {
        AppServer.waitFor(() -> {
            // A RecyclerView has only its laid-out rows as children, so every adapter position is
            // scrolled into view in turn; any other root is searched once.
            int count = root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                    ? ((RecyclerView) root).getAdapter().getItemCount() : 1;
            for (int i = 0; i < count; i++) {
                if (root instanceof RecyclerView) {
                    ((RecyclerView) root).scrollToPosition(i);
                    // The 20 ms idle lets the scroll lay out the new rows before they are
                    // searched.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                View found = find(root, text);
                if (found != null) {
                    // The matching text is often a plain label, so the walk climbs to the nearest
                    // ancestor with a click listener and clicks that.
                    while (!found.hasOnClickListeners()) {
                        found = (View) found.getParent();
                    }
                    found.performClick();
                    // Returning true ends the wait; false makes waitFor try again, since the
                    // popup's rows may not be filled yet.
                    return true;
                }
            }
            return false;
        });
    }

    private static View find(View view, String text) {
        // Depth-first, the first TextView whose text equals the wanted string wins; contentEquals
        // compares a CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lawyer names of the rows a lawyer list shows. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.lawyer_name);
            // A hidden list gives no names: three laid-out rows in a list that is not shown give
            // an empty list, so a wait on a non-empty result also waits for the list to be shown.
            if (name != null && list.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The texts shown under the view. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Texts come in depth-first view order and skip views that are empty or not shown, so
        // assertions on a row's texts also pin their order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
