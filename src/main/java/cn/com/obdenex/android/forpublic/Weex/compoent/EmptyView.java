/*
 * A Weex component that shows one of two stacked panels: a loading panel, or a result panel that
 * holds an icon and a text line. The "viewtype" prop picks the state, and the result panel serves
 * both the empty-data and the network-failure states, differing only in its image. The "msg" prop
 * sets the text, and "onclick" stores a callback that fires when the result panel is pressed and
 * released. All view fields are looked up in initComponentHostView, so the prop setters and chain
 * methods depend on it having run first.
 */
package cn.com.obdenex.android.forpublic.Weex.compoent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.obdenex.android.forpublic.R;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 此模块用于空界面展示，加载中、空数据、网络失败等状态
 */

public class EmptyView extends WXComponent implements View.OnTouchListener {

    private TextView resultTv;

    private ImageView resultIv;

    private LinearLayout result;

    private LinearLayout loading;

    private PageClick click;

    public EmptyView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.empetview, null);
        resultTv = view.findViewById(R.id.result_tv);
        resultIv = view.findViewById(R.id.result_iv);
        loading = view.findViewById(R.id.weex_loading);
        result = view.findViewById(R.id.weex_result);
        // Clickable makes the panel's own touch handling claim ACTION_DOWN, so the later ACTION_UP
        // still reaches onTouch even though that listener returns false.
        result.setClickable(true);
        result.setOnTouchListener(this);
        return view;
    }

    /**
     * @param type loading、failed、no-data、success
     */
    @WXComponentProp(name = "viewtype")
    public void viewtype(String type) {
        // A null type throws NullPointerException from the string switch; any unlisted value
        // leaves both panels as they were.
        switch (type) {
            case "loading":
                Loading();
                break;
            case "no-data":
                Empty();
                break;
            case "failed":
                ErrorNet();
                break;
            case "success":
                // Hides both the loading panel and the result panel.
                Stoploading();
                result.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置文字描述
     *
     * @param msg 文字描述
     */
    @WXComponentProp(name = "msg")
    public void msg(String msg) {
        // Null and empty text both fall back to the retry prompt, so the text line is never left
        // blank by this prop.
        if (TextUtils.isEmpty(msg))
            msg = "网络连接失败，点击重试";
        resultTv.setText(msg);
    }

    /**
     * 设置页面部分点击事件
     *
     * @param click 点击事件
     */
    @WXComponentProp(name = "onclick")
    public void onclick(PageClick click) {
        // Passing null clears the callback; onTouch checks for null before calling it.
        this.click = click;
    }

    public EmptyView setText(String text) {
        resultTv.setText(text);
        return this;
    }

    public EmptyView setImage(int image) {
        resultIv.setImageResource(image);
        return this;
    }

    /**
     * 停止进度条
     */
    public EmptyView Stoploading() {
        loading.setVisibility(View.GONE);
        return this;
    }

    /**
     * 展示错误页面，即网络失败
     */
    public EmptyView ErrorNet() {
        loading.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);
        setImage(R.mipmap.network);
        return this;
    }

    /**
     * 展示空结果页面
     */
    public EmptyView Empty() {
        loading.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);
        setImage(R.mipmap.empet);
        return this;
    }

    /**
     * 展示进度loading页面
     */
    public EmptyView Loading() {
        // The result panel is hidden before the loading panel is shown, so the two are never
        // visible together.
        result.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        return this;
    }

    public interface PageClick {
        void OnPageClick();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing tints the text blue as touch feedback.
                resultTv.setTextColor(Color.parseColor("#577EFF"));
                break;
            case MotionEvent.ACTION_UP:
                // Only the result panel has this listener, so the id check matches that view.
                switch (v.getId()) {
                    case R.id.weex_result:
                        if (click != null)
                            click.OnPageClick();
                        break;
                }
                break;
        }
        // Returning false lets the view's default clickable handling run after this listener.
        return false;
    }
}
