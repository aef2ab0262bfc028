package cn.com.obdenex.android.forpublic.Global;

import java.util.Arrays;
import java.util.List;

/**
 * 全局配置及登录状态
 */
public class Config {
    /**
     * 渠道, sent with every request
     */
    public static final String CHANNEL = "official";

    /**
     * Folders under the app's storage, each ending with a separator; set by MyApplication before
     * the first screen.
     */
    public static String CACHE = "";
    public static String FILE = "";
    public static String AUDIO = "";

    /**
     * 登录方式: 0 手机验证码, 1 微信
     */
    public static int LOGIN_TYPE = 0;
    public static long USER_ID = 0;
    public static String USER_NAME = "";
    public static String JSESSIONID = "";
    public static int CN66LAWID = 0;

    /**
     * 未查看的进行中订单数
     */
    public static int NO_REAGORDER = 0;

    /**
     * true while OrderRemindService is running
     */
    public static boolean OrderRemindTag = false;

    /**
     * 专长: ids and names at the same positions; -1 is every speciality.
     */
    public static List<Integer> specialityId = Arrays.asList(-1, 11, 36, 6, 2, 3, 5, 4);
    public static List<String> specialityName = Arrays.asList("全部", "婚姻家庭", "刑事案件", "劳动纠纷", "债权债务", "医疗纠纷", "合同纠纷", "交通事故");

    /**
     * 服务器: the setting "forpublic.server" (a system property, e.g. http://127.0.0.1:8080) points every
     * host the app talks to at that server, keeping the paths; unset, the app's own hosts are used.
     */
    public static String route(String url) {
        String server = System.getProperty("forpublic.server", "");
        return server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
