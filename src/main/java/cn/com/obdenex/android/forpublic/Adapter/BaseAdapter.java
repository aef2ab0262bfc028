package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Interface.ItemClick;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;

import java.util.List;

/**
 * List adapter over one row layout. An empty or null list shows one empty row (layout empty_item,
 * bound by convertEmpty), unless extra rows are asked for: those are bound by convert with
 * positions past the list (or before it, as the subclass reads them).
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    private List<T> mList;
    private Context context;
    private int layoutId;
    private int extraCount;
    private boolean fillEmpty;
    private ItemClick<T> itemClick;

    public BaseAdapter(List<T> mList, Context context, int layoutId) {
        this(mList, context, layoutId, 0);
    }

    /**
     * @param extraCount rows added to the list's rows, e.g. 1 for an "add" or "camera" tile
     */
    public BaseAdapter(List<T> mList, Context context, int layoutId, int extraCount) {
        this.mList = mList;
        this.context = context;
        this.layoutId = layoutId;
        this.extraCount = extraCount;
    }

    /**
     * @param fillEmpty true makes the empty row as tall as the list
     * @param emptyType not read: nothing in the callers shows what it selects
     */
    public BaseAdapter(List<T> mList, Context context, int layoutId, boolean fillEmpty, int emptyType) {
        this(mList, context, layoutId, 0);
        this.fillEmpty = fillEmpty;
    }

    public abstract void convert(BaseRecyclerHolder holder, List<T> mList, int position);

    public abstract void convertEmpty(BaseRecyclerHolder holder);

    public void addItemClickListener(ItemClick<T> itemClick) {
        this.itemClick = itemClick;
    }

    private boolean isEmpty() {
        return (mList == null || mList.isEmpty()) && extraCount == 0;
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) return 1;
        return (mList == null ? 0 : mList.size()) + extraCount;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false);
            if (fillEmpty) view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            return BaseRecyclerHolder.getBaseRecyclerHolder(view, 5, context);
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return BaseRecyclerHolder.getBaseRecyclerHolder(view, 10, context);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            convertEmpty(holder);
            return;
        }
        // Rows of the list only; extra rows handle their own taps. Set before convert, so a row
        // listener set there wins.
        if (mList != null && position < mList.size()) {
            holder.itemView.setOnClickListener(v -> {
                if (itemClick != null) itemClick.onItemClick(v, mList.get(position), position);
            });
        }
        convert(holder, mList, position);
    }

    /**
     * 10dp margins around the row; type 2 (a card in the horizontal recommend strip) takes 15dp
     * at the bottom.
     */
    public void setMargin(BaseRecyclerHolder holder, int type) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        int dp = DensityUtils.dip2px(10);
        params.setMargins(dp, dp, dp, type == 2 ? DensityUtils.dip2px(15) : dp);
        holder.itemView.setLayoutParams(params);
    }
}
