/*
 * Lets the user pick up to four images from the device gallery or a new camera shot and returns
 * them to the caller. onCreate reads the mode and the already-selected list from the intent
 * bundle, sets up the toolbar and asks for storage permission. Once it is granted, getThumbnail
 * reads every image from MediaStore, groups them by parent folder and feeds the grid adapter.
 * Choosing a folder refills the grid's shared list in place. The selection is returned under
 * INTENT_SELECTED_PICTURE either from the toolbar button, after oversized files are dropped, or
 * straight after a successful camera capture.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdenex.android.forpublic.Adapter.FolderAdapter;
import cn.com.obdenex.android.forpublic.Adapter.PictureAdapter;
import cn.com.obdenex.android.forpublic.Bean.ImageFloder;
import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Custom.MyDecoration;
import cn.com.obdenex.android.forpublic.Interface.Click;
import cn.com.obdenex.android.forpublic.Interface.ItemClick;
import cn.com.obdenex.android.forpublic.R;
import cn.com.obdenex.android.forpublic.Utils.ActivityManagerUtil;
import cn.com.obdenex.android.forpublic.Utils.NetUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SelectImage extends BaseActivity {
    /**
     * Replaced in onCreate by the list from the intent bundle; the grid adapter and both result
     * intents use this same list.
     */
    private ArrayList<ImageItem> selectedPicture = new ArrayList<>();
    /**
     * Backing list of the grid adapter; getThumbnail fills it and a folder choice clears and
     * refills it in place, so the adapter keeps seeing the same object.
     */
    private ArrayList<ImageItem> allImagthPath = new ArrayList<>();
    /**
     * Collects files that complet rejects for exceeding 16 MiB; they are removed from the
     * selection before it is returned.
     */
    private ArrayList<ImageItem> errorPicture = new ArrayList<>();
    private PictureAdapter adapter;
    private FolderAdapter folderAdapter;
    private ImageFloder currentImageFolder;
    private ImageFloder imageAll;
    /**
     * Maps a folder's absolute path to its index in mDirPaths while getThumbnail groups images; it
     * is set to null afterwards.
     */
    private HashMap<String, Integer> tmpDir = new HashMap<>();

    private long size = 0;
    /**
     * Mode read from the bundle, -1 when absent: 0 labels the toolbar button as done and 1 as
     * send, and mode 1 also needs a network connection before returning.
     */
    private int type;
    private static final int TAKE_PICTURE = 520;
    public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";
    private File mediaFile;
    private ArrayList<ImageFloder> mDirPaths = new ArrayList<>();
    /**
     * Set by getOutputMediaFileUri; onActivityResult only accepts a capture while it is non-null.
     */
    private String cameraPath = null;
    @BindView(R.id.folder_recyclerView)
    RecyclerView folderRecyclerView;
    @BindView(R.id.image_recyclerView)
    RecyclerView imageRecyclerView;
    @BindView(R.id.select_all)
    Button selectAll;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.bottom)
    RelativeLayout bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // getBundleExtra must return a bundle here, since it is read without a check.
        type = bundle.getInt("type", -1);
        selectedPicture = bundle.getParcelableArrayList("allSelectedPicture");
        InitViews();
        // Camera permission is requested at startup; needCamare has an empty body, so this only
        // gets the permission granted ahead of a capture.
        SelectImagePermissionsDispatcher.needCamareWithCheck(this);
    }

    private void InitToolbar() {
        initBaseViews();
        setBack();
        setCenter("图片");
        if (type == 0) {
            // Shows the current count against the limit of four, e.g. two preselected images give
            // 完成(2/4).
            setRight("完成(" + selectedPicture.size() + "/4)");
        } else {
            setRight("发送(" + selectedPicture.size() + "/4)");
        }
        setToolbarBackground(R.color.white);
        setoolbarTitleTColor(R.color.titleColor);
    }

    private void InitImageRecyclerView() {
        // Three columns per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageAll = new ImageFloder();
        // Synthetic folder that collects every image across all directories.
        imageAll.setDir("/所有图片");
        // If storage permission is already held, getThumbnail runs here synchronously, before the
        // folder list is set up; otherwise it runs later from the permission result.
        SelectImagePermissionsDispatcher.getThumbnailWithCheck(this);
        // At start the toolbar button is clickable only when something is already selected.
        toolbarRight.setClickable(selectedPicture.size() > 0);
    }

    protected Uri getOutputMediaFileUri() {
        // Photos go to a Night folder under the public Pictures directory; if it is missing and
        // cannot be created, null is returned and mediaFile and cameraPath keep their previous
        // values.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // The name is IMG_ plus the current local time down to the second, then .jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        // A FileProvider content URI is handed to the camera app instead of a raw path; the
        // authority must match a provider declared for the app.
        return FileProvider.getUriForFile(this, "com.jiuwen.public.fileprovider", mediaFile);
    }


    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void getThumbnail() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        // Only the file path and byte size are read, newest images first; the empty selection
        // string applies no filter.
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no images the loop is skipped and the adapter is still created over empty lists.
        if (cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            do {
                String path = cursor.getString(dataColumn);
                long size = cursor.getLong(sizeColumn);
                ImageItem imageItem = new ImageItem(path, size);
                allImagthPath.add(imageItem);
                // The same item object goes into the flat list and the all-images folder, while
                // the per-folder entry below is a new ImageItem.
                imageAll.images.add(imageItem);
                File file = new File(path);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    String absolutePath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder;
                    // The first image seen in a folder creates its entry and, since rows come
                    // newest first, becomes its cover; later images find the folder by its stored
                    // index.
                    if (!tmpDir.containsKey(absolutePath)) {
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(absolutePath);
                        imageFloder.setFirstImagePath(path);
                        mDirPaths.add(imageFloder);
                        tmpDir.put(absolutePath, mDirPaths.indexOf(imageFloder));
                    } else {
                        imageFloder = mDirPaths.get(tmpDir.get(absolutePath));
                    }
                    imageFloder.images.add(new ImageItem(path, size));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The path map is only needed during grouping.
        tmpDir = null;
        // Besides the flat image list, the adapter gets the shared selection list, the toolbar
        // button and the mode.
        adapter = new PictureAdapter(allImagthPath, SelectImage.this, R.layout.picture_item, selectedPicture, toolbarRight, type);
        imageRecyclerView.setAdapter(adapter);
        adapter.setClick(new Click() {
            @Override
            public void click() {
                // Camera requests from the grid go through the limit check in goCamare.
                goCamare();
            }
        });
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void ShowRationaleForAlbum(PermissionRequest request) {
        // Proceeds straight to the system permission dialog without showing an explanation; the
        // camera handler below does the same.
        request.proceed();
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    void ShowRationaleForTakePhooto(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Runs when camera permission is held or has just been granted; its body is empty.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void needCamare() {

    }

    // 前往相机拍照
    private void goCamare() {
        // Modes 0 and 1 refuse a capture that would exceed four images, e.g. with 4 selected, 4 +
        // 1 > 4 shows the toast; other modes skip the check.
        if (type == 0 && selectedPicture.size() + 1 > 4) {
            Toast.makeText(this, "最多选择4张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 1 && selectedPicture.size() + 1 > 4) {
            Toast.makeText(this, "最多选择4张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getOutputMediaFileUri also records mediaFile and cameraPath, which onActivityResult
        // reads when the camera returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
        startActivityForResult(intent, TAKE_PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, and a cancelled capture leaves the screen open; the new
        // photo is appended without a limit check and the whole selection is returned at once,
        // finishing the screen.
        if (resultCode == RESULT_OK && cameraPath != null) {
            size = getFileSizes(mediaFile);
            selectedPicture.add(new ImageItem(cameraPath, size));
            Intent intent = new Intent();
            intent.putExtra(INTENT_SELECTED_PICTURE, selectedPicture);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void InitFolderRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        folderRecyclerView.setLayoutManager(linearLayoutManager);
        folderRecyclerView.addItemDecoration(new MyDecoration(this, 0, R.drawable.divider_line));
        // The folder list starts on the all-images entry, which is appended after any folders
        // getThumbnail has already collected.
        currentImageFolder = imageAll;
        mDirPaths.add(imageAll);
        folderAdapter = new FolderAdapter(mDirPaths, this, R.layout.list_dir_item, currentImageFolder);
        folderRecyclerView.setAdapter(folderAdapter);

        folderAdapter.addItemClickListener(new ItemClick() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // position indexes mDirPaths directly, the same list the folder adapter was given.
                currentImageFolder = mDirPaths.get(position);
                hideListAnimation();
                selectAll.setText(currentImageFolder.getName());
                folderAdapter.currentImageFolder = currentImageFolder;
                // Removing a list from itself empties it; the list is refilled rather than
                // reassigned so the grid adapter, which holds this same list, shows the new
                // folder.
                allImagthPath.removeAll(allImagthPath);
                Iterator<ImageItem> iterator = currentImageFolder.images.iterator();
                while (iterator.hasNext()){
                    ImageItem next = iterator.next();
                    allImagthPath.add(next);
                }
                // adapter stays null until getThumbnail has run, e.g. while storage permission is
                // still pending.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void InitViews() {
        InitToolbar();
        InitImageRecyclerView();
        InitFolderRecyclerView();
        ActivityManagerUtil.getInstance().addDestroyActivity(this, "SelectImage");
    }

    private void selectall() {
        // Toggles the folder list: if visible it slides down and hides, otherwise it is made
        // visible, slid up and refreshed.
        if (folderRecyclerView.getVisibility() == View.VISIBLE) {
            hideListAnimation();
        } else {
            folderRecyclerView.setVisibility(View.VISIBLE);
            showListAnimation();
            // 更新文件夹列表数据
            folderAdapter.notifyDataSetChanged();
        }
    }

    private void complet() {
        // Mode 1 is blocked while offline; other modes never check the network.
        if (type == 1 && !NetUtil.isNetworkConnected()) {
            Toast.makeText(SelectImage.this, "网络连接有问题，请检测网络", Toast.LENGTH_SHORT).show();
        } else {
            int size1 = selectedPicture.size();
            for (int a = 0; a < size1; a++) {
                // The limit is 1024 * 1024 * 16 = 16777216 bytes; each larger file is reported by
                // its 1-based position, e.g. the third picture gives 第3张.
                if (selectedPicture.get(a).getSize() > 1024 * 1024 * 16f) {
                    errorPicture.add(selectedPicture.get(a));
                    Toast.makeText(SelectImage.this, "第" + (a + 1) + "张图片大小超过16M上传限制，无法上传", Toast.LENGTH_SHORT).show();
                }
            }
            // errorPicture also keeps items from earlier presses; removing those again has no
            // further effect.
            selectedPicture.removeAll(errorPicture);
            // If every file was rejected or none was selected, the screen stays open and no result
            // is set.
            if (selectedPicture != null && selectedPicture.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_SELECTED_PICTURE, selectedPicture);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    /***
     * 图片列表展示动画
     */
    public void showListAnimation() {
        // Slides the list up into place from one of its own heights below, over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        folderRecyclerView.startAnimation(animation);
    }

    /***
     * 图片列表隐藏动画
     */
    public void hideListAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);
        folderRecyclerView.startAnimation(animation);
        // The listener hides the list only when the slide-down ends, so it stays visible while
        // animating.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderRecyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @OnClick({R.id.select_all, R.id.toolbar_right})
    public void onClick(View view) {
        // Handles both bound buttons: the folder toggle and the done or send button.
        switch (view.getId()) {
            case R.id.select_all:
                selectall();
                break;
            case R.id.toolbar_right:
                complet();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so storage and camera grants reach the dispatcher, which runs the matching
        // method.
        SelectImagePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    public long getFileSizes(File f) {
        long size = 0;
        try (FileInputStream input = new FileInputStream(f)) {
            // available() on a freshly opened file stream is taken as its size; if the file cannot
            // be opened or read, 0 is returned and the error is only printed.
            size = input.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }
}
