/*
 * Waits after an order broadcast and posts up to two payment reminder notifications that open
 * RePayPublic with the order data. onStartCommand registers OrderAcceptor; a broadcast with flag 1
 * stores the order JSON and starts or restarts a one-second counter thread, and flag 2 stops it.
 * The counter thread posts messages to handler, which builds or cancels notification id 6. On
 * Android O and later the service runs in the foreground on channel "my_app".
 * Config.OrderRemindTag is set to true in init and to false in onDestroy.
 */
package cn.com.obdenex.android.forpublic.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.activity.RePayPublic;

import com.alibaba.sdk.android.ams.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRemindService extends Service {

    /**
     * Message codes the counter thread sends to handler.
     */
    private static final int MSG_FIRST_REMINDER=0;
    private static final int MSG_SECOND_REMINDER=1;
    private static final int MSG_CLEAR_REMINDER=2;
    private OrderAcceptor acceptor;
    private String OrderMsg="";
    private NotificationManager manager;
    /**
     * Keeps the counter loop running; volatile because the receiver, startCountdown, onDestroy and
     * the counter thread all read or write it.
     */
    private volatile boolean ThreadFlag =false;
    /**
     * The current counter thread; an older counter that wakes and finds itself replaced exits, so
     * restarting never leaves two counters ticking.
     */
    private volatile Thread thread;
    /**
     * Seconds since the last start or restart, driving the 60 s and 600 s reminders;
     * closeTimerSeconds is reset and advanced alongside it and drives the 900 s close.
     */
    private int threadCurrTimer=0;
    private int closeTimerSeconds =0;


    /**
     * Created with no Looper argument during service construction, so it runs on the thread that
     * created the service and builds or cancels notifications there, not on the counter thread.
     */
    private Handler handler=new Handler() {//2-----一键支付的通知_关闭通知栏
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what){
                    case MSG_FIRST_REMINDER:
                        popuNotifyCation(0);
                        break;
                    case MSG_SECOND_REMINDER:
                        popuNotifyCation(1);

                        break;
                    case MSG_CLEAR_REMINDER:
                        // manager is set only by popuNotifyCation, so a clear that arrives before
                        // any reminder was shown finds it null and cancels nothing.
                        if(manager!=null)
                            manager.cancel(6);
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        // Below Android O no channel is created and the service is not made foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "my_app";
            String CHANNEL_ONE_NAME = "就问律师";
            // The id "my_app" must match the channel id popuNotifyCation uses for its builder.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
// 启用前台服务
            startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .build());
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void init() {
        Config.OrderRemindTag =true;
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.xiaohaoWit.order");
        acceptor=new OrderAcceptor();
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within this app.
        registerReceiver(acceptor, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // init runs on every start command, not just once from onCreate.
        init();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Config.OrderRemindTag =false;
        // Clearing the flag lets the counter thread leave its loop after its current one-second
        // sleep.
        ThreadFlag =false;
        if (acceptor!=null)
            unregisterReceiver(acceptor);
    }


    /**
     * Synchronized on the service, like each tick of the counter, so a reset cannot interleave
     * with a tick; when a counter is already running only both counts are zeroed, which pushes
     * each reminder back to a full 60, 600 and 900 seconds from the new order.
     */
    private synchronized void startCountdown(){//启动计时线程，已在运行则重新计时
        if(ThreadFlag !=true){
            ThreadFlag =true;
            closeTimerSeconds=0;
            threadCurrTimer=0;
            // Replacing thread before starting it makes any older counter still asleep see a
            // different thread on waking and exit.
            thread=new Thread(new MyTimerThread());
            thread.start();
        }else {
            closeTimerSeconds=0;
            threadCurrTimer=0;
        }
    }

    private class MyTimerThread implements Runnable{
        @Override
        public void run() {
            while (OrderRemindService.this.ThreadFlag)
            {
                try {
                    Thread.sleep(1000);
                    synchronized (OrderRemindService.this) {
                    // Happens when startCountdown has started a newer counter, for example after
                    // flag 2 and then flag 1 arrive within the same second.
                    if(thread!=Thread.currentThread()){
                        break;
                    }
                    threadCurrTimer++;
                    closeTimerSeconds++;
                    if(threadCurrTimer==60){
                        handler.sendEmptyMessage(MSG_FIRST_REMINDER);
                    }
                    // At 600 s the first reminder is cancelled before the second is posted; both
                    // messages go to the same handler, so they are handled in that order.
                    if(threadCurrTimer==60*10){

                        handler.sendEmptyMessage(MSG_CLEAR_REMINDER);
                        handler.sendEmptyMessage(MSG_SECOND_REMINDER);
                    }
                //<editor-fold desc="关闭通知">
                if(closeTimerSeconds ==60*15){
                    // At 900 s any reminder is removed and clearing the flag ends the loop after
                    // this tick.
                    handler.sendEmptyMessage(MSG_CLEAR_REMINDER);
                    ThreadFlag =false;
                }
                //</editor-fold>
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void popuNotifyCation(int type) {
        Intent intent=new Intent(this, RePayPublic.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // data is the stored order with categoryId set to 0, or null when no order text is stored,
        // in which case RePayPublic gets no data extra.
        String data = pullData();
        if(data!=null&&!StringUtil.isBlank(data)){
            intent.putExtra("data",data.trim());
        }
        // Request code 1 with FLAG_UPDATE_CURRENT makes both reminders reuse one PendingIntent
        // whose extras are replaced by the latest order data.
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder=Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, "my_app") : new Notification.Builder(this);
        builder.setContentIntent(pendingIntent);
        String content="";
        // Type 0 gives the first reminder text; any other value gives the second.
        if (type==0){
            builder.setContentTitle("订单提醒");
            content="您有一单未支付的订单，是否立即支付？";
            builder.setContentText(content);
        }else {
            builder.setContentTitle("订单提醒");
            content="超过98%用户的法律问题都得到了解决，你还在等什么？一键支付，律师正在赶来中！";
            builder.setContentText(content);
        }
        builder.setSmallIcon(R.mipmap.logo);
        Notification notification =new Notification.BigTextStyle(builder)
                .bigText(content)
                .build();
        notification.icon = R.mipmap.logo;
        notification.when = System.currentTimeMillis();
        notification.number = 1;
        // 点击后自动取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置通知的默认声音、灯光和震动
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The fixed id 6 makes a newer reminder replace an older one and is the id
        // MSG_CLEAR_REMINDER cancels.
        manager.notify(6,notification);
    }

    /**
     * Reparses OrderMsg and forces categoryId to 0, so '{"id":5}' becomes
     * '{"id":5,"categoryId":0}'; a null or blank OrderMsg, or text that is not a JSON object,
     * gives null.
     */
    private String pullData() {
        try {
            String data=null;
            if(OrderMsg!=null&&!StringUtil.isBlank(OrderMsg)){
                JSONObject jsonObject=new JSONObject(OrderMsg);
                jsonObject.put("categoryId",0);
                data =jsonObject.toString();
                return data;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private class OrderAcceptor extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                // A missing flag extra reads as -1 and is ignored, as is any value other than 1 or
                // 2.
                int flag=intent.getIntExtra("flag",-1);
                if(flag==1){
                    OrderMsg=intent.getStringExtra("OrderMsg");
                    startCountdown();
                }else if(flag==2){
                    // Flag 2 stops the counter without cancelling a reminder that is already
                    // showing.
                    ThreadFlag=false;
                }
            }
        }
    }

}
