/*
 * Collects a feedback message, a complaint flag, a contact phone and picked pictures, then hands
 * them to FeedBackPresenter together with an UpLoadImage sized for the picture count. The grid's
 * add click starts SelectImage for a result. The pictures come back through onActivityResult into
 * selectedPicture, which the adapter shows, and into allSelectedPicture, which submit sends.
 * Upload outcomes arrive as JiuWenEvent on the main thread, so the EventBus registration in
 * onCreate must stay paired with the unregister in onDestroy. A handled completion opens
 * FeedBackList and closes this screen.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.ImageAdapter;
import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Presenter.FeedBackPresenter;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.InputUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Utils.UpLoadImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBack extends BaseActivity {

    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.complain)
    RadioButton complain;
    @BindView(R.id.feedback_phone)
    EditText feedbackPhone;
    @BindView(R.id.feedback_recyclerView)
    RecyclerView feedbackRecyclerView;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;

    private static final int REQUEST_PICK = 0;
    /**
     * Feedback category sent to the presenter: 0 by default, and 1 while the complain button is
     * checked.
     */
    private int type = 0;
    /**
     * Last list returned by SelectImage, which submit uses both for the upload count and for the
     * presenter call. It stays empty until a pick returns OK, so a submit with no pictures passes
     * a count of 0.
     */
    private ArrayList<ImageItem> allSelectedPicture=new ArrayList<>();
    /**
     * The list shown by ImageAdapter, which onActivityResult refills in place and addthumb sends
     * back to SelectImage as the current selection.
     */
    private ArrayList<ImageItem> selectedPicture =new ArrayList<>();
    private ImageAdapter adapter;
    /**
     * Created again on each submit; the state 5 event reads its message.
     */
    private UpLoadImage loadImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        // Four columns, so thumbnails start a new row after every fourth picture.
        GridLayoutManager layoutManager=new GridLayoutManager(FeedBack.this,4);
        feedbackRecyclerView.setLayoutManager(layoutManager);
        // Registered before any submit can start an upload, so result events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        InitViews();
        InitEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiuWenEvent event) {
        // State 5 shows the uploader's message and moves to the list, state 6 shows a failure
        // toast, and any other state is ignored.
        switch (event.getState()) {
            case 5:
                // loadImage is only assigned in submit, so this branch relies on a submit having
                // run first.
                Toast.makeText(this,loadImage.getMsg(), Toast.LENGTH_LONG).show();
                startActivity(new Intent(FeedBack.this,FeedBackList.class));
                finish();
                break;
            case 6:
                // With exactly one picture the generic failure text is shown; otherwise the
                // event's position is put in the text, e.g. position 2 reports the 2nd picture.
                if (selectedPicture.size() == 1) {
                    Toast.makeText(this,"图片上传失败", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this,"第" + event.getPosition() + "张图片上传失败", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void InitEvents() {
      // Checked sets type to 1 and unchecked resets it to 0, so type always mirrors the button's
      // current state.
      complain.setOnCheckedChangeListener((compoundButton, selected)->{
          if (selected) {
              type=1;
          } else {
              type=0;
          }
      });
    }

    private void InitViews() {
       initToolbar();
        // The adapter is given selectedPicture itself, which is why onActivityResult empties and
        // refills that list instead of assigning a new one.
        adapter = new ImageAdapter(selectedPicture, FeedBack.this, R.layout.grid_item);
        adapter.setHasStableIds(true);
        feedbackRecyclerView.setAdapter(adapter);
        // The adapter's add click opens the picture picker through addthumb.
        adapter.setClick(()->{
            addthumb();
        });
        ActivityManagerUtil.getInstance().addDestroyActivity(FeedBack.this,"FeedBack");
    }

    private void initToolbar() {
        initBaseViews();
        setBack();
        initToolbarCenter();
    }

    private void initToolbarCenter() {
        setCenter("意见反馈");
        setRight("我的反馈");
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
    }

    @OnClick({R.id.toolbar_right, R.id.submit})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_right) {
            startActivity(new Intent(FeedBack.this, FeedBackList.class));
        } else if (id == R.id.submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result changes the pictures; a cancelled pick leaves the current selection as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            allSelectedPicture= data.getParcelableArrayListExtra("intent_selected_picture");
            // removeAll with the list itself empties it, then it is refilled from the returned
            // list, so the object given to the adapter stays the same before notifyDataSetChanged.
            selectedPicture.removeAll(selectedPicture);
            selectedPicture.addAll(allSelectedPicture);
            adapter.notifyDataSetChanged();
        }

    }

    private void addthumb() {
        Intent intent = new Intent();
        intent.setClass(FeedBack.this, SelectImage.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",0);//标记位，用来识别是从哪个界面过来的
        // The current selection is sent so the picker can start from it.
        bundle.putParcelableArrayList("allSelectedPicture",selectedPicture);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void submit(){
        String content=feedbackContent.getText().toString().trim();
        // Length is taken after trimming, e.g. "  short  " counts as 5 characters and is rejected.
        // The checks run in order, and the first failure shows a toast and stops the submit.
        if (content.length() < 20){
            ToastUtil.show("意见反馈不能少于20个字",Toast.LENGTH_SHORT);
            return;
        }
        if (InputUtil.IsChar(content)){
            ToastUtil.show("意见反馈不能全为字母",Toast.LENGTH_SHORT);
            return;
        }
        if (InputUtil.IsNumber(content)){
            ToastUtil.show("意见反馈不能全为数字",Toast.LENGTH_SHORT);
            return;
        }

        String phone=feedbackPhone.getText().toString().trim();
        // The phone number is only checked while its field is shown, and a true result from
        // checkPhone rejects it.
        if (feedbackPhone.getVisibility()==View.VISIBLE){
            if (InputUtil.checkPhone(phone)){
                ToastUtil.show("请填写正确的电话号码", Toast.LENGTH_SHORT);
                return;
            }
        }
        String userPhone="";
        // When the field is hidden, the phone stored under the key "phone" is used instead,
        // falling back to an empty string.
        if (feedbackPhone.getVisibility()==View.VISIBLE){
            userPhone=phone;
        }else {
            userPhone = SharedPreferencesUtil.Obtain("phone", "").toString();
        }
        // The uploader is sized by allSelectedPicture, the same list handed to the presenter.
        loadImage=new UpLoadImage(this,allSelectedPicture.size());
        loadImage.initOSS();
        FeedBackPresenter.feedBack(this,content,type, userPhone,allSelectedPicture,loadImage);

    }
}
