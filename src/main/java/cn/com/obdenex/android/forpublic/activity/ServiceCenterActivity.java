/*
 * Shows an after-sales menu with three entries. Feedback opens FeedBack, service opens the phone
 * dialer with a fixed number, and refund reads the JSON passed in the intent's "data" extra to
 * choose between two screens. When that JSON's refundState is anything but -1, ComplaintDetail
 * gets a new JSON holding only tradeId. When it is -1, Complain receives the original string
 * unchanged.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

public class ServiceCenterActivity extends BaseActivity {
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_center);
        ButterKnife.bind(this);
        initViews();
        ActivityManagerUtil.getInstance().addDestroyActivity(this,"ServiceCenterActivity");


    }

    private void initViews() {
        initBaseViews();
        setBack();
        setCenter("售后中心");
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
        // Kept as the raw JSON string so the refund branch can both parse it and forward it as it
        // is.
        data = getIntent().getStringExtra("data");
    }

    @OnClick({R.id.layout_feedback, R.id.layout_service, R.id.layout_refund})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_feedback:
                startActivity(new Intent(this, FeedBack.class));
                break;
            case R.id.layout_refund:
                // The local map shadows the data field, which is why the field is reached through
                // this.data below.
                Map data = JSON.parseObject(this.data, new TypeReference<Map<String, Object>>() {
                });
                // The cast expects refundState to be present and stored as an integer.
                int refundState = (int) data.get("refundState");
                String tradeId = (String) data.get("tradeId");


                // Example: refundState 2 with tradeId "T1" opens ComplaintDetail with
                // {"tradeId":"T1"}, while refundState -1 opens Complain with the full original
                // text.
                if (refundState != -1) {
                    JSONObject params = new JSONObject();

                    params.put("tradeId", tradeId);

                    startActivity(new Intent(this, ComplaintDetail.class).putExtra("data", params.toString()));
                } else {
                    startActivity(new Intent(this, Complain.class).putExtra("data", this.data));
                }
                break;
            case R.id.layout_service:
                call("4000000000");
        }
    }

    private void call(String phone) {
        // ACTION_DIAL only fills the number into the dialer; the user still places the call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
