/*
 * Shows a location, years of practice, a pcn string and an introduction text in a header-scrolling
 * fragment. newInstance packs these values into the argument Bundle. onCreateView inflates the
 * layout, binds the views through ButterKnife and calls initView. initView reads the Bundle back,
 * turns the stored start year into elapsed years, and filters the introduction through shield
 * before displaying it. The fragment has to be created through newInstance, because initView uses
 * getArguments() without a null check. The bound ScrollView is exposed through getScrollableView.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.R;

import com.torteto.HeaderView.HeaderViewPagerFragment;

import java.util.Calendar;

public class LawyerHomeMsg extends HeaderViewPagerFragment {
    @BindView(R.id.fragment_msg_Location)
    TextView fragmentMsgLocation;
    @BindView(R.id.fragment_msg_time)
    TextView fragmentMsgTime;
    @BindView(R.id.fragment_msg_Number)
    TextView fragmentMsgNumber;
    @BindView(R.id.fragment_msg_content)
    TextView fragmentMsgContent;
    @BindView(R.id.fragment_msg_scroll)
    ScrollView fragmentMsgScroll;
    /**
     * Returned by ButterKnife.bind and used in onDestroy to clear the bound fields.
     */
    private Unbinder bind;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lawyer_msg, container, false);
        // Binding has to follow inflate and come before initView, which writes to the bound
        // TextViews.
        bind = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        Bundle arguments = getArguments();
        String city = arguments.getString("city");
        fragmentMsgLocation.setText(city);
        // workingAge holds a starting year, not a count. getInt returns 0 when the key is absent,
        // which lands in the else branch.
        int startYear = arguments.getInt("workingAge");
        if(startYear>0) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // For example, a start year 4 below the current year gives years = 4 and the text
            // "4年". A start year equal to the current year gives 0 and the fixed label.
            int years = currentYear - startYear;
            if (years == 0) {
                fragmentMsgTime.setText("未满一年");
            } else {
                fragmentMsgTime.setText(years + "年");
            }
        }else{
            fragmentMsgTime.setText("未满一年");
        }
        String pcn = arguments.getString("pcn");
        fragmentMsgNumber.setText(pcn);
        String introduce = arguments.getString("introduce");
        // shield needs a non-null introduction, since it calls replaceAll on it directly.
        fragmentMsgContent.setText(shield(introduce));
    }

    /**
     * The keys written here must match the ones initView reads.
     */
    public static LawyerHomeMsg newInstance(String city, int workingAge, String pcn, String introduce) {
        Bundle args = new Bundle();
        args.putString("city",city);
        args.putString("pcn",pcn);
        args.putString("introduce",introduce);
        args.putInt("workingAge",workingAge);
        LawyerHomeMsg fragment = new LawyerHomeMsg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This needs onCreateView to have set bind. The binding throws IllegalStateException if it
        // is unbound a second time.
        bind.unbind();
    }

    // Removes contact-related words and phone-number-like digit runs from the text.
    private String shield(String msg){
        // Each literal is passed to replaceAll as a regex, which works because none contains regex
        // metacharacters. Matching is case-sensitive, so only the lowercase Latin forms are
        // removed.
        msg = msg.replaceAll("微信","");
        msg = msg.replaceAll("微 信","");
        msg = msg.replaceAll("威信","");
        msg = msg.replaceAll("威 信","");
        msg = msg.replaceAll("电话","");
        msg = msg.replaceAll("电 话","");
        msg = msg.replaceAll("店话","");
        msg = msg.replaceAll("殿话","");
        msg = msg.replaceAll("tel","");
        msg = msg.replaceAll("dianhua","");
        msg = msg.replaceAll("dian hua","");
        msg = msg.replaceAll("免费","");
        msg = msg.replaceAll("手机","");
        msg = msg.replaceAll("手 机","");
        // This runs after the word removals, so digits that were separated only by a removed word
        // are checked together, e.g. "1234tel567" becomes "1234567" and is removed. Each greedy
        // match takes up to 11 digits, so a 15-digit run loses its first 11 and keeps 4, while a
        // 6-digit run stays.
        msg = msg.replaceAll("\\d{7,11}","");
        return msg;
    }

    @Override
    public View getScrollableView() {
        // This is null before onCreateView and again after onDestroy unbinds the fields.
        return fragmentMsgScroll;
    }
}
