/*
 * Shows a lawyer's rating summary and a paged list of comments as one page of a header view pager,
 * switching between client comments and the lawyer's own comments. newInstance packs the lawyer
 * ID, counts, grade and first comments into the arguments; onCreateView binds the layout, and
 * initView reads the arguments back, fills the summary and attaches the client list. Tapping the
 * filter flips type, which decides the adapter shown and which page index and list getEvaluateData
 * uses. That method posts getReviewData and appends the returned page to the matching list,
 * keeping load more on only while pages come back full at 10 items.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.Adapter.EvaluteAdapter;
import cn.com.obdenex.android.forpublic.Bean.Comment;
import cn.com.obdenex.android.forpublic.Bean.UserComment;
import cn.com.obdenex.android.forpublic.Custom.MyScrollview;
import cn.com.obdenex.android.forpublic.Custom.WrapLinearLayoutManager;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.torteto.HeaderView.HeaderViewPagerFragment;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 律师首页---评价
 */

public class LawyerHomeEvaluate extends HeaderViewPagerFragment {

    @BindView(R.id.fragment_home_eva_amount)
    TextView fragmentHomeEvaAmount;
    @BindView(R.id.fragment_home_eva_filtrate)
    TextView fragmentHomeEvaFiltrate;
    @BindView(R.id.fragment_home_eva_startNumber)
    TextView fragmentHomeEvaStartNumber;
    @BindView(R.id.fragment_home_eva_ratingBar)
    SimpleRatingBar fragmentHomeEvaRatingBar;
    @BindView(R.id.fragment_home_eva_ZYnumber)
    TextView fragmentHomeEvaZYnumber;
    @BindView(R.id.fragment_home_eva_ZYprogress)
    ProgressBar fragmentHomeEvaZYprogress;
    @BindView(R.id.fragment_home_eva_TDnumber)
    TextView fragmentHomeEvaTDnumber;
    @BindView(R.id.fragment_home_eva_TDprogress)
    ProgressBar fragmentHomeEvaTDprogress;
    @BindView(R.id.fragment_home_eva_SDnumber)
    TextView fragmentHomeEvaSDnumber;
    @BindView(R.id.fragment_home_eva_SDprogress)
    ProgressBar fragmentHomeEvaSDprogress;
    @BindView(R.id.fragment_home_eva_RV)
    RecyclerView fragmentHomeEvaRV;
    @BindView(R.id.fragment_lawyer_evaluate_scro)
    MyScrollview fragment_lawyer_evaluate_scro;
    @BindView(R.id.fragment_evaluate_serve_SRL)
    SmartRefreshLayout mSmartRefreshLayout;

    private Unbinder bind;
    private View rootView;
    private WrapLinearLayoutManager manager;
    private int type = 0;//0客户评价,1自己评价
    private ArrayList<Comment> allCommentData;//所有评论
    /**
     * Next page number sent for client comments. It starts at 1 while ownPageIndex starts at 0,
     * and each grows only after a non-empty page arrives, so an empty or failed response makes the
     * next request ask for the same page.
     */
    private int PageIndex = 1;

    private int ownPageIndex = 0;

    /**
     * evaluteAdapter wraps allCommentData and ownEvaluteAdapter wraps ownCommentData, so appending
     * to a list and notifying its adapter is how a new page appears. ownEvaluteAdapter stays null
     * until the first non-empty own page arrives.
     */
    private EvaluteAdapter evaluteAdapter;
    private EvaluteAdapter ownEvaluteAdapter;
    private ArrayList<Comment> ownCommentData = new ArrayList<>();//自己评论
    private String lawyerName;
    private String cityName;

