/*
 * Lets the user enter a refund reason for one trade and submit it. onCreate reads the trade id and
 * the delay flag from the launching intent. The toolbar's right button sends the trimmed text
 * through ChatPresenter.complaint, and any callback opens a success dialog. Confirming that dialog
 * posts EventBus events, adding an OrderEvent only when the delay flag is 0, and then closes the
 * activity.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Event.MessageEvent;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;

import org.greenrobot.eventbus.EventBus;

public class OrderComplain extends BaseActivity {

    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.ordercomplain_content)
    EditText ordercomplainContent;
    private BaseDialog dialog;
    /**
     * Overwritten in onCreate by the intent extra, which is null if the launcher did not supply
     * one.
     */
    private String tradeId = "";
    /**
     * Defaults to 0 when the extra is missing, and 0 is also the value that makes the dialog post
     * an OrderEvent.
     */
    private int isDelayTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complain);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        tradeId = intent.getStringExtra("tradeId");
        isDelayTime = intent.getIntExtra("isDelayTime",0);
        initViews();
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "OrderComplain");
    }


    private void initViews() {
        initBaseViews();
        setBack();
        setCenter("服务退款");
        setoolbarTitleTColor(R.color.titleColor);
        setToolbarBackground(R.color.white);
        setRight("提交");
    }


    @OnClick(R.id.toolbar_right)
    public void onClick() {
        // Trimming makes input of only spaces count as empty, so it shows the toast instead of
        // sending a request.
        String content = ordercomplainContent.getText().toString().trim();
        if (content.equals("") || content.length() <= 0) {
            Toast.makeText(this, "您还未填写退款理由,请填写", Toast.LENGTH_SHORT).show();
        } else {
            // The Integer passed to the callback is never read; any invocation counts as success
            // and opens the dialog.
            ChatPresenter.complaint(this, tradeId, content, isDelayTime, new Callback<Integer>() {
                @Override
                public void get(Integer bean) {
                    showSuccessDialog(tradeId);
                }
            });
        }
    }


    /**
     * desc:成功回调提示dialog
     */
    private void showSuccessDialog(final String tradeId) {
        // The request can complete after the user has left, so no dialog is built for an activity
        // that is already finishing.
        if (isFinishing())
            return;

        dialog = BaseDialog.Build(OrderComplain.this, 0);
        dialog.setTitle("提交成功");
        dialog.setTitleColor(R.color.textBlack);
        dialog.setContent("工作人员将会在两个工作日内进行核实," + "并将" + " 申诉结果通知您.对您造成的不便,我们深表歉意.");
        dialog.setPositionBtn("我知道了");
        dialog.setDialogWidth(0.8f);
        dialog.setPositionBtnColor(R.color.white);
        dialog.setContentColor(R.color.collectColor);
        // Tapping outside does not close the dialog, so the user must press the button that posts
        // the events and finishes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogType(1);
        dialog.show();
        dialog.setOnDialoClick(new BaseDialog.DialogClick() {
            @Override
            public void OnPositionClick() {
                dialog.dismiss();
                // MessageEvent is posted on every confirm. The OrderEvent carrying the trade id is
                // posted only when isDelayTime is 0, for example when the launcher left the extra
                // out.
                EventBus.getDefault().post(new MessageEvent(0));
                if(isDelayTime == 0){
                    EventBus.getDefault().post(new OrderEvent(8, tradeId));
                }
                finish();
            }

            @Override
            public void OnNegationClick() {
                dialog.dismiss();
            }
        });
    }
}
