/*
 * Robolectric tests that drive the main screen, the home tab, city choice, auto-location, quick
 * questions, the quality-consult purchase and the private-lawyer entry through real activities and
 * fragments, while the app talks to the server held by the AppServer rule. Each test builds its
 * activities with Robolectric and taps views through click or clickRow, which run the main looper
 * after each tap. Results are read from views, SharedPreferencesUtil, started intents, toasts and
 * popups. Answers that depend on the network come later, so checks on them are handed to
 * AppServer.waitFor as conditions. The helpers at the end find fragments by type, find list rows
 * by their visible text and read prices from Weex pages through the event module.
 */
package cn.com.obdenex.android.forpublic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.obdenex.android.forpublic.Dialog.PopupArea;
import cn.com.obdenex.android.forpublic.Event.NetworkEvent;
import cn.com.obdenex.android.forpublic.Bean.Mind;
import cn.com.obdenex.android.forpublic.Fragment.EvaluateNew;
import cn.com.obdenex.android.forpublic.Fragment.Home;
import cn.com.obdenex.android.forpublic.Fragment.NoDateMind;
import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Presenter.LocationPresenter;
import cn.com.obdenex.android.forpublic.Service.NetworkChangeReceiver;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.CitySelect;
import cn.com.obdenex.android.forpublic.activity.Launch;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;
import cn.com.obdenex.android.forpublic.activity.LocationCity;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.QualityConsult;
import cn.com.obdenex.android.forpublic.activity.Theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its tabs, the home dashboard, choosing or locating the city, the quick
 * questions, the quality-consult package and the private-lawyer entry; with the unread-order red dot and the
 * network receiver of Theme. Driven through the screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * A fresh AppServer is made for each test. The tests use its logIn, call and server.stop, and
     * its static waitFor and pullUpAtEnd; the session string that logIn returns is what call
     * takes.
     */
    @Rule
    public AppServer app = new AppServer();

    // ---------------------------------------------------------------- main screen

    @Test
    public void laterStartOpensThemeWhoseTabsSwitchPages() {
        // Both first-run flags are cleared, and with them the intent that Launch starts once it
        // finishes is expected to be Theme.
        SharedPreferencesUtil.Save("isFirst", false);
        SharedPreferencesUtil.Save("isFirstPopupProtocol", false);
        ActivityController<Launch> launch = Robolectric.buildActivity(Launch.class).setup();
        // setup does not report window focus, so focus is sent here before the test waits for
        // Launch to finish.
        launch.windowFocusChanged(true);
        AppServer.waitFor(() -> launch.get().isFinishing());
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and given to a new Theme controller.
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(Theme.class.getName(), next.getComponent().getClassName());

        // Building Theme from the captured intent keeps any extras that Launch put on it.
        Theme theme = Robolectric.buildActivity(Theme.class, next).setup().get();
        ViewPager pager = theme.findViewById(R.id.theme_viewPager);
        // Each radio button maps to a pager index: findLawyer is 1, solution 2, order 3 and
        // consult 0. Consult is tapped last, which shows that switching goes back to the first
        // page as well as forward.
        click(theme.findViewById(R.id.radio_findLawyer));
        assertEquals(1, pager.getCurrentItem());
        click(theme.findViewById(R.id.radio_solution));
        assertEquals(2, pager.getCurrentItem());
        click(theme.findViewById(R.id.radio_order));
        assertEquals(3, pager.getCurrentItem());
        click(theme.findViewById(R.id.radio_consult));
        assertEquals(0, pager.getCurrentItem());
        // opened with no city saved: Chengdu is saved and shown
        assertEquals(510100, SharedPreferencesUtil.Obtain("cityId", 0));
        assertEquals("成都", text(theme, R.id.location_title));
    }

    @Test
    public void themeListensForNetworkChangesUntilDestroyed() {
        // setup runs Theme from onCreate through onResume, so the receiver check below sees what
        // startup registered.
        ActivityController<Theme> controller = Robolectric.buildActivity(Theme.class).setup();
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // getReceiversForIntent lists the receivers registered with the application for this
        // action, and a NetworkChangeReceiver must be among them.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).stream()
                .anyMatch(r -> r instanceof NetworkChangeReceiver));
        // The listener is on the default bus only around the broadcast, so it is not left
        // registered for other tests.
        NetworkListener listener = new NetworkListener();
        EventBus.getDefault().register(listener);
        controller.get().sendBroadcast(change);
        // Broadcast delivery is queued on the main looper, so the looper is idled before the
        // listener's list is read.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(listener);
        // Exactly one event, reporting available, must arrive for the one broadcast sent.
        assertEquals(List.of(true), listener.connected);

        // Once Theme is destroyed, no NetworkChangeReceiver may remain registered, or the
        // assertFalse below fails.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).stream()
                .anyMatch(r -> r instanceof NetworkChangeReceiver));
    }

    @Test
    public void unreadAnsweredOrderShowsRedDotOnceOrdersLoad() throws Exception {
        // The red dot below is tied to this account's orders; the next test logs in another
        // number, whose order list shows none.
        app.logIn("13800000000");
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        View red = theme.findViewById(R.id.order_red);
        // The dot is hidden at startup, so it is the order tab's load, not startup, that turns it
        // on.
        assertEquals(View.GONE, red.getVisibility());
        click(theme.findViewById(R.id.radio_order));
        AppServer.waitFor(() -> red.getVisibility() == View.VISIBLE);
        // The shared Config.NO_REAGORDER holds 1 once the orders have loaded.
        assertEquals(1, Config.NO_REAGORDER);
    }

    @Test
    public void noRedDotWithoutUnreadAnsweredOrders() throws Exception {
        // waitFor watches the empty-list message, not the dot. A hidden dot is also the state at
        // startup and would pass before the orders load.
        app.logIn("13900000001");
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        click(theme.findViewById(R.id.radio_order));
        AppServer.waitFor(() -> shownText(theme.getWindow().getDecorView(), "您还未咨询任何问题"));
        assertEquals(View.GONE, theme.findViewById(R.id.order_red).getVisibility());
    }

    // ---------------------------------------------------------------- home dashboard

    @Test
    public void homeShowsPricesEvaluationsAndThanksForTheSavedCity() {
        // With a city already saved, the home shows it, and the prices checked below are the ones
        // served for this cityId.
        SharedPreferencesUtil.Save("cityId", 440300);
        SharedPreferencesUtil.Save("cityName", "深圳");
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        // loadedHome returns only after the price text is filled, so the reads below do not race
        // the request.
        Home home = loadedHome(theme);

        assertEquals("深圳", text(theme, R.id.location_title));
        assertEquals("29元/1小时", text(theme, R.id.wordsPrice));
        assertEquals("49元/15分钟", text(theme, R.id.telPrice));
        // The home prices are also saved as floats under price and phonePrice.
        // pickingProvinceThenCitySavesItAndHomeReloads watches price to see the home reload.
        assertEquals(29f, SharedPreferencesUtil.Obtain("price", 0f));
        assertEquals(49f, SharedPreferencesUtil.Obtain("phonePrice", 0f));
        RecyclerView evaluations = evaluations(home);
        // Both lists hold ten items on the first load; the paging test expects eleven after one
        // pull-up.
        assertEquals(10, evaluations.getAdapter().getItemCount());
        // getChildAt(0) is the first row laid out, which is adapter position 0 only while the list
        // sits at its top.
        assertEquals("合同条款逐条帮我看了，专业。", text(evaluations.getChildAt(0), R.id.evaluate_content));
        RecyclerView thanks = thanks(home);
        assertEquals(10, thanks.getAdapter().getItemCount());
        assertEquals("专业靠谱，送上心意。", text(thanks.getChildAt(0), R.id.mind_content));
    }

    @Test
    public void moreEvaluationsAndThanksPageIn() {
        // No city is saved here, so the home loads for the default city.
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        Home home = loadedHome(theme);

        RecyclerView evaluations = evaluations(home);
        // pullUpAtEnd is given the list and the fragment's refresh layout; one more page adds one
        // item, taking the count from 10 to 11.
        AppServer.pullUpAtEnd(evaluations, fragment(home.getChildFragmentManager(), EvaluateNew.class)
                .getView().findViewById(R.id.fragment_evaluate_SRL));
        AppServer.waitFor(() -> evaluations.getAdapter().getItemCount() == 11);

        // Tapping home_mind first switches the home tab to the thanks list, so its rows are laid
        // out before the pull-up.
        click(theme.findViewById(R.id.home_mind));
        RecyclerView thanks = thanks(home);
        AppServer.pullUpAtEnd(thanks, fragment(home.getChildFragmentManager(), NoDateMind.class)
                .getView().findViewById(R.id.fragment_mind_SRL));
        AppServer.waitFor(() -> thanks.getAdapter().getItemCount() == 11);
    }

    @Test
    public void thanksGivenBeforeTheirListIsShownAppearInIt() {
        // A Mind with only content and a time is enough to fill one row.
        Mind mind = new Mind();
        mind.setContent("专业靠谱，送上心意。");
        mind.setCreateTime(System.currentTimeMillis());
        ArrayList<Mind> minds = new ArrayList<>();
        minds.add(mind);
        NoDateMind thanks = new NoDateMind();
        // setData runs before the fragment is attached and before it has a view, so the list must
        // take the data when the view is created.
        thanks.setData(minds);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, thanks).commitNow();

        RecyclerView list = thanks.getView().findViewById(R.id.mind_recycler);
        // One row means the data set earlier was kept and not replaced by an empty adapter.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingUpAnEmptyThanksListLoadsTheLatestThanks() {
        // Without setData the fragment starts with nothing to show.
        NoDateMind thanks = new NoDateMind();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, thanks).commitNow();
        RecyclerView list = thanks.getView().findViewById(R.id.mind_recycler);
        // Idling lets work posted while the view was created finish before the pull-up.
        shadowOf(Looper.getMainLooper()).idle();

        AppServer.pullUpAtEnd(list, thanks.getView().findViewById(R.id.fragment_mind_SRL));

        // Ten rows is the same count the home shows for the latest thanks.
        AppServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void lawyerRowsOpenLawyerHome() {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        Home home = loadedHome(theme);

        // the latest thanks and the latest evaluation are both for lawyer 5
        thanks(home).getChildAt(0).performClick();
        // Tapping a thanks row opens LawyerHome, with lawyerId as an int extra.
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(LawyerHome.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("lawyerId", 0));

        // For an evaluation, the tap goes to the lawyer-name view inside the row.
        evaluations(home).getChildAt(0).findViewById(R.id.evatlute_lawyername).performClick();
        next = shadowOf(theme).getNextStartedActivity();
        assertEquals(LawyerHome.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("lawyerId", 0));
    }

    @Test
    public void homeWithoutConnectionOffersRetry() {
        // The server is stopped before Theme starts, so the home's first data request fails.
        app.server.stop();
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        AppServer.waitFor(() -> shownText(theme.getWindow().getDecorView(), "连接失败，点击重试"));
        // The price text stays empty, which is also the state that loadedHome treats as not yet
        // loaded.
        assertEquals("", text(theme, R.id.wordsPrice));
    }

    // ---------------------------------------------------------------- city or area

    @Test
    public void pickingProvinceThenCitySavesItAndHomeReloads() {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        loadedHome(theme);
        // home_location starts CitySelect. No result is passed back to Theme here, yet the title
        // and price checks at the end still expect Theme to show the change.
        click(theme.findViewById(R.id.home_location));
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(CitySelect.class.getName(), next.getComponent().getClassName());
        // Setting the saved price to zero lets the last waitFor tell a new home load from the
        // earlier one, which had already saved 29.
        SharedPreferencesUtil.Save("price", 0f);

        CitySelect select = Robolectric.buildActivity(CitySelect.class, next).setup().get();
        RecyclerView cities = select.findViewById(R.id.city_select_city);
        // the saved province (Sichuan) is preselected with its cities
        AppServer.waitFor(() -> cities.getAdapter().getItemCount() == 1);
        // clickRow scrolls row by row until the one showing the name is bound, so the length of
        // the province list does not matter.
        clickRow(select.findViewById(R.id.city_select_province), "广东");
        AppServer.waitFor(() -> cities.getAdapter().getItemCount() == 3);
        clickRow(cities, "深圳");

        // Picking a city finishes CitySelect with RESULT_OK and saves the ids and names of both
        // the city and the province.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(440300, SharedPreferencesUtil.Obtain("cityId", 0));
        assertEquals("深圳", SharedPreferencesUtil.Obtain("cityName", ""));
        assertEquals(440000, SharedPreferencesUtil.Obtain("provinceId", 0));
        assertEquals("广东", SharedPreferencesUtil.Obtain("provinceName", ""));
        assertEquals("深圳", text(theme, R.id.location_title));
        // the home page asks for its data again
        AppServer.waitFor(() -> (float) SharedPreferencesUtil.Obtain("price", 0f) == 29f);
    }

    @Test
    public void municipalityIsSavedAtOnceWithoutCityList() {
        // Even when opened with no intent, CitySelect lists its provinces.
        CitySelect select = Robolectric.buildActivity(CitySelect.class).setup().get();
        // For this entry the province tap alone finishes the screen: the city list stays at zero
        // rows and cityId is saved equal to provinceId.
        clickRow(select.findViewById(R.id.city_select_province), "北京");

        assertTrue(select.isFinishing());
        assertEquals(110000, SharedPreferencesUtil.Obtain("cityId", 0));
        assertEquals(110000, SharedPreferencesUtil.Obtain("provinceId", 0));
        assertEquals("北京", SharedPreferencesUtil.Obtain("cityName", ""));
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.city_select_city)).getAdapter().getItemCount());
    }

    @Test
    public void areaPopupSavesCityOrMunicipalityAndReportsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> picked = new ArrayList<>();
        // The popup is built on a plain Activity's decor view. The calls run in this order: Build,
        // init, the listeners, show, then build with a province name, which loads that province's
        // cities.
        PopupArea popup = PopupArea.Build(activity, activity.getWindow().getDecorView()).init();
        popup.addAreaClick(picked::add);
        // The dismiss listener is empty, so dismissing the popup does nothing extra.
        popup.addDismiss(() -> { });
        popup.show();
        popup.build("广东");
        RecyclerView cities = popup.getPopupWindow().getContentView().findViewById(R.id.screen_two);
        // The city list may have no adapter until its cities arrive, hence the null check inside
        // the condition.
        AppServer.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 3);
        // Tapping a city reports its name to the area listener and saves both cityId and
        // provinceId.
        clickRow(cities, "佛山");
        assertEquals(List.of("佛山"), picked);
        assertEquals(440600, SharedPreferencesUtil.Obtain("cityId", 0));
        assertEquals(440000, SharedPreferencesUtil.Obtain("provinceId", 0));

        // A whole-province entry in the first column is reported and saved at once, like a city,
        // and its id replaces the earlier cityId.
        clickRow(popup.getPopupWindow().getContentView().findViewById(R.id.screen_one), "上海");
        assertEquals(List.of("佛山", "上海"), picked);
        assertEquals(310000, SharedPreferencesUtil.Obtain("cityId", 0));
        assertEquals("上海", SharedPreferencesUtil.Obtain("provinceName", ""));
    }

    // ---------------------------------------------------------------- auto-locate

    @Test
    public void locatingFallsBackOnIpLookupThenOpensTheme() {
        // With both location permissions granted, LocationCity takes its locating path. The test
        // after next shows that without them the city is chosen by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationCity activity = Robolectric.buildActivity(LocationCity.class).setup().get();

        // The located name shows in consult_city_tv together with a success toast, and the ids
        // saved match that city.
        AppServer.waitFor(() -> "广州".equals(text(activity, R.id.consult_city_tv)));
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        assertEquals(440100, SharedPreferencesUtil.Obtain("cityId", 0));
        assertEquals("广州", SharedPreferencesUtil.Obtain("cityName", ""));
        assertEquals(440000, SharedPreferencesUtil.Obtain("provinceId", 0));
        // After locating, LocationCity finishes by itself and starts Theme.
        AppServer.waitFor(() -> activity.isFinishing());
        assertEquals(Theme.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locatedCityNameTurnsIntoItsIdOrIsNotServed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // getCityIdByCityName is static and takes the Activity that it finishes, and starts Theme
        // from, once the name is resolved.
        LocationPresenter.getCityIdByCityName(activity, "杭州");
        // Obtain's result is cast so that == compares int values, not boxed objects.
        AppServer.waitFor(() -> (int) SharedPreferencesUtil.Obtain("cityId", 0) == 330100);
        AppServer.waitFor(() -> activity.isFinishing());
        assertEquals(Theme.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Activity other = Robolectric.setupActivity(Activity.class);
        // For a name the server does not serve, a toast appears, the cityId saved by the first
        // call stays, and the activity does not finish.
        LocationPresenter.getCityIdByCityName(other, "拉萨");
        AppServer.waitFor(() -> "当前城市暂未开通服务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(330100, SharedPreferencesUtil.Obtain("cityId", 0));
        assertFalse(other.isFinishing());
    }

    @Test
    public void withoutLocationPermissionTheCityIsChosenByHand() {
        // No permission is granted here, so the test taps the city text to choose a city by hand.
        LocationCity activity = Robolectric.buildActivity(LocationCity.class).setup().get();
        click(activity.findViewById(R.id.consult_city_tv));
        // getNextStartedActivityForResult shows that CitySelect was started for a result, which
        // receiveResult then answers.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CitySelect.class.getName(), choose.getComponent().getClassName());

        // Only cityName is put in the result; LocationCity shows it and then moves on to Theme.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("cityName", "宁波"));
        assertEquals("宁波", text(activity, R.id.consult_city_tv));
        AppServer.waitFor(() -> activity.isFinishing());
        assertEquals(Theme.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- quick questions

    @Test
    public void quickButtonOpensTextAndPhoneQuestionPagesWithPrices() {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        loadedHome(theme);

        // consult_quick opens a PopupWindow, which latestPopup reads from the application's
        // shadow.
        click(theme.findViewById(R.id.consult_quick));
        View window = latestPopup().getContentView();
        // Here the prices are written as floats, 29.0 and 49.0, while the home shows whole
        // numbers.
        assertEquals("¥29.0/单", text(window, R.id.quick_textPrice));
        assertEquals("¥49.0/次", text(window, R.id.quick_phonePrice));
        // The text option starts a Weex page, and pagePrice then opens that page and asks it for
        // its price.
        click(window.findViewById(R.id.quick_text));
        Intent page = shadowOf(theme).getNextStartedActivity();
        assertQuestionPage(page, "AskQuestion_Text_Quick.js");
        // The 0.001 delta absorbs rounding between the saved float and the double compared.
        assertEquals(29.0, pagePrice(page, "getAskPublicQuestionPrice"), 0.001);

        click(theme.findViewById(R.id.consult_quick));
        click(latestPopup().getContentView().findViewById(R.id.quick_phone));
        page = shadowOf(theme).getNextStartedActivity();
        assertQuestionPage(page, "AskQuestion_Phone_Quick.js");
        assertEquals(49.0, pagePrice(page, "getAskPublicPhonePrice"), 0.001);
    }

    @Test
    public void homeEntriesOpenQuestionPages() {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        loadedHome(theme);

        click(theme.findViewById(R.id.words_layout));
        assertQuestionPage(shadowOf(theme).getNextStartedActivity(), "AskQuestion_Text_Quick.js");
        click(theme.findViewById(R.id.tel_layout));
        assertQuestionPage(shadowOf(theme).getNextStartedActivity(), "AskQuestion_Phone_Quick.js");

        // Specialty rows open a question page whose data JSON names the chosen category under
        // cate; the row 婚姻家庭 gives id 11.
        clickRow(theme.findViewById(R.id.question_specialty), "婚姻家庭");
        JSONObject data = JSONObject.parseObject(shadowOf(theme).getNextStartedActivity().getStringExtra("data"));
        assertEquals(11, data.getJSONObject("cate").getIntValue("id"));
        // The last row opens the page with no cate key at all.
        clickRow(theme.findViewById(R.id.question_specialty), "更多");
        data = JSONObject.parseObject(shadowOf(theme).getNextStartedActivity().getStringExtra("data"));
        assertFalse(data.containsKey("cate"));
    }

    @Test
    public void quickWindowShowsNoPriceBeforeHomeHasThem() {
        // With the server stopped, the home never gets prices, so the quick window has none to
        // show.
        app.server.stop();
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        click(theme.findViewById(R.id.consult_quick));
        // Both price fields are empty strings, not prices of zero.
        assertEquals("", text(latestPopup().getContentView(), R.id.quick_textPrice));
        assertEquals("", text(latestPopup().getContentView(), R.id.quick_phonePrice));
    }

    // ---------------------------------------------------------------- quality-consult package

    @Test
    public void homePopupLeadsToQualityConsultWhosePaymentStaysUnpaid() throws Exception {
        // The session from logIn is used later by call to read this account's orders straight from
        // the server.
        String session = app.logIn("13900000001");
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        // For a logged-in user the home popup appears on its own, with no tap.
        AppServer.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        click(latestPopup().getContentView().findViewById(R.id.popup_seeDetails));
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals(QualityConsult.class.getName(), next.getComponent().getClassName());

        QualityConsult consult = Robolectric.buildActivity(QualityConsult.class, next).setup().get();
        AppServer.waitFor(() -> "¥ 99.0".equals(text(consult, R.id.qualityConsult_money)));
        // The agreement is ticked first; the next test shows that otherwise the tap below only
        // brings a toast.
        click(consult.findViewById(R.id.qualityConsult_agree_layout));
        click(consult.findViewById(R.id.qualityConsult_experience));
        // Paying with the pay_zhifubao option fails here with a toast, yet the order already
        // exists on the server.
        click(latestPopup().getContentView().findViewById(R.id.pay_zhifubao));
        AppServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment there is one order, for 99.0, with state 0.
        JSONArray orders = app.call("getTradeListV2", new JSONObject(), session).getJSONArray("data");
        assertEquals(1, orders.size());
        assertEquals("优质咨询", orders.getJSONObject(0).getString("content"));
        assertEquals(0, orders.getJSONObject(0).getIntValue("state"));
        assertEquals(99.0, orders.getJSONObject(0).getDoubleValue("money"), 0.001);

        // a second try pays the same order again (rePay), by WeChat this time
        ShadowToast.reset();
        // The toast was reset, so the next waitFor sees this new failure and not the earlier one.
        click(consult.findViewById(R.id.qualityConsult_experience));
        click(latestPopup().getContentView().findViewById(R.id.pay_weixin));
        AppServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        orders = app.call("getTradeListV2", new JSONObject(), session).getJSONArray("data");
        // There is still one order, so the second payment reused the unpaid order instead of
        // making a new one.
        assertEquals(1, orders.size());
        assertEquals(0, orders.getJSONObject(0).getIntValue("state"));
        // A failed payment leaves the consult screen open.
        assertFalse(consult.isFinishing());
    }

    @Test
    public void qualityConsultWantsTheAgreementTickedAndALogIn() {
        // The screen starts with no login and nothing ticked.
        QualityConsult consult = Robolectric.buildActivity(QualityConsult.class).setup().get();
        AppServer.waitFor(() -> "¥ 99.0".equals(text(consult, R.id.qualityConsult_money)));
        click(consult.findViewById(R.id.qualityConsult_experience));
        // The first tap is stopped by the agreement check: a toast, no payment popup and no new
        // screen.
        assertEquals("请同意《易法个人信息保护政策》及《购买须知》", ShadowToast.getTextOfLatestToast());
        assertNull(latestPopup());
        assertNull(shadowOf(consult).getNextStartedActivity());

        // Tapping tick_content1 counts as agreeing, just as the agree_layout tap in the previous
        // test did.
        click(consult.findViewById(R.id.qualityConsult_tick_content1));
        click(consult.findViewById(R.id.qualityConsult_experience));
        // With the agreement ticked but no login, the tap leads to Login, still with no popup.
        assertEquals(Login.class.getName(), shadowOf(consult).getNextStartedActivity().getComponent().getClassName());
        assertNull(latestPopup());
    }

    @Test
    public void homePopupOnlyOnceAndOnlyWhenLoggedIn() throws Exception {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        loadedHome(theme);
        // With no login, no popup appears even after the home data has loaded.
        assertNull(latestPopup());

        app.logIn("13900000001");
        // A second Theme, now logged in, shows the popup and saves isPopupHome as true.
        Robolectric.buildActivity(Theme.class).setup();
        AppServer.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(true, SharedPreferencesUtil.Obtain("isPopupHome", false));
        latestPopup().dismiss();

        // A third Theme finds isPopupHome already set, so latestPopup is still the one dismissed
        // above.
        Theme again = Robolectric.buildActivity(Theme.class).setup().get();
        loadedHome(again);
        assertFalse(latestPopup().isShowing());
    }

    // ---------------------------------------------------------------- private lawyer

    @Test
    public void privateLawyerEntryIsHiddenAndLeadsToItsPageOrToLogIn() throws Exception {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        loadedHome(theme);
        // The entry is hidden but still takes clicks, because performClick does not check
        // visibility.
        View entry = theme.findViewById(R.id.pic_private);
        assertEquals(View.GONE, entry.getVisibility());
        click(entry);
        // With no login, tapping it leads to Login.
        assertEquals(Login.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());

        // Logging in after Theme has started is enough, because the login state is checked when
        // the entry is tapped.
        app.logIn("13900000001");
        click(entry);
        Intent page = shadowOf(theme).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/PrivateLawyer.js"));
    }

    // ---------------------------------------------------------------- helpers

    /** Hears the NetworkEvents that the app posts. */
    public static class NetworkListener {
        /**
         * Each NetworkEvent received adds its isAvailable value, in the order the events arrive.
         */
        final List<Boolean> connected = new ArrayList<>();

        @Subscribe
        public void onEvent(NetworkEvent event) {
            connected.add(event.isAvailable());
        }
    }

    /** The Home tab of the main screen once indexData has filled it. */
    private static Home loadedHome(Theme theme) {
        // A non-empty wordsPrice is the sign that the home data has arrived.
        AppServer.waitFor(() -> text(theme, R.id.wordsPrice).length() > 0);
        // Idling afterwards lets the child fragments lay out their lists.
        shadowOf(Looper.getMainLooper()).idle();
        // Throws AssertionError if Theme has no Home fragment attached.
        return fragment(theme.getSupportFragmentManager(), Home.class);
    }

    private static RecyclerView evaluations(Home home) {
        // Both lists live in Home's child fragments, not in Theme's own fragment manager.
        return fragment(home.getChildFragmentManager(), EvaluateNew.class).getView().findViewById(R.id.evaluate_recyclerView);
    }

    private static RecyclerView thanks(Home home) {
        return fragment(home.getChildFragmentManager(), NoDateMind.class).getView().findViewById(R.id.mind_recycler);
    }

    /**
     * Returns the first attached fragment of the given type, in the manager's order. It throws
     * AssertionError instead of returning null, so a missing fragment fails inside this helper.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per looper turn). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list that shows the text, scrolling to it first. */
    private static void clickRow(RecyclerView list, String text) {
        // Rows are laid out only as they come into view, so each position is scrolled to and the
        // looper idled before its holder is looked up. A null holder is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // shownText searches the row's whole view tree, and only visible text counts.
            if (holder != null && shownText(holder.itemView, text)) {
                // Only the first matching row is tapped.
                click(holder.itemView);
                return;
            }
        }
        // Fails when no row shows the text.
        throw new AssertionError("no row " + text);
    }

    private static PopupWindow latestPopup() {
        // Returns null when no popup has been shown; the tests use that to mean no popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Checks that the page is a Weex page for the given script and that its data JSON carries
     * lawyerId 0.
     */
    private static void assertQuestionPage(Intent page, String script) {
        assertEquals(WeexActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/" + script));
        assertEquals(0, JSONObject.parseObject(page.getStringExtra("data")).getIntValue("lawyerId"));
    }

    /** Opens the Weex page and asks the event module for the price, as the page's script does. */
    private static double pagePrice(Intent page, String method) {
        // The activity is built from the page intent, so it starts with the same extras that the
        // app passed.
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, page).setup().get();
        List<Object> answers = new ArrayList<>();
        // A separate WXSDKInstance on that activity calls the module. Both callback methods record
        // the answer, so it is caught whichever one the module calls.
        new WXSDKInstance(activity).callModule("event", method, new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        // The first answer is read as a map whose price is any Number; if no answer came, get(0)
        // throws IndexOutOfBoundsException.
        return ((Number) ((Map<?, ?>) answers.get(0)).get("price")).doubleValue();
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView, so an id of any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first for a TextView whose text equals the string exactly. isShown also needs
     * every ancestor to be visible, so text in a hidden parent does not match.
     */
    private static boolean shownText(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shownText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
