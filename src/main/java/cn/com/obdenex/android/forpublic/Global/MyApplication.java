package cn.com.obdenex.android.forpublic.Global;

import android.app.Application;
import android.content.Context;

import cn.com.obdenex.android.forpublic.Utils.AppUtil;
import cn.com.obdenex.android.forpublic.Utils.NetUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Weex.compoent.EmptyView;
import cn.com.obdenex.android.forpublic.Weex.module.WXEventModule;
import cn.com.obdenex.android.forpublic.Weex.module.WXLoginModule;
import cn.com.obdenex.android.forpublic.Weex.module.WXNavigationModule;
import cn.com.obdenex.android.forpublic.Weex.module.WXPayModule;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.weex.InitConfig;
import org.apache.weex.WXSDKEngine;

import java.io.File;

/**
 * Sets up what the screens use before the first one opens: the static helpers' context, the
 * folders of Config, the image loader, activity tracking and push. Analytics and the bug tool
 * start from Launch once the user has accepted the privacy policy.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
        ToastUtil.init(this);
        ResourceUtil.init(this);
        NetUtil.init(this);
        AppUtil.getInstance().register(this);
        initFolders();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initPushService(this);
        initWeex(this);
    }

    /**
     * The Weex engine and what the pages call: modules by name, and the empty-view component.
     */
    private static void initWeex(Application application) {
        WXSDKEngine.initialize(application, new InitConfig.Builder().build());
        WXSDKEngine.registerModule("event", WXEventModule.class);
        WXSDKEngine.registerModule("login", WXLoginModule.class);
        WXSDKEngine.registerModule("navigation", WXNavigationModule.class);
        WXSDKEngine.registerModule("pay", WXPayModule.class);
        WXSDKEngine.registerComponent("emptyView", EmptyView.class);
    }

    /**
     * Cache in the app's cache folder; downloads and voice messages in the app's files folder.
     */
    private void initFolders() {
        Config.CACHE = getCacheDir().getAbsolutePath() + File.separator;
        Config.FILE = new File(getFilesDir(), "file").getAbsolutePath() + File.separator;
        Config.AUDIO = new File(getFilesDir(), "audio").getAbsolutePath() + File.separator;
        new File(Config.CACHE).mkdirs();
        new File(Config.FILE).mkdirs();
        new File(Config.AUDIO).mkdirs();
    }

    /**
     * 初始化推送通道; the device id it yields is bound to the user at log-in (WXLoginModule).
     */
    private static void initPushService(Context context) {
        PushServiceFactory.init(context);
        PushServiceFactory.getCloudPushService().register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 初始化移动数据分析
     */
    public static void initMANService(Context context) {
        MANServiceProvider.getService().getMANAnalytics().init((Application) context.getApplicationContext(), context);
    }

    /**
     * 启动BugTag: the Bugtags SDK is not part of this build, so nothing starts here; crashes are
     * reported by Bugly, which Launch starts just before.
     */
    public static void initBugTag(Context context) {
    }
}
