package cn.com.obdenex.android.forpublic.XMarqueeView;

import android.view.View;

import java.util.List;

/**
 * Supplies the items of an {@link XMarqueeView}: one view per item of the list, made by
 * onCreateView and filled by onBindView.
 */
public abstract class XMarqueeViewAdapter<T> {

    protected List<T> mDatas;

    public XMarqueeViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Makes the view for one item; it is added to parent by the marquee.
     */
    public abstract View onCreateView(XMarqueeView parent);

    /**
     * Fills view with the item at position. parent is the marquee holding the view.
     */
    public abstract void onBindView(View parent, View view, int position);
}
