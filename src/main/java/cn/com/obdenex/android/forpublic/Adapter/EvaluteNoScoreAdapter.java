/*
 * Binds each Comment into a review row that has no score. The row shows the content, the creation
 * date, the phone and the lawyer name, and it has two tap targets. Tapping the lawyer name records
 * a dot event and opens LawyerHome for that comment's lawyerId. Tapping the consult button records
 * a different dot event and opens WeexActivity with a script address and a JSON payload that
 * carries the same lawyerId.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.Comment;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 无评分评价适配器
 */
public class EvaluteNoScoreAdapter extends BaseAdapter<Comment> {
    /**
     * Kept from the constructor because both click handlers need it to build and start their
     * Intents.
     */
    private  Context context;

    public EvaluteNoScoreAdapter(List<Comment> mList, Context context, int layoutId) {
        super(mList, context, layoutId);
        this.context=context;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<Comment> mList, int position) {
        Comment comment = mList.get(position);
        holder.setText(R.id.evaluate_content, comment.getContent());
        // createTime is a long that DateUtil turns into a year.month.day string separated by dots.
        holder.setText(R.id.evaluate_time, DateUtil.longToString(comment.getCreateTime(), "yyyy.MM.dd"));
        holder.setText(R.id.evaluate_phone, comment.getPhone());

        TextView lawyerName = holder.getView(R.id.evatlute_lawyername);
        lawyerName.setText(comment.getAppellation());
        lawyerName.setOnClickListener(v->{
            DotRecordUtil.getInstance().send("1_36");
            context.startActivity(new Intent(context,LawyerHome.class).putExtra("lawyerId",comment.getLawyerId()));
        });


        Button button = holder.getView(R.id.evatlute_consult);
        button.setOnClickListener(view -> {
            DotRecordUtil.getInstance().sendBaiDot(context, "PingjiaToQuest", "");
            // The payload has the single key lawyerId and is passed to WeexActivity as a string
            // under the "data" extra.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lawyerId", comment.getLawyerId());
            context.startActivity(new Intent(context, WeexActivity.class)
                    .putExtra("url","https://weex.example/user/3.0.2/js/AskQuestion_Text_OTO.js")
                    .putExtra("data",jsonObject.toString()));
        });
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        holder.setText(R.id.tv_empet, "暂未收到任何评价");
    }
}
