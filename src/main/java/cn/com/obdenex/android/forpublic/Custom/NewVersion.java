/*
 * Downloads an APK with RxDownloadUtil while a non-cancelable progress dialog shows each progress
 * string, then hands the saved file to the system installer. The observer closes the dialog on
 * error and on completion; on completion the file is looked up again under Config.FILE and
 * installed only if it exists, otherwise a failure toast is shown.
 */
package cn.com.obdenex.android.forpublic.Custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.com.obdenex.android.forpublic.Global.Config;
import cn.com.obdenex.android.forpublic.Utils.RxDownloadUtil;
import cn.com.obdenex.android.forpublic.Utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 下载新版本APK, 下载完成后调起系统安装界面
 */
public class NewVersion {

    private Activity activity;
    private ProgressDialog progressDialog;

    public NewVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * The file goes to Config.FILE under a name made from versionName. Progress is shown in a
     * dialog that stays up until the download ends.
     */
    public void downLoadNewApk(String url, String versionName) {
        // The name depends only on versionName, e.g. "2.1" gives forpublic_2.1.apk.
        final String fileName = "forpublic_" + versionName + ".apk";
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setMessage("0%");
        // Back does not close it; only onError or onComplete dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new RxDownloadUtil.Builder(url, fileName).downloadFile(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String progress) {
                // Each progress string replaces the message as given, starting from the initial
                // "0%".
                progressDialog.setMessage(progress);
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                ToastUtil.show("下载失败: " + e.getMessage());
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
                // The path is rebuilt from Config.FILE and fileName, so it has to match where
                // RxDownloadUtil writes; a missing file is reported as a failed download.
                File apk = new File(Config.FILE, fileName);
                if (apk.exists()) {
                    install(apk);
                } else {
                    ToastUtil.show("下载失败");
                }
            }
        });
    }

    private void install(File apk) {
        // The file goes out as a content URI from the FileProvider with this authority, whose
        // configured paths must cover Config.FILE or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, "com.jiuwen.public.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the file behind that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
