/*
 * Shows a web page whose address and optional title come from the launching Intent extras "url"
 * and "title", inside a WebView wrapped by a SwipeRefreshLayout. The chrome client drives the
 * refresh spinner from load progress and sets the toolbar title, preferring the passed title over
 * the page's own. The WebView client keeps http and https links inside the view and hands tel:
 * links to the system. Pull-to-refresh reloads the original address until a load reaches 100
 * percent, after which refreshing is switched off.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

//加载网页Activity
public class LoadWeb extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Static, so it is shared by every LoadWeb instance and overwritten in each InitViews; the
     * refresh listener keeps its own copy of the value it was given.
     */
    public static String url = "";
    private String stitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_web);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  //禁止输入框一开始获取焦点
        // Binding must happen before InitViews, which uses webview and swiperefreshlayout; without
        // it both fields are still null.
        ButterKnife.bind(this);
        InitViews(); //初始化view
        InitEvents(); //加载事件
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "LoadWeb");
    }

    private void InitViews() {
        initBaseViews(); //返回键的设置
        setBack();
        setoolbarTitleTColor(R.color.titleColor);  //设置标题过的文字颜色
        setToolbarBackground(R.color.white);  //设置标题的颜色
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        webview.loadUrl(url);
        stitle = intent.getStringExtra("title");
        // Placeholder title, replaced by onReceivedTitle or by the passed title when loading
        // completes.
        setCenter("正在加载...");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new chromeClient());
        webview.setWebViewClient(new MyWebViewClient());

    }


    private void InitEvents() {
        // Nothing is loaded here; this only installs the pull-to-refresh listener for the address
        // read in InitViews.
        loadUrl(url);
    }

    /**
     * Despite its name, this only registers a listener that reloads the captured url each time the
     * user pulls down.
     */
    private void loadUrl(final String url) {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webview.loadUrl(url);
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if(url.startsWith("tel:"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            // Returning true for every url means the WebView never navigates on its own, so
            // schemes other than tel, http and https are dropped.
            return true;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();  //证书校验失败时取消加载
        }
    }

    private class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the spinner stops, the passed title is applied if present and refresh is
            // disabled; any lower value turns the spinner on unless it is already showing.
            if (newProgress == 100) {
                swiperefreshlayout.setRefreshing(false);
                if (!stitle.isEmpty()) {
                    setCenter(stitle);
                }
                swiperefreshlayout.setEnabled(false); //当webview加载完成后，swiperefreshlayout设置false禁用它的刷新功能，可以使webview在网络差的时候滚动一样可以刷新
            } else {
                if (!swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(true);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A non-empty passed title always wins; otherwise the page's own title is shown.
            if (stitle.isEmpty()) {
                setCenter(title);
            } else {
                setCenter(stitle);
            }
            super.onReceivedTitle(view, title);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after the activity's own destroy work so its resources are
        // released with the screen.
        webview.removeAllViews();
        webview.destroy();

    }
}
