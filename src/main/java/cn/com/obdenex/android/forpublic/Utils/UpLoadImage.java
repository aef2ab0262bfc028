/*
 * Uploads a local file to an OSS bucket and reports the result through EventBus events that depend
 * on whether the upload is a chat image, a feedback image or audio. initOSS must run before
 * asyncPutImage, because it creates the client that asyncPutImage uses. It uses stored STS
 * credentials while they are still valid and otherwise a provider that fetches a token over the
 * network. A missing file, a finished upload and a failed upload each post an event carrying the
 * item position. For feedback, the upload at position number - 1 closes the loading dialog.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.app.Activity;

import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Custom.LoadingDialog;
import cn.com.obdenex.android.forpublic.Event.JiuWenEvent;
import cn.com.obdenex.android.forpublic.Event.MessageEvent;
import cn.com.obdenex.android.forpublic.Http.MyHttp;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传聊天图片、反馈图片或语音到阿里云OSS
 */
public class UpLoadImage {

    private Activity activity;

    private final String endpoint = Config.route("http://oss-cn-beijing.aliyuncs.com");
    private OSS oss;

    private String bucket = "imglx";

    // 上传类别：聊天、反馈、语音，决定上传结束后做相应的操作（关闭加载框，发送对应事件等）
    private final int CHAT = 0, FEEDBACK = 1, AUDIO = 2;

    private String callbackUrl = "";

    private OSSCredentialProvider credentialProvider;

    /**
     * The number of feedback images in one batch; the upload whose position equals number - 1
     * dismisses the dialog. The one-argument constructor leaves it at 0, so no non-negative
     * position matches and feedback uploads never dismiss the dialog.
     */
    private int number = 0;

    private String msg;

    public UpLoadImage(Activity activity) {
        this.activity = activity;
    }

    public UpLoadImage(Activity activity, int number) {
        this.activity = activity;
        this.number = number;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 获取一个OSS实例，并且设置用SharedPreferences保存的token，这里需要注意的是，这里的token
     * 有生命时间，当失效之后使用[credentialProvider]
     * [credentialProvider:UpLoadImage$STSGetter]是一个派生类，它是[OSSCredentialProvider]
     * 内置的对象，这个对象实现了[获取token:MyHttp#getFederationToken()]的步骤，
     * 它需要继承[OSSFederationCredentialProvider]类。
     */
    public void initOSS() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // overdue is the current time minus the stored "overdue" value in milliseconds, so it is
        // zero or negative only while that stored time has not yet passed. The 0L default makes it
        // positive when nothing is stored. For example, a stored value 10,000 ms after now gives
        // -10,000, and the stored token is used.
        long overdue = System.currentTimeMillis() - (long) SharedPreferencesUtil.Obtain("overdue",0l);

        if(!SharedPreferencesUtil.Obtain("accessKeyId","").toString().isEmpty()
                && overdue<=0){
            credentialProvider = new OSSStsTokenCredentialProvider(SharedPreferencesUtil.Obtain("accessKeyId","").toString(),
                    SharedPreferencesUtil.Obtain("accessKeySecret","").toString(),SharedPreferencesUtil.Obtain("securityToken","").toString());
        } else {
            // If no key ID is stored, or its time has passed, STSGetter fetches credentials when
            // they are needed.
            credentialProvider = new STSGetter();
        }

        oss = new OSSClient(activity, endpoint, credentialProvider, conf);
    }

    /**
     * 上传照片的方法，封装一下
     * @param objectKey 目标资源名称
     * @param fileName 上传照片路径
     * @param upType 上传类别（聊天、反馈、语音）
     * @param position 这条数据在RecyclerView中的位置
     * @param dialog 加载框：如果是反馈图片，点击发布时会有加载框，上传照片后关闭加载
     */
    public void asyncPutImage(String objectKey, final String fileName, final int upType,
                              final int position, final LoadingDialog dialog) {

        File file = new File(fileName);

        // A missing file is reported at once as a failure. Chat posts the chat failure event,
        // while feedback and audio both post the feedback failure event with position + 1.
        if (!file.exists()) {
            ToastUtil.show("当前文件未找到...");
            if (upType == CHAT) {//聊天上传失败
                EventBus.getDefault().post(new MessageEvent(position, 12));
            } else {//其他类别按反馈上传失败处理
                EventBus.getDefault().post(new JiuWenEvent(position + 1, 6));
            }
            return;
        }

        PutObjectRequest put = new PutObjectRequest(bucket,objectKey,fileName);

        String callBack = SharedPreferencesUtil.Obtain("callBack","").toString();
        // When a callback address is stored, OSS is asked to call it after the upload, with the
        // object key as the filename query parameter. OSS fills in ${object} in the body with the
        // object name. Without a stored address, the upload is sent with no callback.
        if(!callBack.isEmpty()){

            HashMap<String, String> callbackParam = new HashMap<>();
            callbackUrl = callBack + "?filename=" + objectKey;
            callbackParam.put("callbackUrl", callbackUrl);
            callbackParam.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callbackParam);

        }

        final int type = upType;

        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                        // On success, chat and audio post a MessageEvent for the position whose
                        // third value is 0 or 2. Feedback posts only for the image at position
                        // number - 1, and dismisses the dialog first, so earlier feedback images
                        // finish with no event.
                        switch (type){
                            case CHAT:
                                EventBus.getDefault().post(new MessageEvent(position,11,0));break;
                            case FEEDBACK:
                                if (position == number - 1) {
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new JiuWenEvent(position + 1, 5));
                                }break;
                            case AUDIO:
                                EventBus.getDefault().post(new MessageEvent(position, 11,2));break;
                        }

                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion, ServiceException serviceException) {

                        // On failure, unlike success, every feedback image posts its own failure
                        // event, but only position number - 1 dismisses the dialog.
                        switch (type){
                            case CHAT:
                                EventBus.getDefault().post(new MessageEvent(position, 12));break;
                            case FEEDBACK:
                                if (position == number - 1) {
                                    dialog.dismiss();
                                }
                                EventBus.getDefault().post(new JiuWenEvent(position + 1,6));break;
                            case AUDIO:
                                EventBus.getDefault().post(new MessageEvent(position, 12));break;
                        }

                    }
                });

    }

    /**
     * token失效时通过网络重新获取STS token
     */
    class STSGetter extends OSSFederationCredentialProvider{

        @Override
        public OSSFederationToken getFederationToken() {
            // The OSS client calls this when it needs credentials; each call creates a new MyHttp
            // and asks it for a token.
            return new MyHttp().getFederationToken();
        }

    }

}
