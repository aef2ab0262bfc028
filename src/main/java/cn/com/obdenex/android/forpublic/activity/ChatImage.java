/*
 * Shows one image full-screen from the "url" intent extra and lets the user save it to the device
 * gallery. onCreate binds the views, loads the image with loading and error placeholders, and
 * registers the activity with a shared activity manager. The save button calls save only when
 * shared preferences hold no record for this url. save inserts the bitmap into MediaStore and
 * writes that record afterwards. getFilePathByContentResolver turns the returned content URI into
 * a file path so that a media-scan broadcast can be sent.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import com.example.xiaoke.picshow.view.LoadImageUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;

import java.io.File;

public class ChatImage extends BaseActivity{
    @BindView(R.id.big_image)
    ImageView bigImage;
    private String url;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        // The field is null if the extra is absent. It also serves as the preference key that save
        // checks and writes.
        url=intent.getStringExtra("url");
        LoadImageUtil.show(url,bigImage,R.mipmap.loading,R.mipmap.wrong_pic);
        //管理activity
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "ChatImage");
    }
    @OnClick({R.id.toolbar_back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Any non-empty stored value counts as already saved, so tapping save again after
                // a successful save only shows the toast.
                if (SharedPreferencesUtil.Obtain(url,"").toString().isEmpty()){
                    save();
                }else {
                    Toast.makeText(this, "图片已经保存过，可至相册查看", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toolbar_back:
                finish();
                break;

        }
    }
    private void save(){
        //得到bitmap
        Bitmap bitmap= LoadImageUtil.getBitmap(this.url);
        //保存到相册
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
        // The local url shadows the field and holds the content URI string from insertImage. It is
        // null when insertion fails, and in that case no record is written, so the user can retry.
        if (url == null) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //发送广播，然相册能够及时更新
        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        String filePath = getFilePathByContentResolver(ChatImage.this, Uri.parse(url));
        // If the path cannot be resolved, the scan broadcast is skipped, but the save is still
        // reported and recorded as successful.
        if (filePath != null) {
            intent.setData(Uri.fromFile(new File(filePath)));
            ChatImage.this.sendBroadcast(intent);
        }
        Toast.makeText(this, "图片已保存至相册", Toast.LENGTH_SHORT).show();
        // The record is keyed by the original image address in this.url, not by the MediaStore
        // URI.
        SharedPreferencesUtil.Save(this.url,this.url);//保存记录
    }

    /**
     * 获取文件真实路径
     * @throws IllegalArgumentException
     */
    public static String getFilePathByContentResolver(Context context, Uri contentUri) {
        if (null == contentUri) {
            return null;
        }
        String filePath = null;
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (null == cursor) {
            throw new IllegalArgumentException("Query on " + contentUri + " returns null result.");
        }
        try {
            // Any row count other than exactly one returns null instead of picking one of several
            // rows.
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                return null;
            }
            // getColumnIndexOrThrow throws if the provider has no DATA column, and the finally
            // block still closes the cursor.
            filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
        return filePath;
    }
}
