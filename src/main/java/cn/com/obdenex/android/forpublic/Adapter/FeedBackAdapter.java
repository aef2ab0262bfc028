/*
 * Binds each FeedBackInfo into a feedback row with the submit date, the content, the reply state,
 * the reply date and text, and a grid of attached pictures. A replyTime of 0 means there is no
 * reply yet. That single check drives the state label, its colour and whether the reply views are
 * shown.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.FeedBackInfo;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter<FeedBackInfo> {


    private Context context;
    public FeedBackAdapter(List<FeedBackInfo> mList, Context context, int layoutId) {
        super(mList, context, layoutId);
        this.context=context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<FeedBackInfo> mList, int position) {
        FeedBackInfo feedBackInfo = mList.get(position);
        holder.setText(R.id.feedback_crateTime, "提交时间:" + DateUtil.longToString(feedBackInfo.getCreateTime(), "yyyy.MM.dd"));
        holder.setText(R.id.feedback_content, feedBackInfo.getContent());
        // Example: replyTime 0 gives "未回复" in gray_slow_b, with both reply views GONE and empty;
        // any other value gives "已回复" in green, with the formatted reply date and the reply
        // content shown.
        long replyTime = feedBackInfo.getReplyTime();
        holder.setText(R.id.feedback_state, replyTime == 0 ? "未回复" : "已回复");
        int i = replyTime == 0 ? R.color.gray_slow_b : R.color.green;
        ((TextView)holder.getView(R.id.feedback_state)).setTextColor(context.getResources().getColor(i));

        int visible = replyTime == 0 ? View.GONE : View.VISIBLE;
        holder.getView(R.id.feedback_repalyTime).setVisibility(visible);
        holder.getView(R.id.feedback_repaly).setVisibility(visible);

        // The reply texts are still reset to empty when hidden, so a recycled row never keeps an
        // earlier row's reply.
        String repalyTime = replyTime == 0 ? "" : "回复时间:" + DateUtil.longToString(replyTime, "yyyy.MM.dd");
        String repalyText = replyTime == 0 ? "" : feedBackInfo.getReplyContent();

        holder.setText(R.id.feedback_repalyTime, repalyTime);
        holder.setText(R.id.feedback_repaly, repalyText);
        int gridVisible = feedBackInfo.getPic().size() == 0 ? View.GONE : View.VISIBLE;

        holder.getView(R.id.feedback_gv).setVisibility(gridVisible);
        // A new FImageAdapter is built on every bind, so the grid always shows this row's own
        // pictures; getPic() is read for its size just above, so it must not be null.
        FImageAdapter fImageAdapter = new FImageAdapter(context,feedBackInfo.getPic());
        ((GridView) holder.getView(R.id.feedback_gv)).setAdapter(fImageAdapter);
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        holder.setText(R.id.tv_empet, "您暂未有任何相关意见和反馈");
    }

}