    private int lawyerId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lawyer_evaluate, container, false);
        bind = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Arguments are read without a null check, so the fragment has to be created through
     * newInstance.
     */
    @SuppressWarnings("ConstantConditions")
    private void initView() {
        manager = new WrapLinearLayoutManager(getContext());
        // Pull-to-refresh starts off. It is switched on only when the own list is empty, so that
        // autoRefresh can fire, and every response turns it off again.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        Bundle arguments = getArguments();
        lawyerName = arguments.getString("lawyerName");
        cityName = arguments.getString("cityName");
        lawyerId = arguments.getInt("lawyerId");
        int commentCount = arguments.getInt("commentCount");

        SpannableStringBuilder create = new TextViewUtil("收到的评价(" + commentCount + "条)")
                .setTextColor("收到的评价", Color.parseColor("#333333"))
                .setTextColor("(" + commentCount + "条)", Color.parseColor("#666666"))
                .create();
        fragmentHomeEvaAmount.setText(create);//几条评价
        fragmentHomeEvaStartNumber.setText(arguments.getDouble("grade") + "");//评分
        fragmentHomeEvaRatingBar.setRating((float) arguments.getDouble("grade"));//星级
        // With no comments, the three bars and labels keep their layout defaults. The guard also
        // keeps 0/0, which gives NaN in double division, away from new BigDecimal, which rejects
        // NaN.
        if (arguments.getInt("commentCount") != 0) {
            // Each ratio is that aspect's count over all comments, turned into a percentage with
            // one decimal. For example, specialty 7 of 8 comments gives 0.875, then 87.5, so the
            // bar gets 87 and the label shows 87.5%.
            double specialty = (double) arguments.getInt("specialty") / arguments.getInt("commentCount");//专业
            double serviceAttitude = (double) arguments.getInt("serviceAttitude") / arguments.getInt("commentCount");//态度
            double responseSpeed = (double) arguments.getInt("responseSpeed") / arguments.getInt("commentCount");//速度
            double dd_specialty = getBigDecimal(specialty);
            double dd_serviceAtt = getBigDecimal(serviceAttitude);
            double dd_responseSpeed = getBigDecimal(responseSpeed);
            fragmentHomeEvaZYprogress.setProgress((int) dd_specialty);//设置进度
            fragmentHomeEvaZYnumber.setText(dd_specialty + "%");//设置进度

            fragmentHomeEvaTDprogress.setProgress((int) dd_serviceAtt);//设置进度
            fragmentHomeEvaTDnumber.setText(dd_serviceAtt + "%");//设置进度

            fragmentHomeEvaSDprogress.setProgress((int) dd_responseSpeed);//设置进度
            fragmentHomeEvaSDnumber.setText(dd_responseSpeed + "%");//设置进度
        }

        // The first client comments come in through the arguments rather than from a request, and
        // the adapter below wraps this same list.
        allCommentData = arguments.getParcelableArrayList("commentData");

        evaluteAdapter = new EvaluteAdapter(allCommentData, getContext(), R.layout.evalute_item);
        fragmentHomeEvaRV.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(false);
        fragmentHomeEvaRV.setAdapter(evaluteAdapter);

        // Load more fetches the next page for whichever list type is current and records the event
        // through DotRecordUtil.
        mSmartRefreshLayout.setOnLoadmoreListener(refreshLayout -> {
            getEvaluateData();
            DotRecordUtil.getInstance().send("5_23");
        });

        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getEvaluateData());
    }

    /**
     * Stores each value under the key initView reads, with the speciality parameter saved as
     * specialty. putParcelableArrayList requires the comments to be Parcelable.
     */
    public static LawyerHomeEvaluate newInstance(int lawyerId, String cityName, String lawyerName, int serviceCount
            , int commentCount, int responseSpeed, int serviceAttitude, int speciality, double grade, ArrayList<Comment> commentData) {
        Bundle args = new Bundle();
        args.putInt("lawyerId", lawyerId);
        args.putInt("responseSpeed", responseSpeed);
        args.putInt("commentCount", commentCount);
        args.putInt("serverCount", serviceCount);
        args.putInt("serviceAttitude", serviceAttitude);
        args.putInt("specialty", speciality);
        args.putDouble("grade", grade);
        args.putString("cityName", cityName);
        args.putString("lawyerName", lawyerName);
        args.putParcelableArrayList("commentData", commentData);
        LawyerHomeEvaluate lawyerHomeEvaluate = new LawyerHomeEvaluate();
        lawyerHomeEvaluate.setArguments(args);
        return lawyerHomeEvaluate;
    }

    /**
     * Unbinding nulls the views, which the request callbacks check before they touch
     * mSmartRefreshLayout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    /**
     * Hands the scroll view to HeaderViewPagerFragment as this page's scrollable content.
     */
    @Override
    public View getScrollableView() {
        return fragment_lawyer_evaluate_scro;
    }

    @OnClick(R.id.fragment_home_eva_filtrate)
    public void onViewClicked() {
        dealFiltrateClick();
    }

    //切换评论
    private void dealFiltrateClick() {
        // Icon and colour are chosen from the type before it flips: leaving 0 shows the selected
        // icon and blue text, and leaving 1 shows the default icon and grey text.
        fragmentHomeEvaFiltrate.setCompoundDrawablesWithIntrinsicBounds(type == 1 ? getContext().getResources().getDrawable(R.mipmap.lawyerhome_radio_default) :
                getContext().getResources().getDrawable(R.mipmap.lawyerhome_radio_selected), null, null, null);
        fragmentHomeEvaFiltrate.setTextColor(Color.parseColor(type == 0 ? "#5d82ff" : "#999999"));
        if (type == 0) {
            type = 1;
            fragmentHomeEvaRV.setAdapter(ownEvaluteAdapter);
            if (ownCommentData.size() == 0) {
                mSmartRefreshLayout.setEnableRefresh(true);
                // No own comments yet: the list stays empty, the refresh triggers getEvaluateData
                // with type 1, and a non-empty response creates and attaches ownEvaluteAdapter.
                mSmartRefreshLayout.autoRefresh();
            } else {
                ownEvaluteAdapter.notifyDataSetChanged();
                if (ownCommentData.size() % 10 == 0) {//默认每页请求条数是10条,如果获取到得评论条数不满足10条,显示全部加载完成
                    mSmartRefreshLayout.setEnableLoadmore(true);
                } else {
                    mSmartRefreshLayout.setEnableLoadmore(false);
                }
            }
        } else {
            type = 0;
            fragmentHomeEvaRV.setAdapter(evaluteAdapter);

            // Uses the same page-size check for the client list: 20 comments keep load more on and
            // 23 turn it off. An empty list also counts as full, since 0 % 10 is 0.
            if (allCommentData.size() % 10 == 0) {
                mSmartRefreshLayout.setEnableLoadmore(true);
            } else {
                mSmartRefreshLayout.setEnableLoadmore(false);
            }
        }
    }

    //获取评论数据
    @SuppressWarnings("unchecked")
    private void getEvaluateData() {
        // The request carries the lawyer ID, the page index of the current list, and type as src.
        MyHttp http = new MyHttp();
        http.json.put("lawyerId", lawyerId);
        http.json.put("page", type == 0 ? PageIndex : ownPageIndex);
        http.json.put("src", type);
        // Captured now so the response is filed under the list that was asked for, even if the
        // filter is tapped before the response returns.
        final int requestType = type;

        http.post("getReviewData", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // The view may have been destroyed while the request ran; a null bound field means
                // there is nothing left to update.
                if (mSmartRefreshLayout == null) return;
                mSmartRefreshLayout.setEnableRefresh(false);
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
                // Decodes the body with the SDK's charset and expects an HttpResult whose code 1
                // marks success. Any other code, an empty body or an empty comment list changes no
                // data and no page index.
                String result = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                if (!TextUtils.isEmpty(result)) {
                    HttpResult<UserComment> httpResult = new Gson().fromJson(result, new TypeToken<HttpResult<UserComment>>() {
                    }.getType());
                    if (httpResult.getCode() == 1) {
                        ArrayList<Comment> comment = httpResult.getData().getComment();
                        if (comment != null && comment.size() > 0) {
                            // A page shorter than 10 is taken as the last one: 7 comments turn
                            // load more off, while 10 keep it on.
                            if (comment.size() < 10) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            } else {
                                mSmartRefreshLayout.setEnableLoadmore(true);
                            }
                            if (requestType == 0) {
                                allCommentData.addAll(comment);
                            } else {
                                ownCommentData.addAll(comment);
                            }
                            if (requestType == 0) {
                                PageIndex++;
                                evaluteAdapter.notifyDataSetChanged();
                            } else {
                                ownPageIndex++;
                                // Created on the first non-empty own page and attached right away
                                // if own comments are still shown, since no adapter existed to switch to before.
                                if (ownEvaluteAdapter == null) {
                                    ownEvaluteAdapter = new EvaluteAdapter(ownCommentData, getContext(), R.layout.evalute_item);
                                    if (type == 1) fragmentHomeEvaRV.setAdapter(ownEvaluteAdapter);
                                } else {
                                    ownEvaluteAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // A failed request only stops the loading indicators and turns refresh off. The
                // page index stays the same, so the next load more asks for the same page.
                if (mSmartRefreshLayout == null) return;
                mSmartRefreshLayout.setEnableRefresh(false);
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();

            }
        });
    }

    //比例转为百分数,保留一位小数
    private double getBigDecimal(double data) {
        // Multiplies by 100 and rounds to one decimal with rounding mode 4, which is half-up. For
        // example, 2/3 becomes 66.666... and then 66.7.
        BigDecimal bigDecimal = new BigDecimal(data).multiply(new BigDecimal("100"));
        return bigDecimal.setScale(1, 4).doubleValue();
    }

}
