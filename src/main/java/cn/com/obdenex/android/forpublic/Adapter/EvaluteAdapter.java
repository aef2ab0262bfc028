/*
 * Binds Comment objects into rating rows: a read-only star bar with its score, the comment text,
 * an optional lawyer reply with a coloured prefix, a formatted date and the phone number. The
 * divider line shows only when there is no reply and the row is not the last, and the last row
 * gets its own padding. For an empty list, convertEmpty shows a no-reviews text.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.Comment;
import cn.com.obdenex.android.forpublic.Custom.StarBar;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;

import java.util.List;

public class EvaluteAdapter extends BaseAdapter<Comment> {
    private Context context;
    private SpannableStringBuilder style;
    private int[] defaultPadding;

    public EvaluteAdapter(List<Comment> list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<Comment> list, int position) {
        Comment comment = list.get(position);
        ((StarBar) holder.getView(R.id.evaluate_star)).setMyClickable(false);
        ((StarBar) holder.getView(R.id.evaluate_star)).setStarMark((float) comment.getGrade());
        holder.setText(R.id.evaluate_score, comment.getGrade() + "");
        holder.setText(R.id.evaluate_content, comment.getContent());
        String lawyerReply = comment.getReply();
        // getReply() must not be null; an empty string means there is no reply, which hides the
        // reply view and shows the divider.
        if (lawyerReply.isEmpty()) {
            holder.getView(R.id.evaluate_reply).setVisibility(View.GONE);
            holder.getView(R.id.evaluate_line).setVisibility(View.VISIBLE);
        } else {
            style = new TextViewUtil("律师回复:  " + lawyerReply)
                    .setTextColor("律师回复:  ", (Color.parseColor("#333333")))
                    .create();
            holder.getView(R.id.evaluate_reply).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.evaluate_reply)).setText(style);
            holder.getView(R.id.evaluate_line).setVisibility(View.GONE);
        }
        if (lawyerReply.isEmpty() && position == list.size() - 1) {
            holder.getView(R.id.evaluate_line).setVisibility(View.GONE);
        }
        // Captured once per adapter from the first row bound, before any padding change, and
        // reused for every view, so all rows are assumed to share one layout padding.
        if (defaultPadding == null) {
            defaultPadding = new int[]{holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom()};
        }
        // The last row gets 15dp left, 10dp top and bottom, and no right padding; in a one-item
        // list this applies to position 0.
        if (position == list.size() - 1) {
            holder.itemView.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(10),
                    0, DensityUtils.dip2px(10));
        } else {
            holder.itemView.setPadding(defaultPadding[0], defaultPadding[1],
                    defaultPadding[2], defaultPadding[3]);
        }
        holder.setText(R.id.evaluate_time,
                DateUtil.longToString(comment.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.evaluate_phone, comment.getPhone());
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        holder.setText(R.id.tv_empet, "暂未收到任何评价");
    }

}
