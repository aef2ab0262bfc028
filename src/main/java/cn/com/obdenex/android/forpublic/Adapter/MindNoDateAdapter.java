/*
 * Binds each Mind entry into a row that shows the sender's phone, the money sent, the lawyer's
 * name when there is one, and the message. A divider appears under every row except the last.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.View;

import cn.com.obdenex.android.forpublic.Bean.Mind;
import cn.com.obdenex.android.forpublic.R;

import java.util.List;

/**
 * 心意列表适配器
 */
public class MindNoDateAdapter extends BaseAdapter<Mind> {
   private  Context context;

    public MindNoDateAdapter(List<Mind> mList, Context context, int layoutId) {
        super(mList, context, layoutId);
        this.context=context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<Mind> mList, int position) {
        Mind mind = mList.get(position);
        //判断是否有律师名称
        if (mind.getAppellation() == null) {
            holder.setText(R.id.mind_money, mind.getPhone() + "    送心意  " + mind.getMoney() + "元");
        } else {
            holder.setText(R.id.mind_money, mind.getPhone() + "    给  " + mind.getAppellation() + " 送心意  " + mind.getMoney() + "元");
        }
        holder.setText(R.id.mind_content, mind.getContent());
        // The divider is hidden only on the final row, for example at position 2 when there are
        // three entries. Every other row sets it visible again, because a recycled view may still
        // carry the hidden state.
        if (position == mList.size() - 1) {
            holder.getView(R.id.mind_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.mind_line).setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        holder.setText(R.id.tv_empet, "暂无心意列表");
    }
}
