package cn.com.obdenex.android.forpublic.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.obdenex.android.forpublic.Adapter.MoreLawyerAdapter;
import cn.com.obdenex.android.forpublic.Bean.MoreLawyerInfo;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Weex.WeexActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一题多问: other lawyers of the question's speciality, at no more than the fee paid, to put the
 * same question to (ChatPresenter.getOneQMoreLawyer, the saved city first). The user ticks one and
 * asks: that lawyer's text question page opens, as the chat room's chat_other entry opens it.
 * Build() shows the dialog and loads the list; pull down to reload.
 */
public class MoreQuestionDialog extends Dialog {

    private Activity activity;
    private int categoryId;
    private String tradeId;
    private double consultPrice;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView askButton;
    private MoreLawyerAdapter adapter;
    private List<MoreLawyerInfo> lawyers = new ArrayList<>();
    private MoreLawyerInfo selected;

    /**
     * @param categoryId   the question's speciality
     * @param tradeId      the order the question comes from
     * @param consultPrice the fee paid for it; the lawyers offered cost no more
     */
    public static MoreQuestionDialog Build(Activity activity, int categoryId, String tradeId, double consultPrice) {
        MoreQuestionDialog dialog = new MoreQuestionDialog(activity, categoryId, tradeId, consultPrice);
        dialog.show();
        return dialog;
    }

    public MoreQuestionDialog(@NonNull Activity activity, int categoryId, String tradeId, double consultPrice) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.categoryId = categoryId;
        this.tradeId = tradeId;
        this.consultPrice = consultPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_question);
        // 90% of the screen width, 70% of its height.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (metrics.widthPixels * 0.9f);
        params.height = (int) (metrics.heightPixels * 0.7f);
        getWindow().setAttributes(params);

        refreshLayout = findViewById(R.id.more_question_refresh);
        recyclerView = findViewById(R.id.more_question_recyclerView);
        askButton = findViewById(R.id.more_question_ask);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        findViewById(R.id.more_question_close).setOnClickListener(v -> dismiss());
        askButton.setOnClickListener(v -> ask());
        refreshLayout.setOnRefreshListener(this::getLawyers);
        refreshLayout.setRefreshing(true);
        getLawyers();
    }

    private void getLawyers() {
        int cityId = (int) SharedPreferencesUtil.Obtain("cityId", 0);
        ChatPresenter.getOneQMoreLawyer(activity, cityId, categoryId, consultPrice, refreshLayout, list -> {
            refreshLayout.setRefreshing(false);
            lawyers.clear();
            lawyers.addAll(list);
            selected = null;
            askButton.setText("向TA提问");
            // A new adapter each time, as MoreLawyerAdapter sizes its radio flags to the list when
            // it is made.
            adapter = new MoreLawyerAdapter(lawyers, activity, R.layout.more_lawyer_item);
            // The row's radio and the row itself both tick the lawyer.
            adapter.addConsultClickListener((view, info, position) -> select(info, position));
            adapter.addItemClickListener((view, info, position) -> select(info, position));
            recyclerView.setAdapter(adapter);
        });
    }

    /**
     * One lawyer at a time: ticking a row unticks the others.
     */
    private void select(MoreLawyerInfo info, int position) {
        for (int i = 0; i < adapter.isSelects.size(); i++) {
            adapter.isSelects.put(adapter.isSelects.keyAt(i), false);
        }
        adapter.isSelects.put(position, true);
        adapter.notifyDataSetChanged();
        selected = info;
        askButton.setText("向" + info.getAppellation() + "提问");
    }

    private void ask() {
        if (selected == null) {
            ToastUtil.show("请先选择一位律师");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("lawyerId", selected.getLawyerId());
        object.put("fromTradeId", tradeId);
        activity.startActivity(new Intent(activity, WeexActivity.class)
                .putExtra("url", "https://weex.askservice.example/user/3.0.2/js/AskQuestion_Text_OTO.js")
                .putExtra("data", object.toString()));
        dismiss();
    }
}
