/*
 * Binds MoreLawyerInfo records into lawyer cards showing the avatar, online state or last login,
 * name, star rating and score, location, purchase count, a styled price, an optional badge and a
 * row of specialty chips. The type field controls the margins, the name format, the button label
 * and how getItemCount counts rows. The from field selects the empty-view behaviour. Tapping the
 * avatar starts LawyerHome with a lawyerId extra. Tapping the consult button calls the listener
 * stored by addConsultClickListener, which must be registered before the first tap. When from is
 * not 0, the empty view posts a FindlawyerEvent carrying its recommend list and title views.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Custom.StarBar;
import cn.com.obdenex.android.forpublic.Event.FindlawyerEvent;
import cn.com.obdenex.android.forpublic.Interface.ItemClick;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.DensityUtils;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchLawyerAdapter extends BaseAdapter<MoreLawyerInfo> {
    private int size = 0;
    private ItemClick<MoreLawyerInfo> itemClick;
    private int type = 0;
    private Context context;
    private List<MoreLawyerInfo> mList;
    private int from;
    /**
     * Gets one false entry for each index of the constructor's list. This class never resizes it
     * afterwards.
     */
    public SparseArray<Boolean> isSelects;
    private SpannableStringBuilder style;

    public SwitchLawyerAdapter(List<MoreLawyerInfo> mList, Context mContext, int layoutResId, int type, int from) {
        super(mList, mContext, layoutResId, from);
        this.context = mContext;
        this.from = from;
        this.type = type;
        this.mList = mList;
        // A null list leaves size at 0 and isSelects null.
        if (mList != null) {
            size = mList.size();
            isSelects = new SparseArray<Boolean>(size);
            for (int i = 0; i < size; i++) {
                isSelects.append(i,false);
            }
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, List<MoreLawyerInfo> mList, int position) {
        // Outside type 2, only the first row gets setMargin's margins. Every other row has its
        // bottom margin reset to 0 because a recycled view may still carry the first row's margin.
        if (position == 0 && type != 2) {
            setMargin(holder, type);
        } else if (type != 2) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin = 0;
        }
        // In type 2, the last row gets the margins instead, unless it is the only row; that case
        // is handled below.
        if (type == 2 && position == mList.size() - 1 && mList.size() != 1) {
            setMargin(holder, type);
        }
        // A single type 2 row gets fresh LinearLayout params with 10 dp on the left, top and right
        // and 15 dp below, replacing whatever params the view had.
        if (type == 2 && mList.size() == 1) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(DensityUtils.dip2px(10), DensityUtils.dip2px(10), DensityUtils.dip2px(10), DensityUtils.dip2px(15));
            holder.itemView.setLayoutParams(itemParams);
        }
        MoreLawyerInfo lawyerInfo = mList.get(position);
        LoadImageUtil.setLoadErrorImage();
        LoadImageUtil.show(lawyerInfo.getHeadUrl(), holder.getView(R.id.switch_lawyerHead));

        // An online value of 1 shows the online text with a brightness icon. Any other value shows
        // the login time formatted by DateUtil, with a clock icon.
        holder.setText(R.id.switch_lawyerOnline, lawyerInfo.getOnline() == 1 ? "在线" :DateUtil.convertTimeToFormat(lawyerInfo.getLoginTime()));
        int resource = lawyerInfo.getOnline() == 1 ? R.drawable.ic_brightness : R.drawable.ic_access_time_black_24dp;
        Drawable action = context.getResources().getDrawable(resource);
        ((TextView) holder.getView(R.id.switch_lawyerOnline)).setCompoundDrawablesWithIntrinsicBounds(action, null, null, null);
        // Type 1 shows the name with a suffix and skips the practice-years text. Other types show
        // the plain name; for example, a working age of 8 is placed between the years prefix and
        // suffix.
        if (type != 1) {
            holder.setText(R.id.switch_lawyerName, lawyerInfo.getLawyerName());
            holder.setText(R.id.switch_workYear, "执业" + lawyerInfo.getWorkingAge() + "年");
        } else {
            holder.setText(R.id.switch_lawyerName, lawyerInfo.getLawyerName() + "律师");
        }


        ((StarBar) holder.getView(R.id.switch_lawyerStar)).setStarMark(Float.parseFloat(lawyerInfo.getCommentGrade()));
        ((StarBar) holder.getView(R.id.switch_lawyerStar)).setMyClickable(false);
        // A grade of exactly 0, 0.0 or 0.00 counts as unrated and shows placeholder text at size
        // 12. Any other string is shown unchanged at size 14. The Float.parseFloat call above
        // throws NumberFormatException for a null or non-numeric grade.
        if ("0.0".equals(lawyerInfo.getCommentGrade()) || "0".equals(lawyerInfo.getCommentGrade()) || "0.00".equals(lawyerInfo.getCommentGrade())) {
            holder.setText(R.id.switch_lawyerScore, "暂无评分");
            holder.setTextSize(R.id.switch_lawyerScore, 12);
        } else {
            holder.setText(R.id.switch_lawyerScore, lawyerInfo.getCommentGrade());
            holder.setTextSize(R.id.switch_lawyerScore, 14);
        }
        // Repeats the unrated test to pick the score colour, so the two tests must be changed
        // together.
        if ("0.0".equals(lawyerInfo.getCommentGrade()) || "0".equals(lawyerInfo.getCommentGrade()) || "0.00".equals(lawyerInfo.getCommentGrade())) {
            ((TextView) holder.getView(R.id.switch_lawyerScore)).setTextColor(context.getResources().getColor(R.color.gray_slow_d));
        } else {
            ((TextView) holder.getView(R.id.switch_lawyerScore)).setTextColor(context.getResources().getColor(R.color.starColor));
        }
        holder.setText(R.id.switch_lawyerWork, lawyerInfo.getCity() + " | " + lawyerInfo.getLawFirm());
        holder.setText(R.id.switch_lawyerHelp, lawyerInfo.getServerCount() + "人购买过");
        // Example: a price of 99 gives ¥99/单. The builder colours ¥99, sets ¥ and /单 to size 12
        // and 99 to size 17, then colours /单 with the plain text colour.
        String price = "¥" + lawyerInfo.getPrice() + "/单";
        style = new TextViewUtil(price).setTextColor("¥" + lawyerInfo.getPrice(), ResourceUtil.getColor(R.color.bottomBarSelect)).setTextSize("¥", 12).setTextSize("" + lawyerInfo.getPrice(), 17).setTextColor("/单", ResourceUtil.getColor(R.color.textColor)).setTextSize("/单", 12).create();
        ((TextView) holder.getView(R.id.switch_lawyerPrice)).setText(style);
        // Each bind replaces the listener on the recycled view, so a click always uses this
        // position's lawyerInfo.
        holder.getView(R.id.switch_lawyerHead).setOnClickListener(v -> {
            context.startActivity(new Intent(context, LawyerHome.class).putExtra("lawyerId", lawyerInfo.getLawyerId()));

        });
        // Only type 0 labels the button as consult; all other types label it as choose.
        if (type == 0) {
            holder.setText(R.id.switch_consult, "咨询");
        } else {
            holder.setText(R.id.switch_consult, "选择");
        }
        holder.getView(R.id.switch_consult).setOnClickListener(v -> {

            // itemClick stays null until addConsultClickListener is called, so a tap before that
            // throws NullPointerException.
            itemClick.onItemClick(v, lawyerInfo, position);

        });


        TextView callBtn = holder.getView(R.id.switch_lawyerCall);
        // Tag 0 hides the badge. Tag 1 shows the expert label and border, and any other value
        // shows the other label and border.
        if (lawyerInfo.getTag() == 0) {
            callBtn.setVisibility(View.GONE);
        } else {
            callBtn.setVisibility(View.VISIBLE);
            callBtn.setText(lawyerInfo.getTag() == 1 ? "专家" : "行家");
            callBtn.setBackgroundResource(lawyerInfo.getTag() == 1 ? R.drawable.boder_zuan : R.drawable.boder_hang);
        }


        ((LinearLayout) holder.getView(R.id.switch_specialty)).removeAllViews();
        // The chip row is cleared just above because the view may be recycled. A category such as
        // A,B adds two chips, and a null category leaves the row empty.
        if (lawyerInfo.getCategory() != null) {
            for (String s : lawyerInfo.getCategory().split(",")) {
                TextView item = new TextView(context);
                item.setTextColor(Color.parseColor("#97A1AD"));
                item.setTextSize(10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins and the padding below are raw pixels, not dp, unlike the
                // DensityUtils values used elsewhere in this method.
                params.leftMargin = 5;
                params.rightMargin = 5;
                item.setText(s);
                item.setPadding(8, 4, 8, 4);
                item.setBackgroundResource(R.drawable.boder_specialty);
                item.setLayoutParams(params);
                ((LinearLayout) holder.getView(R.id.switch_specialty)).addView(item);
            }
        }


    }


    @Override
    public int getItemCount() {
        // Type 2 returns the list size directly, or 0 for a null list, instead of BaseAdapter's
        // count.
        if (type == 2) {
            return mList == null ? 0 : mList.size();
        } else {
            return super.getItemCount();
        }
    }

    public void addConsultClickListener(ItemClick<MoreLawyerInfo> itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder holder) {
        // When from is 0, the empty view shows a message on a coloured background. Otherwise the
        // recommend RecyclerView and title are sent over EventBus in a FindlawyerEvent with code
        // 6.
        if (from == 0) {
            holder.setText(R.id.tv_empet, "未找到满足要求的律师");
            holder.getView(R.id.rl_empty).setBackgroundColor(ResourceUtil.getColor(R.color.lawyerlist));
        } else {
            holder.getView(R.id.recommend_empty).setBackgroundColor(ResourceUtil.getColor(R.color.white));
            RecyclerView recyclerView =  holder.getView(R.id.recommend);
            TextView textView  = holder.getView(R.id.recommend_title);
            EventBus.getDefault().post(new FindlawyerEvent(6,recyclerView,textView));
        }

    }
}
