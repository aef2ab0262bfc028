/*
 * Screen for requesting a refund on a trade: the user picks one of five reason tabs, may type
 * details, and submits with the toolbar button. The chosen tab is held in position, 0 to 4 for
 * tabs 1 to 5. onClick updates it after clearAll resets every tab's style, and commit turns it
 * into a "#reason#details" string. After a confirmation dialog, ChatPresenter.complaint sends the
 * trade id, the text and isDelayTime. When its callback fires, the text goes back to the caller as
 * the "content" extra with RESULT_OK and the screen closes.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Interface.Callback;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;

public class CallComplain extends BaseActivity {

    /**
     * Bound fields are package-private so the generated CallComplain_ViewBinding in the same
     * package can assign them.
     */
    @BindView(R.id.complain_tab1)
    TextView complainTab1;
    @BindView(R.id.complain_tab2)
    TextView complainTab2;
    @BindView(R.id.complain_tab3)
    TextView complainTab3;
    @BindView(R.id.complain_tab4)
    TextView complainTab4;
    @BindView(R.id.complain_tab5)
    TextView complainTab5;
    @BindView(R.id.edit_complainInfo)
    EditText editComplainInfo;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    /**
     * Replaced in onCreate by the "tradeId" extra, which is null if the intent does not carry it.
     */
    private String tradeId = "";

    /**
     * Index of the selected reason tab, 0 to 3 for tabs 1 to 4 and 4 for tab 5; it starts at 4 to
     * match tab 5 being highlighted in initViews.
     */
    private int position = 4;
    /**
     * Read from the "isDelayTime" extra, 0 when absent, and passed unchanged to
     * ChatPresenter.complaint.
     */
    private int isDelayTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_complain);
        // Binding must follow setContentView so the views exist; initViews then styles them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        tradeId = intent.getStringExtra("tradeId");
        isDelayTime = intent.getIntExtra("isDelayTime",0);
        initViews();
        // Registers this activity with ActivityManagerUtil under the key "CallComplain".
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "CallComplain");
    }

    private void initViews() {
        initBaseViews();
        setBack();
        setCenter("发起退款");
        setRight("提交");
        toolbarRight.setTextColor(ResourceUtil.getColor(R.color.bottomBarSelect));
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
        // Tab 5 starts selected, in step with the initial position of 4.
        complainTab5.setTextColor(ResourceUtil.getColor(R.color.white));
        complainTab5.setBackgroundResource(R.drawable.boder_mindsay_select);
    }

    /**
     * Each tab click first resets all tabs through clearAll, then highlights only the clicked tab
     * and records its index, so exactly one tab looks selected.
     */
    @OnClick({R.id.toolbar_right, R.id.complain_tab1, R.id.complain_tab2, R.id.complain_tab3, R.id.complain_tab4, R.id.complain_tab5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complain_tab1:
                clearAll();
                position = 0;
                complainTab1.setTextColor(ResourceUtil.getColor(R.color.white));
                complainTab1.setBackgroundResource(R.drawable.boder_mindsay_select);
                break;
            case R.id.complain_tab2:
                clearAll();
                position = 1;
                complainTab2.setTextColor(ResourceUtil.getColor(R.color.white));
                complainTab2.setBackgroundResource(R.drawable.boder_mindsay_select);
                break;
            case R.id.complain_tab3:
                clearAll();
                position = 2;
                complainTab3.setTextColor(ResourceUtil.getColor(R.color.white));
                complainTab3.setBackgroundResource(R.drawable.boder_mindsay_select);
                break;
            case R.id.complain_tab4:
                clearAll();
                position = 3;
                complainTab4.setTextColor(ResourceUtil.getColor(R.color.white));
                complainTab4.setBackgroundResource(R.drawable.boder_mindsay_select);
                break;
            case R.id.complain_tab5:
                clearAll();
                position = 4;
                complainTab5.setTextColor(ResourceUtil.getColor(R.color.white));
                complainTab5.setBackgroundResource(R.drawable.boder_mindsay_select);
                break;
            case R.id.toolbar_right:
                commit();
                break;
        }
    }

    /**
     * Restores every tab to the unselected text color and border; the caller then restyles the
     * chosen tab.
     */
    private void clearAll() {
        complainTab1.setTextColor(ResourceUtil.getColor(R.color.textColor));
        complainTab1.setBackgroundResource(R.drawable.boder_mindsay);
        complainTab2.setTextColor(ResourceUtil.getColor(R.color.textColor));
        complainTab2.setBackgroundResource(R.drawable.boder_mindsay);
        complainTab3.setTextColor(ResourceUtil.getColor(R.color.textColor));
        complainTab3.setBackgroundResource(R.drawable.boder_mindsay);
        complainTab4.setTextColor(ResourceUtil.getColor(R.color.textColor));
        complainTab4.setBackgroundResource(R.drawable.boder_mindsay);
        complainTab5.setTextColor(ResourceUtil.getColor(R.color.textColor));
        complainTab5.setBackgroundResource(R.drawable.boder_mindsay);
    }

    private void commit() {
        String complaintText;
        final String content = editComplainInfo.getText().toString().trim();
        // Only tab 5 requires typed text; the other tabs submit even with empty details, giving
        // for example "#A#" for a tab labelled A.
        if ((position == 4 && (content.equals("") || content.length() <= 0))){
            Toast.makeText(this, "请填写退款理由...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds the text from the selected tab's label: position 1, tab 2 reading "A" and details
        // "late" give "#A#late"; any position other than 0 to 3 uses tab 5.
        if (position == 0) {
            complaintText = "#" + complainTab1.getText().toString() + "#" + content;
        } else if (position == 1) {
            complaintText = "#" + complainTab2.getText().toString() + "#" + content;
        } else if (position == 2) {
            complaintText = "#" + complainTab3.getText().toString() + "#" + content;
        } else if (position == 3) {
            complaintText = "#" + complainTab4.getText().toString() + "#" + content;
        } else {
            complaintText = "#" + complainTab5.getText().toString() + "#" + content;
        }
        // Skips the dialog if the activity is already finishing, since showing a dialog on a
        // closing window can fail.
        if (isFinishing()) return;
        final BaseDialog dialog = BaseDialog.Build(this, 1);
        dialog.setContent("您确认对此次服务发起退款?");
        // The dialog can then be closed only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDialoClick(new BaseDialog.DialogClick() {
            @Override
            public void OnPositionClick() {
                dialog.dismiss();
                // Sends only after confirmation; the Integer passed to the callback is ignored,
                // and its arrival alone marks success.
                ChatPresenter.complaint(CallComplain.this, tradeId, complaintText,isDelayTime, new Callback<Integer>() {
                    @Override
                    public void get(Integer integer) {
                        // Hands the exact submitted text back to the caller before closing.
                        Intent intent = new Intent();
                        intent.putExtra("content",complaintText);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }

            @Override
            public void OnNegationClick() {
                // Cancelling keeps the screen open with the selected tab and typed text intact.
                dialog.dismiss();
            }
        });

    }
}
