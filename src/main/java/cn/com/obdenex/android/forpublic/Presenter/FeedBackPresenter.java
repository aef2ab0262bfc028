/*
 * Submits a feedback entry and then uploads its pictures, with a loading dialog shown during the
 * call. The request carries the text, the device maker and model, the stored userId, the action
 * type and the phone. On code 1 with no pictures, it toasts the server message and replaces the
 * current screen with FeedBackList. With pictures, it either asks UpLoadPresenter for upload
 * settings when no feedBackName template is stored, or builds object keys from the stored template
 * and prefix and uploads each picture through UpLoadImage. Code -1006 triggers auto-login and
 * resubmits with the same arguments; other failures dismiss the dialog, and a non-success code
 * also toasts its message.
 */
package cn.com.obdenex.android.forpublic.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Bean.ImageItem;
import cn.com.obdenex.android.forpublic.Custom.LoadingDialog;
import cn.com.obdenex.android.forpublic.Http.MyHttp;
import cn.com.obdenex.android.forpublic.Interface.LoginCall;
import cn.com.obdenex.android.forpublic.Interface.MyApiResponseCallback;
import cn.com.obdenex.android.forpublic.Utils.LoginUtil;
import cn.com.obdenex.android.forpublic.Utils.SharedPreferencesUtil;
import cn.com.obdenex.android.forpublic.Utils.UpLoadImage;
import cn.com.obdenex.android.forpublic.activity.FeedBackList;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FeedBackPresenter {

    public static void feedBack(final Activity activity, final String contenString, final int type, final String phone, final List<ImageItem> allSelectedPicture, final UpLoadImage loadImage) {
        LoadingDialog loadingDialog = LoadingDialog.build(activity);
        loadingDialog.setLoadingTitle("反馈提交中");
        loadingDialog.show();
        MyHttp request = new MyHttp();
        request.json.put("content", contenString);
        request.json.put("phoneParam", Build.MANUFACTURER + " " + Build.MODEL);
        // A stored userId is sent as is; without one, the long default 0 is sent.
        long userId = (long) SharedPreferencesUtil.Obtain("userId", (long) 0);
        request.json.put("userId", userId);
        request.json.put("actionType", type);
        request.json.put("phone", phone);
        request.post("feedBack", new MyApiResponseCallback() {
            @Override
            public void OnSuccess(ApiResponse response) {
                if (response != null) {
                    String jsonString = new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING);
                    if (!jsonString.isEmpty()) {
                        JSONObject object = JSONObject.parseObject(jsonString);
                        if (object.getIntValue("code") == 1) {
                            // The new feedback's id, taken from data.id, is used to name the
                            // uploaded pictures.
                            int feedId = object.getJSONObject("data").getIntValue("id");
                            // On the picture paths the loading dialog is passed on to the upload
                            // code and is not dismissed here.
                            if (allSelectedPicture.size() > 0) {
                                // The success message goes to the uploader through setMsg instead
                                // of being toasted here.
                                loadImage.setMsg(object.getString("msg"));
                                if (SharedPreferencesUtil.Obtain("feedBackName", "").toString().isEmpty()) {
                                    // When no feedBackName template is stored, getOssFileInfo
                                    // receives the pictures, the uploader, the feed id and the
                                    // dialog.
                                    UpLoadPresenter.getOssFileInfo(activity, allSelectedPicture, loadImage, feedId, loadingDialog);
                                } else {
                                    int size = allSelectedPicture.size();
                                    String key = SharedPreferencesUtil.Obtain("feedBackName", "").toString();
                                    // Worked example: a stored "9-num.jpg" with feedId 57 keeps
                                    // "-num.jpg" from the first dash, and the next line turns it
                                    // into "57-num.jpg".
                                    key = key.substring(key.indexOf("-"), key.length());
                                    key = feedId + key;
                                    for (int i = 0; i < size; i++) {
                                        // "num" in the name template is replaced by the picture index
                                        String name = key.replace("num", String.valueOf(i));
                                        String objectKey = SharedPreferencesUtil.Obtain("feedBackKey", "").toString();
                                        // Each name is appended to the stored feedBackKey prefix,
                                        // so index 1 gives the prefix followed by "57-1.jpg".
                                        objectKey = objectKey + name;
                                        // Pictures whose getSize exceeds 512000 are compressed
                                        // with Compressor first, and the compressed file's path is
                                        // uploaded.
                                        if (allSelectedPicture.get(i).getSize() > 512000) {
                                            try {
                                                File newFile = new Compressor(activity).compressToFile(new File(allSelectedPicture.get(i).getPath()));
                                                loadImage.asyncPutImage(objectKey, newFile.getPath(), 1, i, loadingDialog);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // On IOException the original file path is uploaded
                                                // instead, so a failed compression still uploads the
                                                // picture.
                                                loadImage.asyncPutImage(objectKey, allSelectedPicture.get(i).getPath(), 1, i, loadingDialog);
                                            }

                                        } else {
                                            loadImage.asyncPutImage(objectKey, allSelectedPicture.get(i).getPath(), 1, i, loadingDialog);
                                        }
                                    }
                                }
                            } else {
                                // Without pictures the flow ends here: it toasts, opens
                                // FeedBackList and finishes this screen, so back does not return
                                // to the form.
                                Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                activity.startActivity(new Intent(activity, FeedBackList.class));
                                activity.finish();
                            }


                        } else if (object.getIntValue("code") == -1006) {
                            // The dialog is dismissed before auto-login because the retried
                            // feedBack call builds and shows a new dialog of its own.
                            loadingDialog.dismiss();
                            LoginUtil.getInstance().autoLogin(activity, new LoginCall() {
                                @Override
                                public void autoLogin() {
                                    // The retry resubmits the whole entry and reads userId from
                                    // preferences again.
                                    feedBack(activity, contenString, type, phone, allSelectedPicture, loadImage);
                                }
                            });
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onException(Exception e) {
                loadingDialog.dismiss();
            }
        });
    }
}
