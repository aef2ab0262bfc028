/*
 * Shows one lawyer's profile page, identified by the "lawyerId" intent extra. The page is loaded
 * through LawyerPresenter, and pull-to-refresh or a retry reloads it. dealLawyerDate fills the
 * header, the collect button and the specialty tags, then builds three fragments paged under the
 * sliding tabs. Button clicks lead to collecting, consulting or sharing. Consulting needs
 * lawyerThemeInfo from a finished load. Sharing first fetches share fields into head, content, url
 * and title; ToShare and toSend then read them to build the WeChat request on the static wxApi
 * handle.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Bean.LawyerThemeInfo;
import cn.com.obdenex.android.forpublic.Custom.CircleImageView;
import cn.com.obdenex.android.forpublic.Dialog.ConsultPopup;
import cn.com.obdenex.android.forpublic.Event.CollectEvent;
import cn.com.obdenex.android.forpublic.Fragment.LawyerHomeEvaluate;
import cn.com.obdenex.android.forpublic.Fragment.LawyerHomeMsg;
import cn.com.obdenex.android.forpublic.Fragment.LawyerHomeServe;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Interface.ConsultClick;
import cn.com.obdenex.android.forpublic.Presenter.LawyerPresenter;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torteto.HeaderView.HeadViewPagerAdapter;
import com.torteto.HeaderView.HeaderViewPager;
import com.torteto.HeaderView.HeaderViewPagerFragment;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LawyerHome extends BaseActivity {
    @BindView(R.id.lawyer_home_Icon)
    CircleImageView lawyerHomeIcon;
    @BindView(R.id.lawyer_home_Name)
    TextView lawyerHomeName;
    @BindView(R.id.lawyer_home_Location)
    TextView lawyerHomeLocation;
    @BindView(R.id.lawyer_home_Spe_a)
    TextView lawyerHomeSpeA;
    @BindView(R.id.lawyer_home_Spe_b)
    TextView lawyerHomeSpeB;
    @BindView(R.id.lawyer_home_Spe_c)
    TextView lawyerHomeSpeC;
    @BindView(R.id.lawyer_home_Collect)
    TextView lawyerHomeCollect;
    @BindView(R.id.lawyer_home_headViewPager)
    HeaderViewPager lawyerHomeHeadViewPager;
    @BindView(R.id.lawyer_home_SlidingTabLayout)
    SlidingTabLayout lawyerHomeSlidingTabLayout;
    @BindView(R.id.toolbar_backIcon)
    ImageView toolbarBackIcon;
    @BindView(R.id.toolbar_back)
    LinearLayout toolbarBack;
    @BindView(R.id.toolbar_center)
    LinearLayout toolbarCenter;
    @BindView(R.id.right_icon)
    AppCompatImageView rightIcon;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.lawyer_home_viewpager)
    ViewPager lawyerHomeViewpager;
    @BindView(R.id.lawyer_home_srl)
    SmartRefreshLayout lawyerHomeSrl;
    @BindView(R.id.lawyer_home_button)
    LinearLayout lawyer_home_button;
    private Unbinder bind;
    /**
     * Read from the intent in onCreate, and 0 when the extra is absent; every presenter call and
     * every consult request uses it.
     */
    private int lawyerId;
    /**
     * Stays null until a load succeeds; dealClickHomeButton uses this to decide between the
     * consult popup and the failure toast.
     */
    private LawyerThemeInfo lawyerThemeInfo;
    private String cityName;
    /**
     * Tab titles in page order; initFragmentData adds the serve, message and evaluate fragments in
     * this same order, so tab index i names fragmentData index i.
     */
    private final String[] mTitles = {
            "服务介绍", "律师信息", "用户评价"
    };
    private List<HeaderViewPagerFragment> fragmentData;
    private LawyerHomeMsg lawyerMsg;
    private LawyerHomeServe lawyerServe;
    private LawyerHomeEvaluate lawyerEvaluate;
    private HeadViewPagerAdapter headViewPagerAdapter;
    /**
     * Kept so the listener from the previous load can be removed before a new one is added.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * These values go straight into req.scene. They match the WeChat SDK scenes for chat (0) and
     * Moments (1), and openShare passes them to share.
     */
    public static final int WEIXIN_SHARE_TYPE_TALK = 0; //分享类型到微信聊天界面
    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1; //分享类型到微信朋友圈
    /**
     * Static, so all instances share it; each onCreate replaces it with a newly created and
     * registered handle.
     */
    public static IWXAPI wxApi; //微信
    private final String APP_ID = "YOUR_WECHAT_APP_ID";//微信APP_ID
    private String lawyerName = "";
    private String lawyerHead = "";
    /**
     * head, content, url and title are set by share from the server reply and read later by
     * ToShare and toSend.
     */
    private String head;
    private String content;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_home);
        bind = ButterKnife.bind(this);
        // Registers this page under the name "LawyerHome"; getLawyerDate checks that name before
        // it applies a result.
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "LawyerHome");
        lawyerId = getIntent().getIntExtra("lawyerId",0);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID, true);
        wxApi.registerApp(APP_ID);
        initView();

    }

    private void initView() {
        initToolBar();
        // Content is blocked while refreshing and load-more is turned off, since the page has a
        // single load with no paging.
        lawyerHomeSrl.setDisableContentWhenRefresh(true);
        lawyerHomeSrl.setDisableContentWhenLoading(true);
        lawyerHomeSrl.setEnableLoadmore(false);
        lawyerHomeSrl.setOnRefreshListener(refreshLayout -> {
            getLawyerDate(this);
        });
        // The retry callback of the empty view and the pull-to-refresh listener both call
        // getLawyerDate, so a first load, a retry and a refresh all follow the same path.
        initEmptyView(lawyer_home_button.getId(),()->{
            getLawyerDate(this);
        }).beginLoad();

    }


    @OnClick({R.id.lawyer_home_Collect, R.id.right_icon,R.id.lawyer_home_button})
    public void onViewClicked(View view) {
        // Each branch first sends its analytics codes and then runs the action.
        switch (view.getId()) {
            case R.id.lawyer_home_Collect:
                collectlawyer();
                break;
            case R.id.right_icon:
                DotRecordUtil.getInstance().send("5_24");
                DotRecordUtil.getInstance().sendBaiDot(this,"LawyerHomeShare","");
                openShare();
                break;
            case R.id.lawyer_home_button:
                DotRecordUtil.getInstance().send("5_45");
                DotRecordUtil.getInstance().sendBaiDot(this,"LawyerHomeQuest","");
                dealClickHomeButton();
                break;
        }
    }

    private void dealClickHomeButton() {
        // Opens the popup only after a load has stored lawyerThemeInfo; before that, tapping only
        // shows the failure toast.
        if (lawyerThemeInfo!=null) {
            ConsultPopup consultPopup = new ConsultPopup(this, lawyer_home_button,lawyerId, lawyerThemeInfo.getAcceptTrade(), lawyerThemeInfo.getAcceptTelTrade());

            // The last argument turns the phone duration from seconds to whole minutes by integer
            // division, so 150 seconds gives 2.
            consultPopup.consult(lawyerThemeInfo.getHeadUrl(), lawyerName, lawyerThemeInfo.getServerCount(),lawyerThemeInfo.getTelPrice(),lawyerThemeInfo.getPrice(),lawyerThemeInfo.getTelBuySecond()/60);
            consultPopup.setConsultClick(new ConsultClick() {
                // Both callbacks ignore the day and minute values; they only pick which consult
                // page opens.
                @Override
                public void tel(int day,int minute) {
                    telConsult();
                }

                @Override
                public void tuwen(int day,int minute) {
                    tuwenConsult();
                }
            });
        }else {
            Toast.makeText(this,"获取律师信息失败，请重试",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击电话咨询
     */
    private void telConsult() {
        // An empty stored session id sends the user to Login instead of the consult page.
        String s = SharedPreferencesUtil.Obtain("JSESSIONID", "").toString();
        if ("".equals(s)) {
            startActivity(new Intent(LawyerHome.this, Login.class));
        }else {
            DotRecordUtil.getInstance().send("5_13");
            DotRecordUtil.getInstance().sendBaiDot(LawyerHome.this,"LawyerHomePhoneQuest","");
            // The Weex page gets the lawyer as JSON, so lawyerId 42 is sent as {"lawyerId":42}.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("lawyerId", lawyerId);
            Intent phone = new Intent(LawyerHome.this, WeexActivity.class)
                    .putExtra("url", "https://weex.app.example/user/3.0.2/js/AskQuestion_Phone_OTO.js")
                    .putExtra("data", jsonObject1.toString());
            startActivity(phone);
        }
    }
    /**
     * 点击图文咨询
     */
    private void tuwenConsult() {
        // Same login check as telConsult; only the Weex script and the analytics codes differ.
        String s = SharedPreferencesUtil.Obtain("JSESSIONID", "").toString();
        if ("".equals(s)) {
            startActivity(new Intent(LawyerHome.this, Login.class));
        }else {
            DotRecordUtil.getInstance().send("5_12");
            DotRecordUtil.getInstance().sendBaiDot(LawyerHome.this,"LawyerHomeTxtQuest","");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lawyerId",lawyerId);
            Intent oto = new Intent(LawyerHome.this, WeexActivity.class)
                    .putExtra("url", "https://weex.app.example/user/3.0.2/js/AskQuestion_Text_OTO.js")
                    .putExtra("data", jsonObject.toString());
            startActivity(oto);
        }
    }

    /**
     * 获取律师信息
     */
    private void getLawyerDate(Activity activity) {
        LawyerPresenter.getLawyerHomes(activity, lawyerId, lawyerHomeSrl, new Callback<LawyerThemeInfo>() {
            @Override
            public void get(LawyerThemeInfo res) {
                // A result is applied only when it is not null, the top of the activity stack is
                // "LawyerHome" and this activity is not finishing, so replies that come after
                // leaving the page are dropped.
                if (res != null && ActivityManagerUtil.getInstance().getStackEndActivityName().equals("LawyerHome")) {
                    if (!activity.isFinishing()) {
                        dealLawyerDate(res);
                    }
                }
            }
        });
    }

    private void dealLawyerDate(LawyerThemeInfo data) {
        // Any exception thrown while filling views or building the pager ends in the same failure
        // toast as a failed load.
        try {
            if (data != null) {
                this.lawyerThemeInfo = data;
                // The displayed name is the appellation, but it is only used when getLawyerName is
                // non-empty; otherwise "未知" is shown.
                if (data.getLawyerName() != null && !TextUtils.isEmpty(data.getLawyerName())) {
                    lawyerName = data.getAppellation();
                }else {
                    lawyerName = "未知";
                }
                // cityName is stored here but nothing else in this class reads it.
                cityName = data.getCity();
                lawyerHomeName.setText(lawyerName);//名称
                lawyerHomeLocation.setText(data.getLawFirm() == null ? "" : data.getLawFirm());//律所
                // Keeps only the part of the head URL before the first "@", e.g. "a.jpg@100w"
                // gives "a.jpg". With no "@" the whole URL is used.
                LoadImageUtil.show(data.getHeadUrl().split("@")[0], lawyerHomeIcon);//头像
                // The category string is split on commas, so "a,b" becomes two specialty tags.
                if (data.getCategory() != null) {
                    String[] strings = data.getCategory().split(",");
                    initSpecialty(strings);
                }
                // Sets the collect button from the server flag, using the same 0 versus non-zero
                // rule as collectlawyer's callback.
                collectState(data.getHasCollect());
                initFragmentData(data);
            }
            // A fresh adapter is built on each load, so a refresh replaces all three fragments
            // with new instances.
            headViewPagerAdapter = new HeadViewPagerAdapter(getSupportFragmentManager(), fragmentData);
            lawyerHomeViewpager.setAdapter(headViewPagerAdapter);
            lawyerHomeSlidingTabLayout.setViewPager(lawyerHomeViewpager, mTitles);
            // The first tab's fragment is used as the header pager's scroll container until the
            // user changes page.
            lawyerHomeHeadViewPager.setCurrentScrollableContainer(fragmentData.get(0));
            // A limit of 2 keeps the two pages on either side alive, so all three fragments stay
            // in memory.
            lawyerHomeViewpager.setOffscreenPageLimit(2);
            // Without this removal, every refresh would add one more listener, and each would send
            // a duplicate InfoTab event.
            if (pageChangeListener != null) {
                lawyerHomeViewpager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Switches the scroll container to the selected page's fragment, so the
                    // collapsing header follows that page's scrolling.
                    lawyerHomeHeadViewPager.setCurrentScrollableContainer(fragmentData.get(position));
                    DotRecordUtil.getInstance().sendBaiDot(LawyerHome.this,"InfoTab","tab名称:"+position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            lawyerHomeViewpager.addOnPageChangeListener(pageChangeListener);
        }catch (Exception e){
            Toast.makeText(this,"获取律师信息失败，请重试",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置收藏状态
     */
    private void collectState(int i) {
         // A state of 0 means not collected; any other value uses the collected color, border,
         // text and icon.
         final int color;
        if (i == 0) {
            color = R.color.border_consult;
        } else {
            color = R.color.collectColor;
        }
        final int drawable;
        if (i == 0) {
            drawable = R.drawable.boder_collect;
        }else {
            drawable = R.drawable.boder_collected;
        }
        final String states;
        if (i == 0) {
            states = "收藏";
        }else {
            states = "已收藏";
        }

        // Returns after onDestroy, because ButterKnife's unbind sets the bound views to null and a
        // late callback can still arrive.
        if (lawyerHomeCollect == null){
            return;
        }
        lawyerHomeCollect.setBackgroundResource(drawable);
        lawyerHomeCollect.setText(states);
        lawyerHomeCollect.setTextColor(ResourceUtil.getColor(color));
        final int id;
        if (i == 0) {
            id = R.drawable.ic_add;
        }else {
            id = R.drawable.ic_remove;
        }
        Drawable drawable1 = getResources().getDrawable(id);
        // Only the not-collected state shows the add icon on the left; the collected state clears
        // every compound drawable.
        if (i == 0) {
            lawyerHomeCollect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
        } else {
            lawyerHomeCollect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void collectlawyer() {
        DotRecordUtil.getInstance().send("5_14");
        // The callback state drives both the button and the event: 0 sends the CollectLawyer event
        // and sets the "收藏" look.
        LawyerPresenter.collectLawyer(this, lawyerId, 0, state -> {
            if (state == 0) {
                DotRecordUtil.getInstance().sendBaiDot(this,"CollectLawyer","");
            }
            collectState(state);

            // The posted value is the state plus one, so state 0 gives 1 and state 1 gives 2.
            EventBus.getDefault().post(new CollectEvent(state + 1));
        });
    }

    private void initSpecialty(String[] strings) {
        // One to three categories fill the tags in order; four or more match no branch, so no tag
        // is shown. Tags are never hidden again, so a tag shown by an earlier load stays visible.
        if (strings.length == 1) {
            lawyerHomeSpeA.setVisibility(View.VISIBLE);
            lawyerHomeSpeA.setText(strings[0]);
        } else if (strings.length == 2) {
            lawyerHomeSpeA.setVisibility(View.VISIBLE);
            lawyerHomeSpeA.setText(strings[0]);
            lawyerHomeSpeB.setVisibility(View.VISIBLE);
            lawyerHomeSpeB.setText(strings[1]);
        } else if (strings.length == 3) {
            lawyerHomeSpeA.setVisibility(View.VISIBLE);
            lawyerHomeSpeA.setText(strings[0]);
            lawyerHomeSpeB.setVisibility(View.VISIBLE);
            lawyerHomeSpeB.setText(strings[1]);
            lawyerHomeSpeC.setVisibility(View.VISIBLE);
            lawyerHomeSpeC.setText(strings[2]);
        }

    }

    /**
     * Uses the base activity's toolbar helpers; the share icon set here is the right_icon view
     * that opens openShare.
     */
    private void initToolBar() {
        initBaseViews();
        setToolbarBackground("#ffffff");
        setBack();
        setRightIcon(R.mipmap.lawyerhome_share);
    }

    private void initFragmentData(LawyerThemeInfo data) {
        // A new list is made on each load; its order must stay the same as mTitles for the tabs
        // and header scrolling to match.
        fragmentData = new ArrayList<>();
        lawyerServe = LawyerHomeServe.newInstance(lawyerId,data.getLawyerName(), data.getHeadUrl(),
                data.getCity(), data.getServerCount(), data.getGrade(), data.getWorkState(),
                data.getRealNameState(), data.getHeadState(), data.getPrice(), data.getTelPrice(),data.getAcceptTelTrade(),data.getAcceptTrade(),data.getTelBuySecond(),data.getTextBuySecond(),
                data.getMindCount(), (ArrayList) data.getServiceRecord(), (ArrayList) data.getMind());
        // The message fragment gets only city, working age, pcn and introduction; the serve and
        // evaluate fragments also get lawyerId to make their own requests.
        lawyerMsg = LawyerHomeMsg.newInstance(data.getCity(), data.getWorkingAge(), data.getPcn(), data.getIntroduce());
        lawyerEvaluate = LawyerHomeEvaluate.newInstance(lawyerId,data.getCity(),data.getLawyerName(),data.getServerCount(), data.getCommentCount(), data.getResponseSpeed(), data.getServiceAttitude(), data.getSpecialty(), data.getGrade(), (ArrayList) data.getComment());
        fragmentData.add(lawyerServe);
        fragmentData.add(lawyerMsg);
        fragmentData.add(lawyerEvaluate);
    }

    private void openShare() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.more_dialog, null);
        LinearLayout share_weixin = sheetView.findViewById(R.id.share_weixin);
        LinearLayout share_friend = sheetView.findViewById(R.id.share_friend);
        TextView share_cancel = sheetView.findViewById(R.id.share_cancel);
        // The dialog is shown first and then its window content is replaced by the inflated sheet;
        // touching outside the sheet does not close it.
        AlertDialog dialog = new AlertDialog.Builder(LawyerHome.this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(sheetView);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) sheetView.getLayoutParams();
        // Only below Lollipop is a 15dp bottom margin added, lifting the sheet off the bottom
        // edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            margin.bottomMargin = DensityUtils.dip2px(15);
        }
        sheetView.setLayoutParams(margin);
        // The window wraps its content and sits at the bottom with the share animation, so it
        // opens as a bottom sheet.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.sharestyle);
        // Each share option passes its scene constant and closes the dialog at once; the share
        // runs on after that.
        share_weixin.setOnClickListener(view -> {
            share(WEIXIN_SHARE_TYPE_TALK);
            dialog.dismiss();
        });
        share_friend.setOnClickListener(view -> {
            share(WEIXIN_SHARE_TYPE_FRENDS);
            dialog.dismiss();
        });
        share_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * 请求我的主页，获得接口参数
     */
    private void share(int shareType) {
        // Each share first fetches fresh share data from the server, so head, content, url and
        // title always match the latest reply before ToShare runs.
        LawyerPresenter.shareMyHomePage(this,lawyerId,lawyer -> {
            // An answer that comes after the page was closed shares nothing.
            if (isDestroyed()) {
                return;
            }
            head = lawyer.getHead();
            content = lawyer.getContent();
            url = lawyer.getUrl();
            title = lawyer.getTitle();
                ToShare(shareType);});
    };
    /**
     * 发送到微信
     */
    private void ToShare(int shareType) {
        // Checks that WeChat is installed before any thumbnail is loaded; if it is missing, only
        // the toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(LawyerHome.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // Glide loads the head image at 100 by 100 pixels, and toSend is called from the success
        // callback or the failure callback.
        Glide.with(this).asBitmap().load(head).into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                toSend(webpage, shareType, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed image load falls back to the bundled default picture, so the share
                // still goes out.
                toSend(webpage, shareType, BitmapFactory.decodeResource(getResources(),
                        R.mipmap.morenzhaopian));
            }
        });
    }
    private void toSend(WXWebpageObject webpage, int shareType, Bitmap resource) {
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail is whichever bitmap reached this call: the loaded head image or the
        // default picture.
        msg.setThumbImage(resource);
        //分享到微信
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The scene is the shareType passed from openShare, either chat or Moments.
        req.scene = shareType;
        wxApi.sendReq(req);
    }

    public static String buildTransaction(final String type) {
        // Adds the current time in milliseconds to the type, so "webpage" gives "webpage" followed
        // by the digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null; collectState checks for this before touching the
        // collect button.
        bind.unbind();
    }
}
