/*
 * Shows a tab whose content is a Weex JS bundle fetched over HTTP and rendered into a container
 * view. A loading view is hidden once the render succeeds, and an error view appears when either
 * the fetch or the render fails; tapping it rebuilds the instance and fetches again. onCreateView
 * inflates the layout, gives the container to the Weex base class, binds the views, starts the
 * fetch and registers on EventBus; onDestroyView unregisters. Status-bar styling is applied on
 * resume only while the fragment is marked visible, and is torn down when it is hidden while
 * resumed. The notification icon opens Login or notifications depending on the stored session.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Event.SolutionEvent;
import cn.com.obdenex.android.forpublic.Interface.WeexCall;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Weex.Http.WeexHttp;
import cn.com.obdenex.android.forpublic.Weex.Utils.FragmentAbstractWeex;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.MyNotificationFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Solution extends FragmentAbstractWeex {

    @BindView(R.id.theme_notification)
    ImageView themeNotification;
    @BindView(R.id.theme_notif_red)
    ImageView themeNotifRed;
    @BindView(R.id.weex_loading)
    LinearLayout weexLoading;
    /**
     * Bound to weex_result; it is shown only after a failed fetch or render.
     */
    @BindView(R.id.weex_result)
    LinearLayout weexError;

    /**
     * Created on the first renderPageByURL call and reused by every retry.
     */
    private WeexHttp weexHttp;
    /**
     * Shared by all renders; bundleUrl is overwritten on each successful fetch.
     */
    private HashMap mConfigMap = new HashMap();

    public static Solution newInstance() {
        return new Solution();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager pages change visibility without lifecycle calls. When the page becomes visible
        // while resumed, onResume runs again to reapply the bar style; when it is hidden while
        // resumed, the activity's ImmersionBar is destroyed. Before the fragment is resumed,
        // neither branch runs.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser && isResumed()) {
            ImmersionBar.with(mActivity).destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps a hidden pager page from restyling the bars when the activity resumes.
        if (getUserVisibleHint()) {
            ImmersionBar.with(mActivity)
                    .statusBarDarkFont(false)
                    .barColor(R.color.solutiontoolbar)
                    .navigationBarColor(android.R.color.black)
                    .init();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike Personal, this inflates its own layout rather than using the base class's view.
        View view = inflater.inflate(R.layout.fragment_solution, container, false);
        setContainer((ViewGroup) view.findViewById(R.id.weex_container));
        // Binding happens before the fetch starts, so the callbacks find weexLoading and weexError
        // already set.
        ButterKnife.bind(this, view);
        renderPageByURL("https://weex.app-host.example/user/3.0.2/js/SolutionMain.js"); //请求加载当前页面的weex文件js
        themeNotification.setImageDrawable(ResourceUtil.getDrawable(R.drawable.noti_solution_click));
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        super.onRenderSuccess(wxsdkInstance, i, i1);
        // The loading view is hidden once the render succeeds.
        weexLoading.setVisibility(View.GONE);//加载成功隐藏加载视图
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
        super.onException(wxsdkInstance, s, s1);
        weexLoading.setVisibility(View.GONE);
        weexError.setVisibility(View.VISIBLE);//加载失败时才去显示错误视图
        // Retry sequence: hide the error view, show the loading view, build a new Weex instance,
        // then fetch the bundle again. OnFail installs the same sequence.
        weexError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//重新加载
                weexError.setVisibility(View.GONE);
                weexLoading.setVisibility(View.VISIBLE);
                createWeexInstance();
                renderPageByURL("https://weex.app-host.example/user/3.0.2/js/SolutionMain.js"); //请求加载当前页面的weex文件js
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SolutionEvent solutionEvent) {
        // States 1 and 2 show and hide the notification dot. State 3 reapplies the onResume bar
        // style without checking visibility. Other states are ignored.
        switch (solutionEvent.getState()) {
            case 1:
                themeNotifRed.setVisibility(View.VISIBLE);
                break;
            case 2:
                themeNotifRed.setVisibility(View.GONE);
                break;
            case 3:
                ImmersionBar.with(mActivity)
                        .statusBarDarkFont(false)
                        .barColor(R.color.solutiontoolbar)
                        .navigationBarColor(android.R.color.black)
                        .init();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.theme_notification)
    public void onViewClicked() {
        ToJumpNotification();
    }

    private void ToJumpNotification() {
        // An empty stored JSESSIONID sends the user to Login; any other value opens the
        // notification screen.
        if ("".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {
            startActivity(new Intent(mActivity, Login.class));
        } else {
            startActivity(new Intent(mActivity, MyNotificationFragment.class));
        }
    }

    //请求方法
    protected void renderPageByURL(final String URL) {

        // Lazy creation makes repeated retries share one WeexHttp.
        if (weexHttp == null) {
            weexHttp = new WeexHttp(getActivity());
        }
        weexHttp.get(URL, new WeexCall() {
            @Override
            public void OnSuccess(byte[] bytes) {
                // The bytes are decoded as UTF-8 and rendered under the page name "Solution" with
                // the APPEND_ASYNC strategy. Java requires UTF-8 support, so the catch branch does
                // not run in practice.
                mConfigMap.put("bundleUrl", URL);
                try {
                    mInstance.render(
                            "Solution",
                            new String(bytes, "utf-8"),
                            mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFail() {
                // A failed fetch shows the same retry UI as a render exception, so either failure
                // can be retried by a tap.
                weexLoading.setVisibility(View.GONE);
                weexError.setVisibility(View.VISIBLE);
                weexError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        weexError.setVisibility(View.GONE);
                        weexLoading.setVisibility(View.VISIBLE);
                        createWeexInstance();
                        renderPageByURL("https://weex.app-host.example/user/3.0.2/js/SolutionMain.js"); //请求加载当前页面的weex文件js
                    }
                });
            }
        });
    }
}
