package cn.com.obdenex.android.forpublic.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.R;

/**
 * 空页面: loading, no data or no network over a content view. A tap on the no data / no network
 * state shows loading again and calls callBack.
 */
public class EmptyView {

    public EmptyCallBack callBack;

    private View view;
    private View loading;
    private View result;
    private TextView resultTv;
    private ImageView resultIv;

    /**
     * The container keeps its place: it is moved into a FrameLayout that takes its slot in the
     * parent, with the empty page above it. So any container works, even one that holds a single
     * child (ScrollView) or lays out only its first one (SwipeRefreshLayout).
     */
    public EmptyView(Activity activity, ViewGroup container) {
        view = LayoutInflater.from(activity).inflate(R.layout.empetview, null);
        loading = view.findViewById(R.id.weex_loading);
        result = view.findViewById(R.id.weex_result);
        resultTv = view.findViewById(R.id.result_tv);
        resultIv = view.findViewById(R.id.result_iv);
        result.setOnClickListener(v -> beginLoad());

        ViewGroup parent = (ViewGroup) container.getParent();
        int index = parent.indexOfChild(container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        parent.removeView(container);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
    }

    /**
     * Shows loading and runs the load through callBack.
     */
    public void beginLoad() {
        showLoading();
        if (callBack != null) callBack.onReload();
    }

    public void showLoading() {
        view.setVisibility(View.VISIBLE);
        result.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public void show(String msg, int drawableRes) {
        view.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);
        resultTv.setText(msg);
        resultIv.setImageResource(drawableRes);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public interface EmptyCallBack {
        void onReload();
    }
}
