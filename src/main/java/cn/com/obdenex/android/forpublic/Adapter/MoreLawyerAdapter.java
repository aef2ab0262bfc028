/*
 * Binds one lawyer row per item: avatar, online text or last-login time, star rating, city and
 * firm, purchase count, a styled price, category tags and a selection radio. Selection lives in
 * the public isSelects array, keyed by position. convert only reads isSelects, so the caller
 * changes it and rebinds the row. Tapping the avatar opens LawyerHome with the lawyer id. Tapping
 * the radio goes to the ItemClick given to addConsultClickListener, which must be set before any
 * radio is tapped.
 */
package cn.com.obdenex.android.forpublic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Custom.StarBar;
import cn.com.obdenex.android.forpublic.Interface.ItemClick;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.ResourceUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;

import java.util.List;

public class MoreLawyerAdapter extends BaseAdapter<MoreLawyerInfo> {
    /**
     * Rebuilt on every bind, so it holds only the price text of the row bound last.
     */
    private SpannableStringBuilder style;
    private ItemClick<MoreLawyerInfo> itemClick;
    private Context context;
    /**
     * Seeded false only for the items present at construction. It stays null when the constructor
     * gets a null list.
     */
    public SparseArray<Boolean> isSelects;
    /**
     * Item count captured at construction; it is not updated if the list changes later.
     */
    private int size = 0;

    public MoreLawyerAdapter(List<MoreLawyerInfo> mList, Context context, int layoutResId) {
        super(mList, context, layoutResId);
        this.context = context;
        if (mList != null) {
            size = mList.size();
            isSelects = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                isSelects.append(i, false);
            }
        }

    }

    @Override
    public void convert(BaseRecyclerHolder helper, List<MoreLawyerInfo> mList, int position) {
        MoreLawyerInfo info = mList.get(position);
        LoadImageUtil.show(info.getHeadUrl(), helper.getView(R.id.more_lawyerHead));
        // An online value of 1 shows fixed text; any other value shows loginTime formatted by
        // DateUtil.
        helper.setText(R.id.more_lawyerOnline, info.getOnline() == 1 ? "在线" : DateUtil.convertTimeToFormat(info.getLoginTime()));
        // The icon follows the same online test, so it always matches the status text beside it.
        int resId = info.getOnline() == 1 ? R.drawable.ic_brightness : R.mipmap.shijian;
        // This icon is drawn at its intrinsic size, so it needs no setBounds call.
        Drawable drawable = context.getResources().getDrawable(resId);
        ((TextView) helper.getView(R.id.more_lawyerOnline)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        helper.setText(R.id.more_lawyerName, info.getAppellation());
        ((StarBar)helper.getView(R.id.more_lawyerStar)).setStarMark(Float.parseFloat(info.getCommentGrade()));
        ((StarBar) helper.getView(R.id.more_lawyerStar)).setMyClickable(false);
        helper.setText(R.id.more_lawyerScore, info.getCommentGrade());
        helper.setText(R.id.more_lawyerWork, info.getCity() + " | " + info.getLawFirm());
        helper.setText(R.id.more_lawyerHelp, info.getServerCount() + "人购买过");
        // For price 99 this builds "¥99/单". The TextViewUtil calls then colour "¥99", size "¥" at
        // 12 and "99" at 17, and style "/单" in the text colour at size 12.
        String price = "¥" + info.getPrice() + "/单";
        style = new TextViewUtil(price)
                .setTextColor("¥" + info.getPrice(), ResourceUtil.getColor(R.color.bottomBarSelect))
                .setTextSize("¥", 12)
                .setTextSize(info.getPrice() + "", 17)
                .setTextColor("/单", ResourceUtil.getColor(R.color.textColor))
                .setTextSize("/单", 12)
                .create();
        ((TextView) helper.getView(R.id.more_lawyerPrice)).setText(style);
        // The listener captures this item, so a recycled row opens the lawyer bound to it last.
        helper.getView(R.id.more_lawyerHead).setOnClickListener(view ->
                context.startActivity(new Intent(context, LawyerHome.class).putExtra("lawyerId", info.getLawyerId())));
        ImageView imgRadio = helper.getView(R.id.more_radio);
        // itemClick must be set through addConsultClickListener before a tap, or this lambda
        // dereferences null.
        imgRadio.setOnClickListener(view -> itemClick.onItemClick(view, info, position));
        // Picks the checked or unchecked icon from isSelects, so a recycled row always shows the
        // state for its own position.
        if (isSelects.get(position)) {
            imgRadio.setImageResource(R.drawable.ic_yirenzheng);
        } else {
            imgRadio.setImageResource(R.drawable.ic_weixuanze);
        }
        ((LinearLayout) helper.getView(R.id.more_specialty)).removeAllViews();
        if (info.getCategory() != null) {
            // A category of "a,b" gives two tags. An empty string gives one empty tag, because
            // split returns a one-element array.
            String[] specialty = info.getCategory().split(",");
            for (String aSpecialty : specialty) {
                TextView specialtyTag = new TextView(context);
                specialtyTag.setTextColor(Color.parseColor("#97A1AD"));
                specialtyTag.setTextSize(10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins and padding here are raw pixels; setTextSize above is in sp.
                params.leftMargin = 5;
                params.rightMargin = 5;
                specialtyTag.setText(aSpecialty);
                specialtyTag.setPadding(8, 4, 8, 4);
                specialtyTag.setBackgroundResource(R.drawable.boder_specialty);
                specialtyTag.setLayoutParams(params);
                ((LinearLayout) helper.getView(R.id.more_specialty)).addView(specialtyTag);
            }
        }
    }

    @Override
    public void convertEmpty(BaseRecyclerHolder helper) {
        // Shown in the empty-state layout when the list has no lawyers.
        helper.setText(R.id.tv_empet, "未找到满足要求的律师");
    }

    /**
     * Receives radio taps; each tap passes the tapped view, the item and its position.
     */
    public void addConsultClickListener(ItemClick<MoreLawyerInfo> itemClick) {
        this.itemClick = itemClick;
    }
}
