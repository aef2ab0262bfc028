package cn.com.obdenex.android.forpublic;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.com.obdenex.android.forpublic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final String buildStatus = "RELEASE";
  public static final int VERSION_CODE = 77;
  public static final String VERSION_NAME = "2.9.18";

  // Fields from flavor: online
  public static final String baseUrl = "https://api.appsite.example";
  public static final String userUrl = "/api/user/";
  public static final String lawyerUrl = "/api/lawyer/";
  public static final String dotUrl = "https://l.appsite.example/app/?action=dot";
  public static final String updateUrl = "http://img.appcdn.example/update/android_user_";
  public static final String weexUrl = "http://weex.appcdn.example/user/3.0.2/js/";
  public static final String appKey = "YOUR_APP_KEY";
  public static final String appSecret = "YOUR_APP_SECRET";
}
