/*
 * Shows the service tab of a lawyer's profile: badges, consultation prices, up to three recent
 * service records, and a paged list of "send mind" gifts. newInstance packs every value into the
 * fragment's argument Bundle, and initView reads them back by the same keys once ButterKnife has
 * bound the views. Load-more on the refresh layout calls getLawyerMindData, which fetches the next
 * page, appends it to mindData and refreshes the adapter sharing that list. The three clickable
 * layouts route to sendMind, tuwenConsult or telConsult, each sending the user to Login when no
 * session is stored.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.Adapter.MindNoDateAdapter;
import cn.com.obdenex.android.forpublic.Bean.Mind;
import cn.com.obdenex.android.forpublic.Bean.ServiceRecordBean;
import cn.com.obdenex.android.forpublic.Custom.MyScrollview;
import cn.com.obdenex.android.forpublic.Custom.WrapLinearLayoutManager;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.TextViewUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;
import cn.com.obdenex.android.forpublic.activity.Login;
import cn.com.obdenex.android.forpublic.activity.SendMind;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.torteto.HeaderView.HeaderViewPagerFragment;
import com.torteto.refreshlayout.SmartRefreshLayout;
import com.torteto.refreshlayout.api.RefreshLayout;
import com.torteto.refreshlayout.header.CircleHeader;
import com.torteto.refreshlayout.listener.OnLoadmoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

//服务记录    咨询价格  送心意
public class LawyerHomeServe extends HeaderViewPagerFragment {

    /**
     * Page number sent with the next load-more request; it starts at 1 and advances after each
     * successful response.
     */
    private int PageIndex = 1;
    /**
     * Read from the "lawyerId" argument in initView and sent both in load-more requests and in the
     * params of every consult or gift screen.
     */
    private int lawyerId;
    private View rootView;
    private Unbinder bind;

    //详情页传递过来的参数
    private int mindCount;//送心意次数
    private String lawyerName;//律师姓名
    private String cityName;//城市名字
    private String lawyerHead;//头像
    /**
     * Copied from arguments in initView; telConsult only opens the phone consult screen when this
     * is non-zero.
     */
    private int acceptTelTrade;//是否接受电话咨询(0为暂停接单)
    /**
     * Copied from arguments in initView; tuwenConsult only opens the text consult screen when this
     * is non-zero.
     */
    private int acceptTrade;//是否接受图文咨询(0为暂停接单)


    @BindView(R.id.fragment_lawyer_serve_CircleHeader)//Head
            CircleHeader fragmentLawyerServeCircleHeader;
    @BindView(R.id.fragment_lawyer_serve_headState)//state
    TextView fragmentLawyerServeHeadState;
    @BindView(R.id.fragment_lawyer_serve_nameState)//state
    TextView fragmentLawyerServeNameState;
    @BindView(R.id.fragment_lawyer_serve_workState)//state
    TextView fragmentLawyerServeWorkState;
    @BindView(R.id.fragment_lawyer_serve_OrderQyt)//服务几单
    TextView fragmentLawyerServeOrderQyt;
    @BindView(R.id.fragment_lawyer_serve_ratingNumber)//评分数字
    TextView fragmentLawyerServeRatingNumber;
    @BindView(R.id.fragment_lawyer_serve_ratingbar)//评分
    SimpleRatingBar fragmentLawyerServeRatingbar;
    @BindView(R.id.fragment_lawyer_serve_twzwTime)//图文咨询价格
    TextView fragmentLawyerServeTwzwTime;
    @BindView(R.id.fragment_lawyer_serve_dhzwTime)//电话咨询价格
    TextView fragmentLawyerServeDhzwTime;



    @BindView(R.id.fragment_lawyer_serve_Scroll)
    MyScrollview fragmentLawyerServeScroll;
    @BindView(R.id.fragment_lawyer_serve_Number)//记录的条数
    TextView fragmentLawyerServeNumber;
    @BindView(R.id.fragment_lawyer_serve_aContent)
    TextView fragmentLawyerServeAContent;
    @BindView(R.id.fragment_lawyer_serve_aDate)
    TextView fragmentLawyerServeADate;
    @BindView(R.id.fragment_lawyer_serve_bContent)
    TextView fragmentLawyerServeBContent;
    @BindView(R.id.fragment_lawyer_serve_bDate)
    TextView fragmentLawyerServeBDate;
    @BindView(R.id.fragment_lawyer_serve_cContent)
    TextView fragmentLawyerServeCContent;
    @BindView(R.id.fragment_lawyer_serve_cDate)
    TextView fragmentLawyerServeCDate;


    @BindView(R.id.fragment_lawyer_serve_cLayout)//服务记录第三条
    LinearLayout fragment_lawyer_serve_cLayout;
    @BindView(R.id.fragment_lawyer_serve_bLayout)//记录第二条
    LinearLayout fragment_lawyer_serve_bLayout;
    @BindView(R.id.fragment_lawyer_serve_Notenp)//有记录的时候
    LinearLayout fragment_lawyer_serve_Notenp;

    @BindView(R.id.fragment_lawyer_serve_enp)//没有记录的时候
    TextView fragment_lawyer_serve_enp;

    @BindView(R.id.fragment_lawyer_serve_sxyMoney)//送心意多少钱送出
    TextView fragmentLawyerServeSxyMoney;
    @BindView(R.id.fragment_lawyer_serve_sendMind)//送心意条数
    TextView fragmentLawyerServeSendMind;

    @BindView(R.id.fragment_lawyer_serve_Rv)
    RecyclerView fragmentLawyerServeRv;

    @BindView(R.id.fragment_lawyer_serve_SRL)
    SmartRefreshLayout fragmentLawyerServeSRL;



    /**
     * Service records passed in through the "data" argument; only the first three are shown.
     */
    private ArrayList<ServiceRecordBean> recordBeansData;
    private MindNoDateAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so pages appended by getLawyerMindData show
     * up after notifyDataSetChanged.
     */
    private ArrayList<Mind> mindData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lawyer_serve, container, false);
        // Binding has to happen before initView, because initView writes to the bound views right
        // away; the Unbinder is kept for onDestroyView.
        bind = ButterKnife.bind(this, rootView);
        initView();

        return rootView;
    }

    private void initView() {

        // Pull-to-refresh is off, so the layout is used only for loading more at the bottom.
        fragmentLawyerServeSRL.setEnableRefresh(false);
        fragmentLawyerServeSRL.setDisableContentWhenRefresh(true);
        // Blocks touches on the list while a page is loading, so the list cannot be used
        // mid-append.
        fragmentLawyerServeSRL.setDisableContentWhenLoading(true);
        fragmentLawyerServeSRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Each load-more gesture fetches exactly one page using the current PageIndex.
                getLawyerMindData();
            }
        });


        // Filled by newInstance; every key read below must match a key put there.
        Bundle arguments = getArguments();

        lawyerId = arguments.getInt("lawyerId");
        mindCount = arguments.getInt("mindCount");
        lawyerName = arguments.getString("lawyerName");
        cityName = arguments.getString("cityName");
        lawyerHead = arguments.getString("lawyerHead");

        // The service count is shown with a "单" suffix, for example 12 becomes "12单".
        fragmentLawyerServeOrderQyt.setText(arguments.getInt("serverCount")+"单");

        // The same grade drives both the star bar and the number text.
        float rating = (float) arguments.getDouble("grade");
        fragmentLawyerServeRatingbar.setRating(rating);

        // Only an exact 0.0 grade counts as "no rating"; any other value is printed as the
        // double's string form, for example 4.5 shows "4.5".
        if(!(arguments.getDouble("grade")==0)){
            fragmentLawyerServeRatingNumber.setText(""+arguments.getDouble("grade"));
        }else{
            fragmentLawyerServeRatingNumber.setText("暂无评分");
        }


        // Each of these three badges is only made visible here when its flag is non-zero; a zero
        // flag leaves the badge as the layout defines it.
        if(!(arguments.getInt("workState")==0)){
            fragmentLawyerServeWorkState.setVisibility(View.VISIBLE);
        }

        if(!(arguments.getInt("realNameState")==0)){
            fragmentLawyerServeNameState.setVisibility(View.VISIBLE);
        }

        if(!(arguments.getInt("headState")==0)){
            fragmentLawyerServeHeadState.setVisibility(View.VISIBLE);
        }

        // A value of 0 means text consults are paused; the field also gates tuwenConsult.
        acceptTrade = arguments.getInt("acceptTrade");
        if(arguments.getInt("acceptTrade") ==0){
            fragmentLawyerServeTwzwTime.setText("暂停接单");
        }else {
            // The period uses integer division by 3600, so textBuySecond 7200 with price 30.0
            // shows "30.0元/2小时", and 5400 seconds truncates to "1小时".
            fragmentLawyerServeTwzwTime.setText(arguments.getDouble("price")+"元/"+arguments.getInt("textBuySecond")/3600+"小时");
        }


        acceptTelTrade = arguments.getInt("acceptTelTrade");
        if(arguments.getInt("acceptTelTrade") ==0){
            fragmentLawyerServeDhzwTime.setText("暂停接单");
        }else {
            // The period is telBuySecond / 60 with integer division, so 900 seconds at 20.0 shows
            // "20.0元/15分钟"; 90 seconds truncates to 1 minute.
            fragmentLawyerServeDhzwTime.setText(arguments.getDouble("telPrice")+"元/"+arguments.getInt("telBuySecond") /60+"分钟");
        }


        // Builds the heading "服务记录(N条)" and colors the title and the bracketed count separately;
        // the count comes from serverCount, not from the size of the record list.
        SpannableStringBuilder builder = new TextViewUtil("服务记录"+"("+arguments.getInt("serverCount")+"条)")
                .setTextColor("服务记录", Color.parseColor("#333333"))
                .setTextColor("("+arguments.getInt("serverCount")+"条)", Color.parseColor("#666666"))
                .create();
        fragmentLawyerServeNumber.setText(builder);

        // May be null when no list was passed; the check below treats null the same as empty.
        recordBeansData = arguments.getParcelableArrayList("data");

        //设置服务记录，最多显示三条
        if(recordBeansData != null && recordBeansData.size()  != 0 ){
            // Row A is always filled when any records exist; rows B and C are made visible only
            // when a second or third record is present, and anything past the third is ignored.
            if(recordBeansData.size()  == 1){
                ServiceRecordBean serviceRecordBean = recordBeansData.get(0);
                fragmentLawyerServeADate.setText(DateUtil.convertTimeToFormat(serviceRecordBean.getServiceTime()));
                fragmentLawyerServeAContent.setText("完成了一个"+serviceRecordBean.getServiceCategory()+"方面的订单");

            }else if(recordBeansData.size()  == 2){
                ServiceRecordBean serviceRecordBean = recordBeansData.get(0);
                fragmentLawyerServeADate.setText(DateUtil.convertTimeToFormat(serviceRecordBean.getServiceTime()));
                fragmentLawyerServeAContent.setText("完成了一个"+serviceRecordBean.getServiceCategory()+"方面的订单");
                fragment_lawyer_serve_bLayout.setVisibility(View.VISIBLE);
                fragmentLawyerServeBDate.setText(DateUtil.convertTimeToFormat(recordBeansData.get(1).getServiceTime()));
                fragmentLawyerServeBContent.setText("完成了一个"+recordBeansData.get(1).getServiceCategory()+"方面的订单");

            }else if(recordBeansData.size()  >= 3){
                ServiceRecordBean serviceRecordBean = recordBeansData.get(0);
                fragmentLawyerServeADate.setText(DateUtil.convertTimeToFormat(serviceRecordBean.getServiceTime()));
                fragmentLawyerServeAContent.setText("完成了一个"+serviceRecordBean.getServiceCategory()+"方面的订单");
                fragment_lawyer_serve_bLayout.setVisibility(View.VISIBLE);
                fragmentLawyerServeBDate.setText(DateUtil.convertTimeToFormat(recordBeansData.get(1).getServiceTime()));
                fragmentLawyerServeBContent.setText("完成了一个"+recordBeansData.get(1).getServiceCategory()+"方面的订单");
                fragment_lawyer_serve_cLayout.setVisibility(View.VISIBLE);
                fragmentLawyerServeCDate.setText(DateUtil.convertTimeToFormat(recordBeansData.get(2).getServiceTime()));
                fragmentLawyerServeCContent.setText("完成了一个"+recordBeansData.get(2).getServiceCategory()+"方面的订单");

            }
        }else {
            // With no records, the placeholder text takes the place of the whole record block.
            fragment_lawyer_serve_enp.setVisibility(View.VISIBLE);
            fragment_lawyer_serve_Notenp.setVisibility(View.GONE);
        }


        // Same two-color heading pattern, with the count taken from mindCount.
        SpannableStringBuilder builder2 = new TextViewUtil("服务送心意"+"("+arguments.getInt("mindCount")+"条)")
                .setTextColor("服务送心意", Color.parseColor("#333333"))
                .setTextColor("("+arguments.getInt("mindCount")+"条)", Color.parseColor("#666666"))
                .create();

        fragmentLawyerServeSendMind.setText(builder2);
        // This list becomes the adapter's data and the target of later load-more appends.
        mindData = arguments.getParcelableArrayList("mind");

        // Load-more stays off when fewer than 2 gifts are reported, for example a mindCount of 1,
        // so no request is made in that case.
        if(arguments.getInt("mindCount") < 2) {
            fragmentLawyerServeSRL.setEnableLoadmore(false);
        }else {
            fragmentLawyerServeSRL.setEnableLoadmore(true);
        }

        // Given the list instance itself, so any later additions to mindData show up once the
        // adapter is notified.
        adapter = new MindNoDateAdapter(mindData,getContext(),R.layout.mind_home_item);


        fragmentLawyerServeRv.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        fragmentLawyerServeRv.setAdapter(adapter);


    }




    /**
     * One handler serves the three bound layouts and dispatches on the clicked view's id.
     */
    @OnClick({R.id.fragment_lawyer_serve_twzwLayout, R.id.fragment_lawyer_serve_sxyLayout, R.id.fragment_lawyer_serve_dhzwLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_lawyer_serve_twzwLayout:
                tuwenConsult();
                break;
            case R.id.fragment_lawyer_serve_sxyLayout:
                sendMind();
                // Records the "PayXinyi" event on each click, even when sendMind redirects to
                // Login.
                DotRecordUtil.getInstance().sendBaiDot(getContext(),"PayXinyi","");
                break;
            case R.id.fragment_lawyer_serve_dhzwLayout:
                telConsult();
                break;
        }
    }


    /**
     * The parameters map one to one onto the Bundle keys that initView reads; the two lists are
     * stored as Parcelable lists, so their element types must be Parcelable.
     */
    public static LawyerHomeServe newInstance(int lawyerId,String lawyerName,String lawyerHead,String cityName,int serverCount,double grade,int workState,int realNameState,int headState,double price,
                                              double telPrice,int acceptTelTrade,int acceptTrade,int telBuySecond ,int textBuySecond ,int mindCount,ArrayList<ServiceRecordBean> recordBeansData,ArrayList<Mind> mindData){
        Bundle arguments = new Bundle();
        arguments.putInt("lawyerId",lawyerId);
        arguments.putString("lawyerName",lawyerName);
        arguments.putString("lawyerHead",lawyerHead);
        arguments.putString("cityName",cityName);
        arguments.putInt("serverCount",serverCount);
        arguments.putDouble("grade",grade);
        arguments.putInt("workState",workState);
        arguments.putInt("realNameState",realNameState);
        arguments.putInt("headState",headState);
        arguments.putDouble("price",price);
        arguments.putDouble("telPrice",telPrice);
        arguments.putInt("acceptTelTrade",acceptTelTrade);
        arguments.putInt("acceptTrade",acceptTrade);
        arguments.putInt("telBuySecond",telBuySecond);
        arguments.putInt("textBuySecond",textBuySecond);
        arguments.putInt("mindCount",mindCount);
        arguments.putParcelableArrayList("data",recordBeansData);
        arguments.putParcelableArrayList("mind",mindData);

        // Arguments are set before the fragment is returned, so initView can rely on getArguments
        // during onCreateView.
        LawyerHomeServe fragment = new LawyerHomeServe();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View getScrollableView() {
        // Supplies the scroll view required by the HeaderViewPagerFragment base class.
        return fragmentLawyerServeScroll;
    }

    private void getLawyerMindData() {
        // Each call builds a new request whose body holds the lawyer id and the current page.
        MyHttp myHttp = new MyHttp();
        myHttp.json.put("lawyerId",lawyerId);
        myHttp.json.put("page",PageIndex);
        myHttp.post("gvieMindListByLawyer", new MyApiResponseCallback() {

            @Override
            public void OnSuccess(ApiResponse result) {
                // Runs before the body is checked, so the page advances on any successful
                // response, even an empty one or one with a code other than 1.
                PageIndex++;
                // Unbinding in onDestroyView sets the bound fields to null, so a response that
                // arrives after the view is gone leaves the UI untouched.
                if(fragmentLawyerServeSRL !=null){
                    // Ends the load-more spinner before the body is parsed, so an early return
                    // below does not leave it running.
                    fragmentLawyerServeSRL.finishLoadmore();
                    // The body is decoded with the SDK's declared charset before Gson parses it
                    // into a typed HttpResult of Mind items.
                    String respnseString = new String(result.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (TextUtils.isEmpty(respnseString))
                        return;
                    Gson gs = new Gson();
                    HttpResult<ArrayList<Mind>> data = gs.fromJson(respnseString,
                            new TypeToken<HttpResult<ArrayList<Mind>>>() {
                            }.getType());
                    // Load-more stays enabled only while the server reports lastPage as 0.
                    fragmentLawyerServeSRL.setEnableLoadmore(data.getLastPage() == 0);
                    // Items are appended only when the result code is 1 and the page holds at
                    // least one item.
                    if (data.getCode() == 1) {
                        ArrayList mindList = data.getData();
                        if (mindList != null && mindList.size() > 0) {
                            // Appends to the shared list, and the adapter is then told to redraw
                            // everything.
                            mindData.addAll(mindList);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // On a failure only the spinner is stopped; PageIndex is left alone, so the next
                // attempt asks for the same page again.
                if(fragmentLawyerServeSRL != null)
                    fragmentLawyerServeSRL.finishLoadmore();
            }
        });
    }

    //送心意
    private void sendMind() {
        // When no JSESSIONID is stored, the lookup returns the "" default and the user goes to
        // Login instead of the gift screen.
        if ("".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {//判断是否已经登录
            startActivity(new Intent(getContext(), Login.class));
            return;
        }else{
            // A tracking event is sent only on the logged-in path, before the gift screen opens.
            DotRecordUtil.getInstance().send("5_15");
            // The gift screen gets a JSON string holding the lawyer's id, name and head image,
            // plus the current mind count.
            final JSONObject params = new JSONObject();
            params.put("lawyerId", lawyerId);
            // The trade id is left blank because this entry point has no order attached.
            params.put("tradeId", "");
            params.put("mindCount", mindCount);
            params.put("lawyerName", lawyerName);
            params.put("lawyerHeader", lawyerHead);
            // The lawyer's name also serves as the appellation shown on the gift screen.
            params.put("appellation", lawyerName);
            startActivity(new Intent(getContext(), SendMind.class).putExtra("data", params.toString()));
        }
    }

    //电话咨询
    private void telConsult() {
        // Uses the same session check as sendMind, so a logged-out user is sent to Login whatever
        // the phone consult state.
        if ("".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {
            startActivity(new Intent(getContext(), Login.class));
            return;
        }else {
            // Uses the acceptTelTrade value saved in initView; 0 shows a toast instead of opening
            // the consult screen.
            if(acceptTelTrade !=0){
                DotRecordUtil.getInstance().send("5_13");
                final JSONObject params = new JSONObject();
                params.put("lawyerId",lawyerId);
                // Opens the phone consult script in WeexActivity, passing only the lawyer id as
                // JSON data.
                startActivity(new Intent(getActivity(), WeexActivity.class).putExtra("url", "https://weex.consult.example/user/3.0.2/js/AskQuestion_Phone_OTO.js").putExtra("data", params.toString()));
            }else{
                Toast.makeText(getContext(),"律师已经暂停接收电话咨询,问问其他律师吧~",Toast.LENGTH_SHORT).show();
            }
        }
    }


    //图文咨询
    private void tuwenConsult() {
        // Uses the same session check as sendMind, so a logged-out user is sent to Login whatever
        // the text consult state.
        if ("".equals(SharedPreferencesUtil.Obtain("JSESSIONID", ""))) {
            startActivity(new Intent(getContext(), Login.class));
            return;
        }else {
            // Uses the acceptTrade value saved in initView; 0 shows a paused-orders toast.
            if(acceptTrade !=0){
                DotRecordUtil.getInstance().send("5_12");
               final JSONObject params = new JSONObject();
                params.put("lawyerId",lawyerId);
                // Opens the text consult script in WeexActivity with the lawyer id as its data.
                startActivity(new Intent(getActivity(), WeexActivity.class).putExtra("url", "https://weex.consult.example/user/3.0.2/js/AskQuestion_Text_OTO.js").putExtra("data", params.toString()));
            }else{
                Toast.makeText(getContext(),"律师已经暂停接收图文咨询,问问其他律师吧~",Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the view is destroyed; the bound fields become null,
        // which the load-more callbacks check for.
        bind.unbind();

    }
}
