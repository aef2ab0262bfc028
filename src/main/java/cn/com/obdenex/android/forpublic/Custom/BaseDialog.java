package cn.com.obdenex.android.forpublic.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;

/**
 * 通用提示框: optional title and time, content, and a position (confirm) and a negation button.
 * Title and time show once set; setDialogType(1) leaves the position button alone.
 */
public class BaseDialog extends Dialog {
    private Activity activity;
    private TextView title;
    private TextView time;
    private TextView content;
    private TextView negationBtn;
    private TextView positionBtn;
    private DialogClick dialogClick;

    private BaseDialog(Activity activity) {
        super(activity, R.style.AlertDialogStyle);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_base, null);
        title = view.findViewById(R.id.dialog_base_title);
        time = view.findViewById(R.id.dialog_base_time);
        content = view.findViewById(R.id.dialog_base_content);
        negationBtn = view.findViewById(R.id.dialog_base_negation);
        positionBtn = view.findViewById(R.id.dialog_base_position);
        // Without a listener set, the buttons do nothing.
        positionBtn.setOnClickListener(v -> {
            if (dialogClick != null) dialogClick.OnPositionClick();
        });
        negationBtn.setOnClickListener(v -> {
            if (dialogClick != null) dialogClick.OnNegationClick();
        });
        setContentView(view);
    }

    /**
     * @param style 0 draws the position button filled (callers then set its text colour), 1 as
     *              plain text
     */
    public static BaseDialog Build(Activity activity, int style) {
        BaseDialog dialog = new BaseDialog(activity);
        if (style == 0) {
            dialog.positionBtn.setBackgroundColor(ResourceUtil.getColor(R.color.bottomBarSelect));
        }
        return dialog;
    }

    /**
     * @param type 1 shows the position button only, 0 both buttons
     */
    public void setDialogType(int type) {
        negationBtn.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String text) {
        title.setVisibility(View.VISIBLE);
        title.setText(text);
    }

    public void setTitleColor(int id) {
        title.setTextColor(ResourceUtil.getColor(id));
    }

    public void showTime(String text) {
        time.setVisibility(View.VISIBLE);
        time.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setContentColor(int id) {
        content.setTextColor(ResourceUtil.getColor(id));
    }

    public void setPositionBtn(String text) {
        positionBtn.setText(text);
    }

    public void setPositionBtnColor(int id) {
        positionBtn.setTextColor(ResourceUtil.getColor(id));
    }

    public void setNegationBtn(String text) {
        negationBtn.setText(text);
    }

    /**
     * @param scale share of the screen width, e.g. 0.8f
     */
    public void setDialogWidth(float scale) {
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * scale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnDialoClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    public interface DialogClick {
        void OnPositionClick();

        void OnNegationClick();
    }
}
