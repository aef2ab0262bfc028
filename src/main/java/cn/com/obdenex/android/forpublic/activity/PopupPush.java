/*
 * Receives the opened system notification through AndroidPopupActivity's callback and turns its
 * extras into a navigation. The keyId extra is forwarded as tradeId to the chat and call screens,
 * along with the current time. The popup always finishes itself, whether or not a screen was
 * started.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

public class PopupPush extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the screen that matches the "type" extra of the opened notification.
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // Precondition: the type extra is present and holds a decimal integer; otherwise parseInt
        // throws before any screen opens.
        int key = Integer.parseInt(extraMap.get("type"));
        Intent intent = new Intent();
        switch (key){
            case 2:
                // createTime is the moment the notification is opened, in epoch milliseconds, not
                // when it was sent.
                intent.setClass(this,Consult_ChatRoom.class).putExtra("tradeId",extraMap.get("keyId")).putExtra("createTime",System.currentTimeMillis());
                break;
            case 3:
            case 4:
            case 5:
                intent.setClass(this,OrderNotify.class);
                break;
            case 7:
                intent.setClass(this,FeedBackList.class);
                break;
            case 8:
                intent.setClass(this,Call_Consult.class).putExtra("tradeId",extraMap.get("keyId")).putExtra("createTime",System.currentTimeMillis());;
                break;
            case 9:
                intent.setClass(this,Consult_ChatRoom.class).putExtra("tradeId",extraMap.get("keyId")).putExtra("createTime",System.currentTimeMillis());;
                break;
        }
        // An unmatched type, for example 6, leaves the intent without a component, so nothing is
        // started and the popup only finishes.
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
        finish();
    }
}
