package cn.com.obdenex.android.forpublic.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝支付。The result goes to the screens as JiuWenEvent state 12: position 1 when paid,
 * position 0 when not (failed or cancelled).
 */
public class PaidByAlipy {

    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * from names the paying screen (0 the chat rooms' extra service time, 3 QualityConsult); the
     * result event is the same for all of them.
     */
    public PaidByAlipy(Activity activity, int from) {
        this.activity = activity;
    }

    /**
     * @param orderInfo the signed order string from the server ("sign")
     */
    public void pay(String orderInfo) {
        // PayTask.payV2 blocks until Alipay answers, so it runs off the main thread; the event is
        // posted from the main thread.
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // 9000 is Alipay's "paid"; anything else (6001 cancelled, 4000 failed, ...) is unpaid.
            boolean paid = result != null && "9000".equals(result.get("resultStatus"));
            handler.post(() -> EventBus.getDefault().post(new JiuWenEvent(paid ? 1 : 0, 12)));
        }).start();
    }
}
