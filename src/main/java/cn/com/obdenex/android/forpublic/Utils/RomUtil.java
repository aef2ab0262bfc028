package cn.com.obdenex.android.forpublic.Utils;

import android.os.Build;

import java.util.Locale;

/**
 * Tells which phone maker's system runs the app, for the page that shows how to let the app run
 * in the background (白名单设置) on that system.
 */
public class RomUtil {

    /** Makers with a guide page, each by the name of its page. */
    private static final String[] ROMS = {"huawei", "honor", "xiaomi", "oppo", "vivo", "meizu", "samsung", "oneplus"};

    /**
     * @return the guide page's name for this phone's maker, or "" when there is no page for it
     */
    public static String checkUrlRom() {
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String rom : ROMS) {
            if (manufacturer.contains(rom)) {
                return rom;
            }
        }
        return "";
    }
}
