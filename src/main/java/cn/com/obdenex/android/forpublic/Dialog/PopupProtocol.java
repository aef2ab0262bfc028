/*
 * Shows a full-screen popup in which the user reads a user service agreement and a privacy policy,
 * then agrees or declines. The constructor inflates the layouts, builds the styled text and wires
 * the clicks, so a caller only needs Build or the constructor, then show. Two radio tabs swap
 * which of two pre-inflated pages sits in the scroll container. Agreeing stores false under a
 * preferences key and closes the popup; declining only notifies the MyDismiss callback set through
 * addDismiss.
 */
package cn.com.obdenex.android.forpublic.Dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.obdenex.android.forpublic.Interface.MyDismiss;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.activity.LoadWeb;

/**
 * 用户协议弹窗
 */

public class PopupProtocol implements View.OnClickListener {
    /**
     * Called when the disagree button is tapped; it stays null until addDismiss is called, and
     * then disagree does nothing.
     */
    private MyDismiss dismiss;
    /**
     * Anchor view for showAtLocation; it must be attached to a window when show is called.
     */
    private View parent;
    private Context context;
    private PopupWindow popupWindow;

    private RadioButton agreementRadio;//用户协议选中项
    private RadioButton policyRadio;//隐私政策选中项
    private LinearLayout radioGroup;//角标选择项
    private LinearLayout scrollViewLayout;//协议显示布局项
    /**
     * Both pages are inflated once and kept, so switching tabs re-adds the same instances with
     * their text and spans intact.
     */
    private View agreementView;//用户协议页
    private View policyView;//隐私政策页

    private TextView agreementContent1;//用户协议前部分内容
    private TextView agreementContent2;//用户协议中心内容
    private TextView agreementContent3;//用户协议尾部分内容

    private TextView policyContent1;//隐私政策前部分内容
    private TextView policyContent2;//隐私政策尾部分内容

    private Button disagreeButton;//不同意并退出
    private Button agreeButton;//同意按钮

    /**
     * Builds everything eagerly; init runs initView first because initData and addClick use the
     * views it finds.
     */
    public PopupProtocol(Context context, View view) {
        this.context = context;
        this.parent = view;

        init();
    }

    public static PopupProtocol Build(Context context, View view) {
        return new PopupProtocol(context, view);
    }

    private void init() {
        initView();
        initData();
        addClick();
    }

    private void initView() {
        // The layouts are inflated with a null parent, so the popup size comes from the
        // PopupWindow constructor arguments.
        View root = LayoutInflater.from(context).inflate(R.layout.popup_terms_of_agreement, null);
        agreementView = LayoutInflater.from(context).inflate(R.layout.popup_terms_of_agreement_scroll_item_agreement, null);
        policyView = LayoutInflater.from(context).inflate(R.layout.popup_terms_of_agreement_scroll_item_policy, null);

        agreementRadio = root.findViewById(R.id.agreement_radio);
        policyRadio = root.findViewById(R.id.policy_radio);
        radioGroup = root.findViewById(R.id.radio_group);
        scrollViewLayout = root.findViewById(R.id.scrollView_layout);
        disagreeButton = root.findViewById(R.id.disagree_button);
        agreeButton = root.findViewById(R.id.agree_button);

        agreementContent1 = agreementView.findViewById(R.id.agreement_content1);
        agreementContent2 = agreementView.findViewById(R.id.agreement_content2);
        agreementContent3 = agreementView.findViewById(R.id.agreement_content3);

        policyContent1 = policyView.findViewById(R.id.policy_content1);
        policyContent2 = policyView.findViewById(R.id.policy_content2);

        // MATCH_PARENT in both dimensions makes the popup cover the anchor's window.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The popup takes no key focus, and touches outside it do not dismiss it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    private void initData() {
        try {
            SpannableStringBuilder spannable = new SpannableStringBuilder();

            String str=  "我们通过《示例用户服务协议》帮助您了解示例产品和服务，以及您在使用或购买示例产品和服务时的权利、义务和责任。请您仔细阅读并充分理解协议所有条款内容。";
            String name = "《示例用户服务协议》";
            spannable.append(str);
            // The clickable range is located with indexOf, so the title must appear in the
            // sentence exactly as written. The title starts at index 4 and is 10 characters long,
            // so the span covers 4 to 14. If the title is not found, indexOf gives -1, setSpan
            // throws, and the catch skips the rest of initData, including the default tab.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens LoadWeb with the page address and title passed as the "url" and
                    // "title" extras.
                    Intent intent = new Intent(context,LoadWeb.class)
                            .putExtra("url", "https://img.lawapp.example/aboutPage/user_service.htm")
                            .putExtra("title", "示例用户服务协议");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the default link drawing, then overrides the colour and turns off the
                    // underline.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#577EFF"));
                    ds.setUnderlineText(false);//代表没有下划线
                }
            }, str.indexOf(name), str.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementContent1.setText(spannable);
            // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
            agreementContent1.setMovementMethod(LinkMovementMethod.getInstance());
            // Empties the builder so it can be reused for the next paragraph.
            spannable.clear();

