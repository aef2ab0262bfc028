/*
 * Sends analytics events through two services: a singleton wraps a custom hit for the Alibaba
 * mobile analytics tracker, and helpers pass event ids with key-value attributes to Baidu's
 * StatService. Attribute strings are parsed into a map before sending, or a ready map is passed
 * straight through.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.content.Context;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.mobstat.StatService;

import java.util.HashMap;

public class DotRecordUtil {

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static DotRecordUtil getInstance(){
        if (instance == null) {
            synchronized (DotRecordUtil.class) {
                if (instance == null) {
                    instance = new DotRecordUtil();
                }
            }
        }
        return instance;
    }

    private DotRecordUtil(){
    }

    private static DotRecordUtil instance;

    public void send(String content){

        // The content string becomes the custom event name.
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(content);
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(builder.build());
    }

    /**
     * value has the form "k1:v1,k2:v2"; every pair must contain ':' or indexing pair[1] throws.
     * The event id is also sent as its label.
     */
    public void sendBaiDot(Context context,String event,String value){
        HashMap<String, String> map;
        map = new HashMap<>();
        // With commas, each segment is split on ':'; e.g. "a:1,b:2" gives {a=1, b=2}, and a
        // repeated key keeps its last value.
        if(value.contains(",")){
            String[] values = value.split(",");
            for (int i = 0;i<values.length;i++){
                String[] pair = values[i].split(":");
                map.put(pair[0],pair[1]);
            }
        }else {
            // A single pair without a comma is added only when it has a colon; otherwise the map
            // stays empty.
            if(value.contains(":")){
                String[] values = value.split(":");
                map.put(values[0],values[1]);
            }
        }
        // Any non-empty value picks the attribute overload with count 1, even when parsing left
        // the map empty; only an empty string sends the plain event.
        if(value.length()>0){
            StatService.onEvent(context, event, event,1,map);
        }else {
            StatService.onEvent(context, event, event);
        }
    }

    public void sendBaiDotToMap(Context context, String event, HashMap<String,String> map){
        StatService.onEvent(context, event, event,1,map);
    }
}
