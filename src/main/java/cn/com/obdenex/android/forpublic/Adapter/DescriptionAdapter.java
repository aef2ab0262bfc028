/*
 * Binds a list of strings as numbered rows, with "1." before the first item. The last row gets
 * 15dp padding on every side, and every other row gets back the padding its layout gave it.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;

import java.util.List;

public class DescriptionAdapter extends BaseAdapter<String> {
    private Context context;

    public DescriptionAdapter(List<String> list, Context context) {
        super(list, context, R.layout.description_item);
        this.context = context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<String> list, int position) {
        holder.setText(R.id.description_tv, (position + 1) + "." + list.get(position));
        //最后一条的边距应该设置为15
        int distance = DensityUtils.dip2px(15);
        // Each row view stores its original padding in a tag keyed by R.id.description_tv the
        // first time it is bound, before any change. This lets a recycled view that last served as
        // the final row get its layout padding back.
        int[] originalPadding = (int[]) holder.itemView.getTag(R.id.description_tv);
        if (originalPadding == null) {
            originalPadding = new int[]{holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom()};
            holder.itemView.setTag(R.id.description_tv, originalPadding);
        }
        if (position == list.size() - 1) {
            holder.itemView.setPadding(distance, distance, distance, distance);
        } else {
            holder.itemView.setPadding(originalPadding[0], originalPadding[1], originalPadding[2], originalPadding[3]);
        }
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {

    }
}
