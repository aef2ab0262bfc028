/*
 * Sells a paid consultation: it fetches the service price from the server, shows it with a
 * scrolling ticker of purchase notices and two agreement links, and starts payment once the
 * agreement box is ticked. Pressing the buy button checks the login session, opens a PayPopup, and
 * has QualityConsultPresenter create a trade or re-pay an existing one. The response goes to
 * pay(), which stores the trade id and hands off to one of two payment channels. A MAIN-thread
 * EventBus subscriber then receives the payment result and, on success, opens the chat room for
 * that trade id and closes this screen.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.MarqueeViewAdapter;
import cn.com.obdenex.android.forpublic.Bean.QualityConsultInfoBeam;
import cn.com.obdenex.android.forpublic.Dialog.PayPopup;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Interface.PayClick;
import cn.com.obdenex.android.forpublic.Presenter.QualityConsultPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.PaidByAlipy;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Weex.module.WXPayModule;
import cn.com.obdenex.android.forpublic.XMarqueeView.XMarqueeView;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualityConsult extends BaseActivity {

    /**
     * Empty until the first pay() call stores the server's trade id. After that, payment taps call
     * rePay on the same trade instead of creating a new one, and a successful payment passes this
     * id to the chat room.
     */
    String tradeId = "";
    /**
     * Set only by getPrice from the server's data. It stays 0 if no matching entry arrives, and it
     * is the amount sent to saveTrade.
     */
    double price = 0d;
    private MarqueeViewAdapter adapter;
    private PayPopup payPopup;

    @BindView(R.id.qualityConsult_bg)
    ImageView qualityConsultBg;
    @BindView(R.id.toolbar_back)
    LinearLayout toolbarBack;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.theme_space)
    View themeSpace;
    @BindView(R.id.qualityConsult_XMarqueeView)
    XMarqueeView qualityConsultXMarqueeView;
    @BindView(R.id.qualityConsult_tick)
    CheckBox qualityConsultTick;
    @BindView(R.id.qualityConsult_money)
    TextView qualityConsultMoney;
    @BindView(R.id.qualityConsult_agree_layout)
    LinearLayout qualityConsultAgreeLayout;
    @BindView(R.id.qualityConsult_tick_content1)
    TextView qualityConsultTickContent1;
    @BindView(R.id.qualityConsult_tick_content2)
    TextView qualityConsultTickContent2;
    @BindView(R.id.qualityConsult_experience)
    Button qualityConsultExperience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus here is paired with unregistering in onDestroy, so
        // payment-result events reach only a live screen. ButterKnife.bind must run before
        // initView, because initView reads the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_consult);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // this::getPrice is the retry action of the empty view, so tapping it after a failure
        // repeats the price request.
        initEmptyView(R.id.qualityConsult_scrollView, this::getPrice).beginLoad();
        initBaseViews();
        initView();
    }

    /**
     * Sets a transparent status bar with light icons and a white back arrow over the background
     * image. setToolBarMargin then pushes the toolbar below the status bar before the data and
     * price load.
     */
    private void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
        setBack(R.mipmap.left_white);
        setToolbarBackground(R.color.transparent);
        setToolBarMargin();
        initData();
        getPrice();
    }

    /**
     * Fills the marquee with a fixed list of thirty masked purchase notices. It also turns the two
     * agreement lines into links to their web pages.
     */
    private void initData() {
        List<QualityConsultInfoBeam> qualityConsultInfoBeamList = new ArrayList<>();
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("158****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("130****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("132****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("181****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("139****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("130****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("132****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("133****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("139****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("156****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("138****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("182****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("131****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("136****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("137****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("137****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("135****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("156****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("181****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("133****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("182****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("135****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("181****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("151****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("131****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("151****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("136****的用户 刚刚 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("138****的用户 15分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("135****的用户 5分钟前 成功购买服务"));
        qualityConsultInfoBeamList.add(new QualityConsultInfoBeam("158****的用户 15分钟前 成功购买服务"));
        adapter = new MarqueeViewAdapter(qualityConsultInfoBeamList);
        qualityConsultXMarqueeView.setAdapter(adapter);

        getTextAndLine("我已阅读并同意《易法个人信息保护政策》", qualityConsultTickContent1, "https://img.lawapp.example/aboutPage/privateInfo_protectpolicy.htm", "易法个人信息保护政策");
        getTextAndLine("及《购买须知》", qualityConsultTickContent2, "https://img.lawapp.example/aboutPage/buy_to_know.htm", "购买须知");
    }

    /**
     * Makes the text between the first 《 and 》 in s tappable, opening LoadWeb with the given url
     * and title. For "及《购买须知》", 《 is at index 1 and 》 at 6, so the click span covers [1,7)
     * including the marks. The underline covers [2,6), only the four inner characters. s must
     * contain both marks in that order, because an indexOf of -1 gives setSpan an invalid range.
     */
    private void getTextAndLine(String s, TextView textView, String url, String title) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(QualityConsult.this, LoadWeb.class)
                        .putExtra("url", url)
                        .putExtra("title", title));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The click span draws without its own underline in a fixed dark grey. The
                // separate UnderlineSpan is therefore the only underline, and it skips the marks.
                ds.setColor(Color.parseColor("#333333"));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.append(s);
        spannableStringBuilder.setSpan(clickableSpan, s.indexOf("《"), s.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UnderlineSpan(), s.indexOf("《") + 1, s.indexOf("》"), 0);
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Single-line variant with both links in one string and fixed targets. It places spans by
     * searching for the characters 就, 策, 购 and 知, so s must contain each of them.
     */
    private void getTextAndLine(String s, TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(QualityConsult.this, LoadWeb.class)
                        .putExtra("url", "https://img.lawapp.example/aboutPage/privateInfo_protectpolicy.htm")
                        .putExtra("title", "易法个人信息保护政策"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#333333"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(QualityConsult.this, LoadWeb.class)
                        .putExtra("url", "https://img.lawapp.example/aboutPage/buy_to_know.htm")
                        .putExtra("title", "购买须知"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#333333"));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.append(s);
        // Each click span reaches one character before its first search character and one past its
        // last, taking in the surrounding marks. The underlines below start at the search
        // character and end just after the last one, so the marks stay plain.
        spannableStringBuilder.setSpan(clickableSpan, s.indexOf("就") - 1, s.indexOf("策") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, s.indexOf("购") - 1, s.indexOf("知") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UnderlineSpan(), s.indexOf("就"), s.indexOf("策") + 1, 0);
        spannableStringBuilder.setSpan(new UnderlineSpan(), s.indexOf("购"), s.indexOf("知") + 1, 0);
        textView.setText(spannableStringBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the spacer view's height to the system status bar height, so toolbar content sits below
     * the transparent status bar.
     */
    private void setToolBarMargin() {
        ViewGroup.LayoutParams layoutParams = themeSpace.getLayoutParams();
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            layoutParams.height = getResources().getDimensionPixelSize(resourceId);
        } else {
            // Fallback when the platform exposes no status_bar_height dimen. LayoutParams.height
            // is in raw pixels, so 48 is not scaled for screen density.
            layoutParams.height = 48;
        }
        themeSpace.setLayoutParams(layoutParams);
    }

    /**
     * Tapping the agreement row or either of its text lines toggles the checkbox. The buy button
     * goes to payment only while the box is ticked; otherwise it shows a toast asking the user to
     * agree to both documents.
     */
    @OnClick({R.id.qualityConsult_agree_layout, R.id.qualityConsult_tick_content1, R.id.qualityConsult_tick_content2, R.id.qualityConsult_experience})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qualityConsult_agree_layout:
            case R.id.qualityConsult_tick_content1:
            case R.id.qualityConsult_tick_content2:
                qualityConsultTick.setChecked(!qualityConsultTick.isChecked());
                break;
            case R.id.qualityConsult_experience:
                if (qualityConsultTick.isChecked()) {
                    // Records the buy tap as an analytics event before payment starts.
                    DotRecordUtil.getInstance().sendBaiDot(this, "GuideToBuyPay", "");
                    dealPay();
                } else
                    ToastUtil.show("请同意《易法个人信息保护政策》及《购买须知》");
                break;
        }
    }

    /**
     * Shows the loading view and posts getUserTradeInfo with type 1. The reply's data array is
     * searched for the entry titled 优质咨询. The first match decides the result: a non-zero price is
     * shown and the empty view hidden, while a zero price shows the no-data view. If nothing
     * matches, the no-data view is shown. A null result changes nothing, so the loading view
     * stays.
     */
    private void getPrice() {
        showEmptyViewWithLoading();
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("type", 1);
        myHttp.post("getUserTradeInfo", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse result) {
                if (result != null) {
                    JSONObject jsonObject = JSONObject.parseObject(new String(result.getBody(), SdkConstant.CLOUDAPI_ENCODING));
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        if (jsonArray.getJSONObject(i).getString("title").equals("优质咨询")) {
                            price = jsonArray.getJSONObject(i).getDoubleValue("price");
                            if (price != 0) {
                                // For a price of 9.9 the text is "¥ 9.9". "¥" is sized 20 and
                                // "9.9" is sized 30. String.valueOf(price) produces the same
                                // digits as the concatenation, so TextViewUtil can find them in
                                // ss.
                                String ss = "¥ " + price;
                                TextViewUtil textViewUtil = new TextViewUtil(ss);
                                CharSequence spanned = textViewUtil.setTextSize("¥", 20)
                                        .setTextSize(String.valueOf(price), 30)
                                        .create();
                                qualityConsultMoney.setText(spanned);
                                hideEmptyView();
                            } else {
                                showEmptyViewWithNoData();
                            }
                            // Returning here stops the loop, so the no-data call after it runs
                            // only when no entry has the wanted title.
                            return;
                        }
                    }
                    showEmptyViewWithNoData();
                }
            }

            @Override
            public void onException(Exception e) {
                // Shows the no-network view with a tap-to-retry message, which runs getPrice again
                // through the action set in onCreate.
                showEmptyViewWithNoNetwork("连接失败，点击重试");
            }
        });
    }

    private void dealPay() {
        // An empty stored JSESSIONID counts as logged out. The user is sent to Login, and no popup
        // or trade is created.
        if ("".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {
            startActivity(new Intent(this, Login.class));
        } else {
            // The popup is created once, anchored to the buy button, and reused on later taps.
            if (payPopup == null) {
                payPopup = new PayPopup(this, qualityConsultExperience);
            }
            payPopup.choosePay();
            // The click listener is set again on every tap. Each channel records its choice as an
            // analytics event, then calls saveTrade with the current price if there is no trade
            // yet, or rePay with the stored tradeId otherwise. WeChat passes channel code 1 and
            // Alipay passes 0. The same code goes to pay().
            payPopup.setConsultClick(new PayClick() {
                @Override
                public void weixin() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("支付方式", "微信");
                    DotRecordUtil.getInstance().sendBaiDotToMap(QualityConsult.this, "GuideToBuyPayWay", map);
                    if (TextUtils.isEmpty(tradeId)) {
                        QualityConsultPresenter.saveTrade(QualityConsult.this, 1, price, object -> pay((JSONObject) object, 1));
                    } else {
                        QualityConsultPresenter.rePay(QualityConsult.this, 1, tradeId, object -> pay((JSONObject) object, 1));
                    }
                }

                @Override
                public void zhifubao() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("支付方式", "支付宝");
                    DotRecordUtil.getInstance().sendBaiDotToMap(QualityConsult.this, "GuideToBuyPayWay", map);
                    if (TextUtils.isEmpty(tradeId)) {
                        QualityConsultPresenter.saveTrade(QualityConsult.this, 0, price, object -> pay((JSONObject) object, 0));
                    } else {
                        QualityConsultPresenter.rePay(QualityConsult.this, 0, tradeId, object -> pay((JSONObject) object, 0));
                    }
                }
            });
        }
    }

    /**
     * Stores the response's tradeId first, so a retry re-pays the same trade and the success
     * handler can open its chat. Code 0 sends the response's sign string to PaidByAlipy. Any other
     * code passes the whole response object to WXPayModule and posts OrderEvent(1).
     */
    final void pay(JSONObject jsonObject, int position) {//0支付宝1微信
        tradeId = jsonObject.getString("tradeId");
        if (position == 0) {
            new PaidByAlipy(QualityConsult.this, 3).pay(jsonObject.getString("sign"));
        } else {
            WXPayModule.WeiXinPay(QualityConsult.this, jsonObject);
            EventBus.getDefault().post(new OrderEvent(1));
        }
    }

    /**
     * Runs on the main thread because it starts activities and shows a toast. Only state 12 is
     * handled. Position 1 opens Consult_ChatRoom with the stored tradeId and the current time as
     * createTime, then closes this screen. Position 0 shows a payment-failed toast. Any other
     * state or position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyThread(JiuWenEvent event) {
        if (event.getState() == 12 && event.getPosition() == 1) {
            startActivity(new Intent(this, Consult_ChatRoom.class).putExtra("tradeId", tradeId).putExtra("createTime", System.currentTimeMillis()));
            finish();
        } else if (event.getState() == 12 && event.getPosition() == 0) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so that no payment event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
