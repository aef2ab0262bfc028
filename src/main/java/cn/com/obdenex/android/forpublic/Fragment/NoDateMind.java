/*
 * Shows a list of Mind items as one page of a header view pager, and opens LawyerHome with the
 * item's lawyerId when an item is tapped. The starting list comes from the fragment arguments.
 * Pull-to-refresh is turned off, and only load-more fetches further pages through MindPresenter,
 * appending them to the same list the adapter displays.
 */
package cn.com.obdenex.android.forpublic.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.obdenex.android.forpublic.Adapter.MindNoDateAdapter;
import cn.com.obdenex.android.forpublic.Bean.Mind;
import cn.com.obdenex.android.forpublic.Presenter.MindPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.activity.LawyerHome;

import com.torteto.HeaderView.HeaderViewPagerFragment;
import com.torteto.refreshlayout.SmartRefreshLayout;

import java.util.ArrayList;

public class NoDateMind extends HeaderViewPagerFragment {
  @BindView(R.id.mind_recycler)
  RecyclerView mindRecycler;
  @BindView(R.id.mind_introduce)
  LinearLayout mind_introduce;
  @BindView(R.id.fragment_mind_SRL)
  SmartRefreshLayout fragment_mind_SRL;
  /**
   * A single list shared with the adapter; setData and loadMindList change it in place so the
   * adapter sees their updates.
   */
  private ArrayList<Mind> allMinds = new ArrayList<>();
  private MindNoDateAdapter mindAdapter;
  /**
   * Set in onAttach, which runs before onCreateView, so initView and the adapter get a non-null
   * context.
   */
  private Activity activity;
  Unbinder unbinder;

  public NoDateMind() {
  }

  public static NoDateMind newInstance(ArrayList<Mind> mindData) {
    NoDateMind mindFragment = new NoDateMind();
    Bundle args = new Bundle();
    args.putParcelableArrayList("allMinds", mindData);
    mindFragment.setArguments(args);
    return mindFragment;
  }

  /**
   * Replaces the contents rather than the list object, so the adapter keeps pointing at the
   * current data. Passing allMinds itself would empty it, because the list is cleared before the
   * copy. Before the views are bound, only the data is stored, and initView later builds the
   * adapter from it.
   */
  public void setData(ArrayList<Mind> data) {
    allMinds.removeAll(allMinds);
    allMinds.addAll(data);
    if (mindRecycler != null) {
      mindAdapter = new MindNoDateAdapter(allMinds, activity, R.layout.mind_home_item);
      mindRecycler.setAdapter(mindAdapter);
      mindAdapter.addItemClickListener((view, data1, position) -> {
        startActivity(
                new Intent(NoDateMind.this.getActivity(), LawyerHome.class)
                        .putExtra("lawyerId", data1.getLawyerId())
        );
      });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Replaces the empty default list with the one passed to newInstance.
      allMinds = getArguments().getParcelableArrayList("allMinds");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_mind, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    initView();
    return rootView;
  }

  private void initView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
    mindRecycler.setLayoutManager(linearLayoutManager);
    //刷新相关设置
    fragment_mind_SRL.setEnableRefresh(false);
    fragment_mind_SRL.setDisableContentWhenRefresh(true);
    fragment_mind_SRL.setDisableContentWhenLoading(true);
    mind_introduce.setVisibility(View.GONE);
    // A copy is passed because setData clears allMinds before adding. With 3 items, passing
    // allMinds directly would clear it and then add nothing, leaving 0.
    setData(new ArrayList<>(allMinds));
    fragment_mind_SRL.setOnLoadmoreListener(refreshLayout -> {
      // The last item's createTime is the paging cursor; an empty list starts from now.
      loadMindList(allMinds.isEmpty() ? System.currentTimeMillis() : allMinds.get(allMinds.size() - 1).getCreateTime());
    });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = (Activity) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound views after the view is destroyed. Unbinding twice throws, so this call must
    // pair with the single bind in onCreateView.
    unbinder.unbind();
  }


  private void loadMindList(long createTime) {
    // Each fetched page is appended after the existing items, and then the whole list is redrawn.
    MindPresenter.indexMindData(activity, createTime, fragment_mind_SRL, minds -> {
      allMinds.addAll(minds);
      mindAdapter.notifyDataSetChanged();
    });
  }

  @Override
  public View getScrollableView() {
    return mindRecycler;
  }
}
