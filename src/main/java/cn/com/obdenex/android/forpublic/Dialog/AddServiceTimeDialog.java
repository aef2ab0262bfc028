/*
 * Shows up to three paid time packages and two payment choices, then reports the picked package's
 * time and payment method through AddServiceTimeCallBack. onCreate inflates the layout and binds
 * the views. getCombo must run after that, since its success path calls setDataToCombo, which
 * writes into those views. getCombo posts type to getDelayTimeParam and parses a list of
 * time/money pairs; on code -1006 it logs in again and retries itself. One listener handles all
 * clicks, updating chooseCombo and choosePayAway, and the pay button reads both against the loaded
 * list.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AddServiceTimeDialog extends Dialog {
    Context mContext;
    private LinearLayout cb1;
    private LinearLayout cb2;
    private LinearLayout cb3;
    private TextView cb1_time;
    private TextView cb1_money;
    private TextView cb2_time;
    private TextView cb2_money;
    private TextView cb3_time;
    private TextView cb3_money;
    private LinearLayout lay_alipay;
    private LinearLayout lay_wx;
    private ImageView lay_alipay_img;
    private ImageView lay_wx_img;
    private Button paybtn;
    private ImageView cancleImg;
    private MyListener listener;
    private AddServiceTimeCallBack callback;
    private Drawable cheDrawablebg;
    private Drawable noCheDrawablebg;
    private int checkColor;
    private int monColor;
    private int timeColor;
    private int chooseCombo=1;// 1 套餐1 2 套餐2 3 套餐3
    private int choosePayAway=0;// 0 支付宝 1 微信
    private Drawable cheDrawabl;
    private Drawable noCheDrawable;
    private int type=0;// 为0时不加载套餐；1 按小时计，其他按分钟计
    /**
     * Loaded packages in server order; this stays null until getCombo succeeds, and the pay button
     * does nothing while it is null.
     */
    private ArrayList<DataBean> data;

    /**
     * type is kept for the request and for the unit label; 0 makes getCombo return without loading
     * anything.
     */
    public AddServiceTimeDialog(Context context, int type){
        super(context, R.style.DialogStyle);
        mContext=context;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service_time_dialog);
        initView();
    }

    /**
     * Binds every view and caches the highlighted and plain backgrounds, text colours and tick
     * icons, so the selection methods only swap them.
     */
    private void initView() {
        listener=new MyListener();
        cb1=findViewById(R.id.add_service_time_lay_cb1);
        cb1.setOnClickListener(listener);
        cb1_time=findViewById(R.id.add_service_time_cb1_time);
        cb1_money=findViewById(R.id.add_service_time_cb1_money);
        cb2=findViewById(R.id.add_service_time_lay_cb2);
        cb2.setOnClickListener(listener);
        cb2_time=findViewById(R.id.add_service_time_cb2_time);
        cb2_money=findViewById(R.id.add_service_time_cb2_money);
        cb3=findViewById(R.id.add_service_time_lay_cb3);
        cb3.setOnClickListener(listener);
        cb3_time=findViewById(R.id.add_service_time_cb3_time);
        cb3_money=findViewById(R.id.add_service_time_cb3_money);
        lay_alipay=findViewById(R.id.add_service_time_lay_alipay);
        lay_alipay.setOnClickListener(listener);
        lay_alipay_img=findViewById(R.id.add_service_time_alipay);
        lay_wx=findViewById(R.id.add_service_time_lay_wx);
        lay_wx.setOnClickListener(listener);
        lay_wx_img=findViewById(R.id.add_service_time_wx);
        paybtn=findViewById(R.id.add_service_time_paybtn);
        paybtn.setOnClickListener(listener);
        cancleImg=findViewById(R.id.add_service_time_cancle);
        cancleImg.setOnClickListener(listener);

        cheDrawablebg=mContext.getResources().getDrawable(R.drawable.add_service_time_check_bg);
        noCheDrawablebg=mContext.getResources().getDrawable(R.drawable.add_service_time_nocheck);
        checkColor=mContext.getResources().getColor(R.color.dialog_checktext);
        timeColor=mContext.getResources().getColor(R.color.textBlackslow);
        monColor=mContext.getResources().getColor(R.color.dialog_text);
        cheDrawabl=mContext.getResources().getDrawable(R.mipmap.detailpage_selected);
        noCheDrawable=mContext.getResources().getDrawable(R.mipmap.detailpage_select);
    }

    /**
     * Resets all three packages to plain styling, then highlights and records the one asked for; a
     * value other than 1, 2 or 3 leaves every package plain and chooseCombo unchanged.
     */
    private void chooseCombo(int type){
        clearnBg();
        switch (type){
            case 1:
                chooseCombo=1;
                cb1.setBackground(cheDrawablebg);
                cb1_time.setTextColor(checkColor);
                cb1_money.setTextColor(checkColor);
                break;
            case 2:
                chooseCombo=2;
                cb2.setBackground(cheDrawablebg);
                cb2_time.setTextColor(checkColor);
                cb2_money.setTextColor(checkColor);
                break;
            case 3:
                chooseCombo=3;
                cb3.setBackground(cheDrawablebg);
                cb3_time.setTextColor(checkColor);
                cb3_money.setTextColor(checkColor);
                break;
        }
    }

    private void clearnBg(){
        cb1.setBackground(noCheDrawablebg);
        cb1_time.setTextColor(timeColor);
        cb1_money.setTextColor(monColor);
        cb2.setBackground(noCheDrawablebg);
        cb2_time.setTextColor(timeColor);
        cb2_money.setTextColor(monColor);
        cb3.setBackground(noCheDrawablebg);
        cb3_time.setTextColor(timeColor);
        cb3_money.setTextColor(monColor);
    }

    /**
     * Swaps the tick icon between the two payment rows and records the choice; values other than 0
     * and 1 change nothing.
     */
    private void choosePayAway(int type){
        if(type==0){
            choosePayAway=0;
            lay_alipay_img.setImageDrawable(cheDrawabl);
            lay_wx_img.setImageDrawable(noCheDrawable);
        }else if(type==1){
            choosePayAway=1;
            lay_wx_img.setImageDrawable(cheDrawabl);
            lay_alipay_img.setImageDrawable(noCheDrawable);
        }
    }

    /**
     * Receives the chosen package's time string without its unit, and 0 or 1 for the payment
     * method.
     */
    public interface AddServiceTimeCallBack{
        void payBtn(String timeLength, int choosePayAway);
    }

    public void setDialogListener(AddServiceTimeCallBack callback){
        this.callback=callback;
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private class MyListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.add_service_time_lay_cb1:
                    chooseCombo(1);
                    break;
                case R.id.add_service_time_lay_cb2:
                    chooseCombo(2);
                    break;
                case R.id.add_service_time_lay_cb3:
                    chooseCombo(3);
                    break;
                case R.id.add_service_time_lay_alipay:
                    choosePayAway(0);
                    break;
                case R.id.add_service_time_lay_wx:
                    choosePayAway(1);
                    break;
                case R.id.add_service_time_cancle:
                    dismiss();
                    break;
                case R.id.add_service_time_paybtn:
                    if(callback!=null){
                        if(data!=null){
                            // chooseCombo is 1-based, so package 2 reads data.get(1).
                            callback.payBtn(data.get(chooseCombo-1).getTime(),choosePayAway);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Needs an Activity context because the re-login path casts mContext to Activity; with any
     * other context, or with type 0, nothing is requested.
     */
    public void getCombo(){
        if(type==0){
            return;
        }
        if(!(mContext instanceof Activity)){
            return;
        }
        MyHttp myHttp=new MyHttp();
        myHttp.json.put("type",type);
        myHttp.post("getDelayTimeParam", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                // The body bytes are decoded with the cloud API SDK's encoding; a blank body is
                // ignored.
                String stringResult = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                if(!StringUtil.isBlank(stringResult)){
                    Gson gson=new Gson();
                    // This local Type shadows the int field type inside this method.
                    Type type=new TypeToken<HttpResult<ArrayList<DataBean>>>(){}.getType();
                    HttpResult<ArrayList<DataBean>> httpResult=gson.fromJson(stringResult,type);
                    // Code 1 means success; an empty or null list leaves the packages as they
                    // were.
                    if(httpResult.getCode()==1) {
                        ArrayList<DataBean> sign = httpResult.getData();
                        if (sign != null&&sign.size()>0) {
                            setDataToCombo(sign);
                        }
                    }else if(httpResult.getCode()== -1006){
                        // Code -1006 triggers an automatic login and then calls getCombo again
                        // with the same type.
                        LoginUtil.getInstance().autoLogin((Activity)mContext,()->{
                            getCombo();
                        });
                    } else {
                        // Any other code shows the server message as a toast.
                        ToastUtil.show(httpResult.getMsg());
                    }
                }
            }
            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Gson fills time and money from the JSON fields of the same names.
     */
    private class DataBean{
        String time;
        String money;
        public DataBean(String time,String money){
            this.time=time;
            this.money=money;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Package 1 always takes the first item, so the list must not be empty; the caller checks size
     * > 0. Texts get units: with type 1, time "2" and money "30" show as "2小时" and "30元", while
     * any other type uses 分钟. Sizes 3, 2 and 1 fill or hide the other packages; larger lists match
     * no case, so only package 1 is filled. Packages hidden here are not shown again by this
     * method.
     */
    final void setDataToCombo(ArrayList<DataBean> data){
        this.data=data;
        String timeUnit;
        if(type==1){
            timeUnit="小时";
        }else{
            timeUnit="分钟";
        }
        DataBean data0=data.get(0);
        cb1_money.setText(data0.getMoney()+"元");
        cb1_time.setText(data0.getTime()+timeUnit);
        switch (data.size()){
            case 3:
                DataBean data1=data.get(1);
                cb2_money.setText(data1.getMoney()+"元");
                cb2_time.setText(data1.getTime()+timeUnit);
                DataBean data2=data.get(2);
                cb3_money.setText(data2.getMoney()+"元");
                cb3_time.setText(data2.getTime()+timeUnit);
                break;
            case 2:
                DataBean data11=data.get(1);
                // Hidden packages cannot be clicked, and a selection past the list goes back to
                // package 1, so chooseCombo never indexes past the list.
                cb3.setVisibility(View.GONE);
                if(chooseCombo>2){
                    chooseCombo(1);
                }
                cb2_money.setText(data11.getMoney()+"元");
                cb2_time.setText(data11.getTime()+timeUnit);
                break;
            case 1:
                // With one package, both others are hidden and the selection is forced to package
                // 1, which also highlights it.
                cb2.setVisibility(View.GONE);
                cb3.setVisibility(View.GONE);
                chooseCombo(1);
                break;
        }
    }
}
