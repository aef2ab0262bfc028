/*
 * Binds notification rows with content text, type name and creation time in the form
 * year.month.day followed by 24-hour hour:minute; the empty state binds nothing.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;

import cn.com.obdenex.android.forpublic.Bean.News;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;

import java.util.List;

public class OrderNotiAdapter extends BaseAdapter<News> {
    public OrderNotiAdapter(List<News> mList, Context context, int layoutResId) {
        super(mList, context, layoutResId);
    }

    @Override
    public void convert(BaseRecyclerHolder helper, List<News> mList, int position) {
        News n = mList.get(position);
        helper.setText(R.id.ordernoti_content, n.getContent());
        helper.setText(R.id.ordernoti_type, n.getTypeName());
        helper.setText(R.id.ordernoti_time, DateUtil.longToString(n.getCreateTime(), "yyyy.MM.dd HH:mm"));
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {

    }

}