            str = "协议中有关的限制或免除责任条款、风险提示条款、法律适用和争议条款及其他重要条款，我们将以粗体加下划线的方式向您标识，您应重点阅读。如您对相关条款有任何疑问，您可向示例客服kf@lawapp.example咨询，我们将向您解释和说明。";
            spannable.append(str);
            // Underlines the whole paragraph.
            spannable.setSpan(new UnderlineSpan(), 0, str.length(), 0);
            agreementContent2.setText(spannable);
            spannable.clear();

            str = "您点击“同意”，即表示您已阅读、理解并同意上述协议全部内容，无需我们再向您解释和说明，您可开始使用我们的产品和服务。如您点击“不同意，退出”，将可能无法继续使用我们的全部或部分产品和服务。";
            spannable.append(str);
            // Underlines only up to and including the first full-width period, which means just
            // the first sentence.
            spannable.setSpan(new UnderlineSpan(), 0, str.indexOf("。") + 1, 0);
            agreementContent3.setText(spannable);

            // The policy page starts from a new builder instead of clearing the one just given to
            // agreementContent3.
            spannable = new SpannableStringBuilder();
            str = "我们非常重视您的个人信息和隐私保护，我们通过《示例个人信息保护政策》帮助您了解我们收集、使用、存储和共享您个人信息的情况。请您仔细阅读并充分理解协议所有条款内容。";
            name = "《示例个人信息保护政策》";
            spannable.append(str);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, LoadWeb.class)
                            .putExtra("url", "https://img.lawapp.example/aboutPage/privateInfo_protectpolicy.htm")
                            .putExtra("title", "示例个人信息保护政策");
                    context.startActivity(intent);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#577EFF"));
                    ds.setUnderlineText(false);//代表没有下划线
                }
            }, str.indexOf(name), str.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyContent1.setText(spannable);
            policyContent1.setMovementMethod(LinkMovementMethod.getInstance());
            spannable.clear();

            str = "您点击“同意”，即表示您已阅读、理解并同意上述协议全部内容，无需我们再向您解释和说明，您可开始使用我们的产品和服务。如您点击“不同意，退出”，将可能无法继续使用我们的全部或部分产品和服务。";
            spannable.append(str);

            // Same rule as the agreement page: only the first sentence is underlined.
            spannable.setSpan(new UnderlineSpan(), 0, str.indexOf("。") + 1, 0);
            policyContent2.setText(spannable);

            //默认定位
            agreementRadio.setChecked(true);
            // Shows the agreement page first, matching the radio checked just above.
            scrollViewLayout.addView(agreementView);
        } catch (Exception e) {

        }
    }

    private void addClick() {
        agreementRadio.setOnClickListener(this);
        policyRadio.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

    }
    /**
     * Must be set before the user taps disagree, or that tap has no effect.
     */
    public void addDismiss(MyDismiss dismiss) {
        this.dismiss = dismiss;
    }
    public void show() {
        //set显示
        popupWindow.setClippingEnabled(false);
        // With NO_GRAVITY and zero offsets, the popup is placed at the window's top-left. Clipping
        // is disabled so it may extend past the screen bounds.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        // 关闭时候触发
        if(popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, so the action is chosen by view id.
        int id = v.getId();
        if(id == R.id.disagree_button) {//关闭退出

             if(dismiss != null)
                 dismiss.dismiss();
        } else if(id == R.id.agree_button) {//同意进入
            // Records agreement by saving false under this key, then closes the popup. The
            // MyDismiss callback is not called on this path.
            SharedPreferencesUtil.Save("isFirstPopupProtocol", false);
            dismiss();
        } else if(id == R.id.agreement_radio) {
            // The radios sit in a plain LinearLayout, not a RadioGroup, so the exclusive checking
            // is done by hand. removeAllViews runs before addView so only one page is shown, and
            // so a page is never added while it still has a parent.
            agreementRadio.setChecked(true);
            policyRadio.setChecked(false);
            scrollViewLayout.removeAllViews();
            scrollViewLayout.addView(agreementView);


        } else if(id == R.id.policy_radio) {
            agreementRadio.setChecked(false);
            policyRadio.setChecked(true);
            scrollViewLayout.removeAllViews();
            scrollViewLayout.addView(policyView);

        }
    }
}
