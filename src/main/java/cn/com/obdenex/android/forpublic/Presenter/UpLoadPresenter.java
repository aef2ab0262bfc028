/*
 * Asks the server's getOssFileInfo endpoint for a file name template and an object-key prefix,
 * then hands each local file to UpLoadImage.asyncPutImage under a key built from them. The three
 * overloads differ in the type they send (feedback images, trade images, trade audio), in how they
 * fill the templates, and in the upload kind they pass (1, 0 or 2). On success each saves the
 * returned name, key and callBack into SharedPreferences before uploading. A response code of
 * -1006 starts LoginUtil auto-login with a lambda that repeats the same overload with the same
 * arguments, and any code other than 1 shows the server's message as a toast.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Bean.OssFileInfoBean;
import cn.com.obdenex.android.forpublic.Custom.LoadingDialog;
import cn.com.obdenex.android.forpublic.Http.HttpResult;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.DateUtil;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;
import cn.com.obdenex.android.forpublic.Utils.UpLoadImage;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UpLoadPresenter {

    /**
     * Feedback images: type "uFeedBack" with the caller's id. Upload kind 1, and the dialog goes
     * to every upload. The dialog is dismissed here when the request throws or the server refuses it.
     */
    public static void getOssFileInfo(Activity activity, List<ImageItem> mImages, UpLoadImage up, int id, LoadingDialog dialog) {

        MyHttp http = new MyHttp();
        http.json.put("type", "uFeedBack");
        // The feedback variant sends the caller's id, while both trade variants always send 0 and
        // use their string id only inside the object key.
        http.json.put("id", id);
        http.post("getOssFileInfo", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String ossFileResult;
                if (response != null) {
                    // The body is decoded with the Cloud API SDK's charset; a null response or
                    // empty body ends the callback with no upload and no toast.
                    ossFileResult = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(ossFileResult)) {
                        Gson gson = new Gson();
                        HttpResult<OssFileInfoBean> httpResult = gson.fromJson(ossFileResult, new TypeToken<HttpResult<OssFileInfoBean>>() {
                        }.getType());
                        // Code 1 means the file info is usable; -1006 is treated as a lapsed login
                        // and handled by retrying after auto-login.
                        int ossFileFlag = httpResult.getCode();
                        if (ossFileFlag == 1) {
                            OssFileInfoBean fileInfoBean = httpResult.getData();
                            String feedBackName = fileInfoBean.getFileName();
                            SharedPreferencesUtil.Save("feedBackName", feedBackName);
                            SharedPreferencesUtil.Save("callBack", fileInfoBean.getCallBack());
                            String feedBackKey = fileInfoBean.getObjectKey();
                            // Unlike the trade variants, the feedback prefix is saved and used as
                            // returned, with no placeholders substituted.
                            SharedPreferencesUtil.Save("feedBackKey", feedBackKey);
                            int size = mImages.size();
                            for (int i = 0; i < size; i++) {
                                // Every "num" in the name template becomes the image's index, so
                                // with a template such as "fb_num.jpg" the third image (i = 2) is
                                // stored as prefix + "fb_2.jpg".
                                String key = feedBackName.replace("num", String.valueOf(i));
                                if (mImages.get(i).getSize() > 200 * 1024) {//文件超过200k则压缩
                                    File file = null;
                                    // If compression throws IOException the original path is
                                    // uploaded instead, so a failed compression never drops an
                                    // image from the batch.
                                    try {
                                        file = new Compressor(activity).compressToFile(new File(mImages.get(i).getPath()));

                                        // Each upload is started in turn inside the loop with kind
                                        // 1, its index i and the shared dialog; the object key is
                                        // the server prefix followed by the per-index name.
                                        up.asyncPutImage(feedBackKey + key, file.getPath(), 1, i, dialog);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        up.asyncPutImage(feedBackKey + key, mImages.get(i).getPath(), 1, i, dialog);
                                    }
                                } else {
                                    up.asyncPutImage(feedBackKey + key, mImages.get(i).getPath(), 1, i, dialog);

                                }
                            }
                        } else if (ossFileFlag == -1006) {
                            // Auto-login re-runs this overload with the same images, uploader, id
                            // and dialog, which posts a new getOssFileInfo request; the dialog
                            // stays open meanwhile.
                            LoginUtil.getInstance().autoLogin(activity, () -> getOssFileInfo(activity, mImages, up, id, dialog));
                        } else {
                            dialog.dismiss();
                            ToastUtil.show(httpResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Trade-image variant: sends type "uTradeImg" with id 0 and no dialog, so uploads receive null
     * and a refused request shows at most a toast.
     */
    public static void getOssFileInfo(Activity activity, List<ImageItem> mImages, UpLoadImage up, String id) {

        MyHttp http = new MyHttp();
        http.json.put("type", "uTradeImg");
        http.json.put("id", 0);
        http.post("getOssFileInfo", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String ossFileResult;
                if (response != null) {
                    ossFileResult = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(ossFileResult)) {
                        Gson gson = new Gson();
                        HttpResult<OssFileInfoBean> httpResult = gson.fromJson(ossFileResult, new TypeToken<HttpResult<OssFileInfoBean>>() {
                        }.getType());
                        int ossFileFlag = httpResult.getCode();
                        if (ossFileFlag == 1) {
                            OssFileInfoBean fileInfoBean = httpResult.getData();
                            String chatName = fileInfoBean.getFileName();
                            SharedPreferencesUtil.Save("chatName", chatName);
                            SharedPreferencesUtil.Save("callBack", fileInfoBean.getCallBack());
                            // The prefix has {date} replaced by the current day in yyyy-MM-dd form
                            // and {tradeId} by id; for example a template "t/{tradeId}/" with id
                            // "42" gives "t/42/".
                            String objectKey = fileInfoBean.getObjectKey().replace("{date}", DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd")).replace("{tradeId}", id);
                            // The saved chatKey is the raw template, not the substituted prefix
                            // used for the uploads below.
                            SharedPreferencesUtil.Save("chatKey", fileInfoBean.getObjectKey());
                            int size = mImages.size();
                            for (int i = 0; i < size; i++) {
                                // {role} is always "1". The index is added to the millisecond read
                                // here, so images in one batch get distinct names.
                                String key = chatName.replace("{timestamp}", (System.currentTimeMillis() + i) + "").replace("{role}", "1");
                                if (mImages.get(i).getSize() > 200 * 1024) {//文件超过200k则压缩
                                    File file = null;
                                    try {
                                        file = new Compressor(activity).compressToFile(new File(mImages.get(i).getPath()));

                                        // Upload kind 0 with a null dialog; compression and the
                                        // fallback on IOException follow the same 200 KB rule as
                                        // the feedback variant.
                                        up.asyncPutImage(objectKey + key, file.getPath(), 0, i, null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        up.asyncPutImage(objectKey + key, mImages.get(i).getPath(), 0, i, null);
                                    }
                                } else {
                                    up.asyncPutImage(objectKey + key, mImages.get(i).getPath(), 0, i, null);

                                }
                            }
                        } else if (ossFileFlag == -1006) {
                            // Retries this trade-image overload with its original arguments once
                            // auto-login finishes.
                            LoginUtil.getInstance().autoLogin(activity, () -> getOssFileInfo(activity, mImages, up, id));
                        } else {
                            ToastUtil.show(httpResult.getMsg());
                        }
                    }
                }
            }

            // Request failures are dropped here: no toast and no retry.
            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * Audio variant: uploads the single file at path file under type "uTradeAmr", with second
     * filling {second} in the name; the file is never compressed.
     */
    public static void getOssFileInfo(Activity activity, String file, int second, UpLoadImage up, String id) {

        MyHttp http = new MyHttp();
        http.json.put("type", "uTradeAmr");
        http.json.put("id", 0);
        http.post("getOssFileInfo", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                String ossFileResult;
                if (response != null) {
                    ossFileResult = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!TextUtils.isEmpty(ossFileResult)) {
                        Gson gson = new Gson();
                        HttpResult<OssFileInfoBean> httpResult = gson.fromJson(ossFileResult, new TypeToken<HttpResult<OssFileInfoBean>>() {
                        }.getType());
                        int ossFileFlag = httpResult.getCode();
                        if (ossFileFlag == 1) {
                            OssFileInfoBean fileInfoBean = httpResult.getData();
                            String chatName = fileInfoBean.getFileName();
                            SharedPreferencesUtil.Save("amrName", chatName);
                            SharedPreferencesUtil.Save("callBack", fileInfoBean.getCallBack());
                            // Same {date} and {tradeId} substitution as the trade-image prefix;
                            // amrKey below again saves the unsubstituted template.
                            String objectKey = fileInfoBean.getObjectKey().replace("{date}", DateUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd")).replace("{tradeId}", id);
                            SharedPreferencesUtil.Save("amrKey", fileInfoBean.getObjectKey());

                            // One timestamp is read for the single file and {role} is fixed to
                            // "1"; with second = 12, a name "{timestamp}_{role}_{second}.amr"
                            // becomes the current milliseconds followed by "_1_12.amr".
                            String key = chatName.replace("{timestamp}", System.currentTimeMillis() + "").replace("{role}", "1").replace("{second}", second + "");
                            // Upload kind 2 with index 0 and no dialog, since only one file is
                            // sent.
                            up.asyncPutImage(objectKey + key, file, 2, 0, null);

                        } else if (ossFileFlag == -1006) {
                            // Retries this audio overload with the same file, duration, uploader
                            // and id after auto-login.
                            LoginUtil.getInstance().autoLogin(activity, () -> getOssFileInfo(activity, file, second, up, id));
                        } else {
                            ToastUtil.show(httpResult.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }


}
