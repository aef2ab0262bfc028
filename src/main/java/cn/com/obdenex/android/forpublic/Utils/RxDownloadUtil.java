/*
 * Downloads one URL with OkHttp into a file under the Config.FILE directory and reports progress
 * through an RxJava Observable as percentage strings. Builder keeps one static RxDownloadUtil and
 * overwrites its URL and file name each time a Builder is constructed. The Observable's body reads
 * those fields only when it is subscribed, so downloadFile uses the values set most recently. The
 * download runs on the io scheduler, and the observer receives events on the Android main thread.
 */
package cn.com.obdenex.android.forpublic.Utils;

import cn.com.obdenex.android.forpublic.Global.Config;

import com.alibaba.sdk.android.ams.common.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 利用RxJava+OKHttp实现的文件下载工具帮助类
 */
public class RxDownloadUtil {

    private final String filePath = Config.FILE;

    private Observable<String> downloadObservable;
    private String downloadUrl = "";
    private String fileName = "";

    /**
     * Created by the first Builder and reused by every later one. Two downloads set up before
     * either subscribes therefore both use the last URL and name.
     */
    private static RxDownloadUtil rxDownloadUtil;

    public RxDownloadUtil(String url, String name) {
        downloadUrl = url;
        fileName = name;
        initObservable();
    }

    /**
     * 设置下载链接和文件名，并通过共享的下载实例发起下载
     */
    public static class Builder {

        public Builder(String url, String name) {
            if (rxDownloadUtil == null) {
                rxDownloadUtil = new RxDownloadUtil(url, name);
            }
            rxDownloadUtil.downloadUrl = url;
            rxDownloadUtil.fileName = name;
        }

        public void downloadFile(Observer<String> observer) {
            rxDownloadUtil.downloadObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 创建下载用的被观察者，下载进度以百分比字符串发出
     */
    private void initObservable() {

        // Built with Observable.create, so nothing runs until something subscribes, and each
        // subscription sends a new request. An empty URL or file name ends the stream with an
        // error before any directory or network work is done.
        downloadObservable = Observable.create(emitter -> {

            if (StringUtil.isEmpty(downloadUrl)) {
                emitter.onError(new Exception("下载链接不合法!"));
                return;
            }
            if (StringUtil.isEmpty(fileName)) {
                emitter.onError(new Exception("文件名不合法!"));
                return;
            }

            File file = new File(filePath);
            if (!file.exists()) {//判断父文件夹是否存在
                file.mkdirs();
            }
            File file1 = new File(filePath, fileName);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(downloadUrl).build();
            InputStream is = null;
            byte[] buf = new byte[1024];
            int len = 0;
            FileOutputStream fos = null;

            try {
                Response response = client.newCall(request).execute();
                // A non-successful response writes no file, emits no progress and ends with an error.
                if (response.isSuccessful()) {
                    // contentLength is -1 when the server sends no length. In that case the total
                    // > 0 check skips every percentage update, and the observer sees only "0%".
                    // With a total of 2048 and two 1024-byte reads, the observer gets "0%", "50%",
                    // then "100%".
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file1);
                    long sum = 0;
                    emitter.onNext("0%");
                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        if (total > 0) {
                            // sum is a long, so sum * 100 does not overflow int on large files.
                            // Integer division rounds down: 1000 of 3000 bytes gives "33%".
                            emitter.onNext(String.valueOf((sum * 100) / total) + "%");
                        }
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();

                } else {
                    response.close();
                    emitter.onError(new Exception("HTTP " + response.code()));
                }

            } catch (IOException e) {

                emitter.onError(e);//失败

            } finally {

                // Closes the streams whatever happened above, so an IOException in the middle of
                // the copy still releases them. Errors raised while closing are ignored.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {

                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {

                }

            }
            emitter.onComplete();//完成

        });

    }

}
