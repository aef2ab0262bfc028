/*
 * Binds each MoreLawyerInfo into a lawyer card with these parts: a circular head image, the name,
 * the province and city with years of practice, the service and praise counts, the online status,
 * an optimal badge and a row of specialty tags. The consult button calls the ConsultListener added
 * through addConsultListener. The type given to the constructor chooses how convertEmpty behaves.
 * Types 1 and 2 are also passed to BaseAdapter as a flag, together with m.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.glide.GlideUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LawyerAdapter extends BaseAdapter<MoreLawyerInfo> {
    private Context context;
    /**
     * Must be set with addConsultListener before any consult button is tapped, because the click
     * calls it directly.
     */
    private ConsultListener listener;
    private int type;//0为推荐律师 1为收藏律师

    public LawyerAdapter(List<MoreLawyerInfo> mList, Context context, int type, int m) {
        // The base adapter receives the fixed lawyer_item layout, a boolean that is true only for
        // types 1 and 2, and m unchanged.
        super(mList, context, R.layout.lawyer_item, type == 1 || type == 2, m);
        this.type = type;
        this.context = context;
    }


    @Override
    public void convert(BaseRecyclerHolder holder, List<MoreLawyerInfo> mList, int position) {
        // Only the first row gets the 10dp bottom margin from setMargin; a reused holder loses it.
        if (position == 0) setMargin(holder);
        else ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin = 0;

        MoreLawyerInfo info = mList.get(position);

        GlideUtil.loadCircleImage(context, info.getHeadUrl(), holder.getView(R.id.lawyer_head));

        holder.setText(R.id.lawyer_name, info.getAppellation());

        holder.setText(R.id.lawyer_description, info.getProvince() + "-" + info.getCity() + ", 执业" + info.getWorkingAge() + "年");

        // The divider "丨" is recoloured to #dddddd; for example, 12 served and 5 praised give
        // "服务：12人   丨   好评：5人".
        SpannableStringBuilder spannableStringBuilder = new TextViewUtil("服务：" + info.getServerCount() + "人" +
                "   丨   " +
                "好评：" + info.getPraiseCount() + "人")
                .setTextColor("丨", Color.parseColor("#dddddd"))
                .create();
        ((TextView) holder.getView(R.id.lawyer_service)).setText(spannableStringBuilder);


        // An online value of 1 shows "在线" with the brightness icon; any other value shows the last
        // login time, as formatted by DateUtil, with a clock icon.
        holder.setText(R.id.lawyer_status, info.getOnline() == 1 ? "在线" : DateUtil.convertTimeToFormat(info.getLoginTime()));
        holder.getView(R.id.prefer_lawyer).setVisibility(info.getOptimal() == 1 ? View.VISIBLE : View.GONE);
        int drawable = info.getOnline() == 1 ? R.drawable.ic_brightness : R.drawable.ic_access_time_black_24dp;
        Drawable black = context.getResources().getDrawable(drawable);
        ((TextView) holder.getView(R.id.lawyer_status)).setCompoundDrawablesWithIntrinsicBounds(black, null, null, null);
        ((LinearLayout) holder.getView(R.id.lawyer_specialty)).removeAllViews();
        // Tags from the previous binding were removed just above, so a recycled card never mixes
        // specialties. Category is a comma list, so "a,b" becomes two tags, and a null category
        // leaves the row empty.
        if (info.getCategory()!=null){
            String[] specialty = info.getCategory().split(",");
            for (int i = 0, len = specialty.length; i < len; i++) {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#97A1AD"));
                textView.setTextSize(10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // These margins and the padding below are raw pixels, unlike the 10dp card margin
                // that setMargin converts.
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;


                textView.setText(specialty[i]);
                textView.setPadding(8,4,8,4);
                textView.setBackgroundResource(R.drawable.boder_specialty);
                textView.setLayoutParams(layoutParams);
                ((LinearLayout) holder.getView(R.id.lawyer_specialty)).addView(textView);
            }
        }

        holder.getView(R.id.lawyer_consult).setOnClickListener(view -> listener.onConsult(view, info));
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        // Type 0 turns the recommend area white and posts a FindlawyerEvent with code 6 that
        // carries the recommend list and title views. Types 1, 2 and 3 only set a message. Any
        // other type leaves the empty view as it was laid out.
        switch (type) {
            case 0:
                holder.getView(R.id.recommend_empty).setBackgroundColor(ResourceUtil.getColor(R.color.white));
                RecyclerView recyclerView = holder.getView(R.id.recommend);
                TextView textView = holder.getView(R.id.recommend_title);
                EventBus.getDefault().post(new FindlawyerEvent(6,recyclerView,textView));
                break;
            case 1:
                holder.setText(R.id.tv_empet, "您还未收藏律师");
                break;
            case 3:
            case 2:
                holder.setText(R.id.tv_empet, "未找到符合条件的律师");
                break;
        }

    }

    /**
     * Replaces the card's layout params with match-parent width, wrap-content height and a 10dp
     * margin on every side, which DensityUtils converts to pixels.
     */
    public void setMargin(RecyclerView.ViewHolder holder) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        int dp = DensityUtils.dip2px(10);
        layoutParams.setMargins(dp, dp, dp, dp);
        holder.itemView.setLayoutParams(layoutParams);
    }

    public void addConsultListener(ConsultListener listener) {
        this.listener = listener;
    }

    public interface ConsultListener {
        void onConsult(View v, MoreLawyerInfo info);
    }

}
