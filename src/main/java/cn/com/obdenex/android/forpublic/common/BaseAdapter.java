/*
 * RecyclerView adapter base: onCreateViewHolder inflates the subclass's row layout and wraps it in
 * a BaseRecyclerHolder sized by getContentLength. onBindViewHolder sets the row's tap listener and
 * then calls covert to fill the row. The list is kept by reference and read on every count and
 * bind.
 */
package cn.com.obdenex.android.forpublic.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Adapter.BaseRecyclerHolder;
import cn.com.obdenex.android.forpublic.Interface.ItemClick;

import java.util.List;

/**
 * List adapter whose subclass names its row layout (getLayoutId), the number of views a row
 * holds (getContentLength) and binds each row (covert). A tap on a row goes to the ItemClick.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private List<T> mList;
    private Context context;
    private ItemClick<T> itemClick;

    public BaseAdapter(List<T> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract int getContentLength();

    public abstract void covert(BaseRecyclerHolder holder, List<T> mList, int position);

    public void addItemClickListener(ItemClick<T> itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent, so it gets that parent's layout params, but it
        // is not attached; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return BaseRecyclerHolder.getBaseRecyclerHolder(view, getContentLength(), context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // itemClick is read only when the row is tapped, so a listener added after binding still
        // applies. Without one, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (itemClick != null) itemClick.onItemClick(v, mList.get(position), position);
        });
        covert(holder, mList, position);
    }
}
