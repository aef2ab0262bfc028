package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.obdenex.android.forpublic.R;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.activity.CommentLawyer;
import cn.com.obdenex.android.forpublic.activity.ServiceCenterActivity;

import com.alibaba.fastjson.JSONObject;

/**
 * Evaluation of the lawyer once a consultation is over: stars for speciality, service attitude and
 * response speed plus a text. Submitting opens CommentLawyer with them, as the chat rooms open it;
 * that page saves the evaluation and its updateOrderStateToIsCommented makes the room reload and
 * drop this dialog. "申请售后" opens ServiceCenterActivity with the order, as the rooms' complaint
 * entry does. The dialog stays up until then; cancelling it (close or back) lets the caller finish.
 */
public class EvaluateDialog extends Dialog {

    private Activity activity;
    private String tradeId;
    private int isDelayTime;
    private int state;
    private String lawyerName;
    private String headUrl;
    private String content;
    private double money;
    private int refundState;

    private RatingBar specialty, service, speed;
    private EditText commentContent;

    /**
     * @param isDelayTime 1 when the delay service is on, else 0
     * @param state       the order state
     * @param content     the question text, e.g. "咨询婚姻家庭问题"
     * @param money       the consultation fee
     */
    public EvaluateDialog(@NonNull Activity activity, String tradeId, int isDelayTime, int state, String lawyerName,
                          String headUrl, String content, double money, int refundState) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.tradeId = tradeId;
        this.isDelayTime = isDelayTime;
        this.state = state;
        this.lawyerName = lawyerName;
        this.headUrl = headUrl;
        this.content = content;
        this.money = money;
        this.refundState = refundState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluate);
        setCanceledOnTouchOutside(false);

        LoadImageUtil.show(headUrl, (ImageView) findViewById(R.id.evaluate_dialog_head));
        ((TextView) findViewById(R.id.evaluate_dialog_name)).setText(lawyerName);
        ((TextView) findViewById(R.id.evaluate_dialog_question)).setText(content);
        specialty = findViewById(R.id.evaluate_dialog_specialty);
        service = findViewById(R.id.evaluate_dialog_service);
        speed = findViewById(R.id.evaluate_dialog_speed);
        commentContent = findViewById(R.id.evaluate_dialog_content);

        findViewById(R.id.evaluate_dialog_close).setOnClickListener(v -> cancel());
        findViewById(R.id.evaluate_dialog_submit).setOnClickListener(v -> evaluate());
        findViewById(R.id.evaluate_dialog_afterSales).setOnClickListener(v -> afterSales());
    }

    private void evaluate() {
        JSONObject object = new JSONObject();
        object.put("lawyerName", lawyerName);
        object.put("appellation", lawyerName);
        object.put("lawyerHead", headUrl);
        object.put("lawyerHeader", headUrl);
        object.put("tradeId", tradeId);
        object.put("state", state);
        object.put("money", money);
        object.put("type", "0");
        object.put("questionContent", content);
        object.put("refundState", refundState);
        // Stars are whole numbers 1-5 (a bar set to 0 counts as 1).
        object.put("specialty", (double) Math.max(1, specialty.getRating()));
        object.put("service", (double) Math.max(1, service.getRating()));
        object.put("speed", (double) Math.max(1, speed.getRating()));
        object.put("commentContent", commentContent.getText().toString().trim());
        activity.startActivity(new Intent(activity, CommentLawyer.class).putExtra("data", object.toString()));
    }

    private void afterSales() {
        JSONObject object = new JSONObject();
        object.put("tradeId", tradeId);
        object.put("isDelayTime", isDelayTime);
        object.put("appellation", lawyerName);
        object.put("lawyerHead", headUrl);
        object.put("money", money);
        object.put("questionContent", content);
        object.put("refundState", refundState);
        activity.startActivity(new Intent(activity, ServiceCenterActivity.class).putExtra("data", object.toString()));
    }
}
