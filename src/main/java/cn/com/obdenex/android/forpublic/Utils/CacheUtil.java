/*
 * Reports and clears the regular files directly inside one directory; subdirectories are skipped
 * in both methods, not descended into.
 */
package cn.com.obdenex.android.forpublic.Utils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
    /**
     * Static running total, reset before each non-empty sum; it keeps the last computed figure
     * between calls.
     */
    private static Double cacheSize = 0.00;

    public static String ReadCache(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles gives null when the path is not a readable directory, which makes the result
        // null rather than a size.
        if(files!=null){
            int j = files.length;
            if(j==0){
                return "0M";
            }else {
                cacheSize = 0.00;
                for (int i = 0; i < j; i++) {
                    if(!files[i].isDirectory()){
                        cacheSize += files[i].length();
                    }
                }
                // Above 1024 KB the size is given in megabytes, else kilobytes, rounded half-up to
                // two places; e.g. 3,145,728 bytes is 3072 KB, giving "3.0M", while 512,000 bytes
                // gives "500.0K".
                if(cacheSize/1024>1024){
                    cacheSize = cacheSize/1024/1024;
                    BigDecimal bigDecimal = new BigDecimal(cacheSize);
                    cacheSize = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                    return cacheSize + "M";
                }else{
                    cacheSize = cacheSize/1024;
                    BigDecimal bigDecimal = new BigDecimal(cacheSize);
                    cacheSize = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                    return cacheSize + "K";
                }
            }
        }else{
            return null;
        }
    }

    public static void CleanCache(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if(files!=null){
            int j = files.length;
            if(j != 0){
                for (int i = 0; i < j; i++) {
                    if(!files[i].isDirectory()){
                        // The delete result is ignored, so a file that cannot be removed stays
                        // without notice.
                        files[i].delete();
                    }
                }
            }
        }
    }

}
