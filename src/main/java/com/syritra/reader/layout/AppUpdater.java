/*
 * Downloads an update APK from a URL into the external "download" folder while a dialog shows a
 * progress bar, then hands the file to the system installer. startDownload stores the file name
 * and URL in params, shows the dialog and starts a background thread. That thread shares progress,
 * downloadDir and cancelled with the UI thread and reports through the handler: MSG_PROGRESS moves
 * the bar and MSG_INSTALL calls installApk. The Cancel button only sets cancelled, which the loop
 * checks after each written chunk.
 */
package com.syritra.reader.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 最新版本下载更新
 * 将下载窗口、下载进度条、下载后安装等代码封装在内
 */
public class AppUpdater {
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_INSTALL = 2;
    private Dialog dialog;
    private ProgressBar progressBar;
    /**
     * Written by the download thread and read by the handler; a percentage from 0 to 100 when the
     * server reports a content length.
     */
    private int progress;
    private Context context;
    /**
     * Filled by startDownload: "name" is the target file name and "url" the source; the download
     * thread and installApk both read it.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Set by the download thread before any MSG_INSTALL is posted, so installApk can build the
     * file path from it.
     */
    private String downloadDir;
    private boolean cancelled = false;
    private ProgressDialog progressDialog = null;

    /**
     * A no-argument Handler binds to the looper of the thread that creates this object. Construct
     * AppUpdater on the main thread so that bar updates and the installer launch run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    progressBar.setProgress(progress);
                    break;

                case MSG_INSTALL:
                    installApk();
                    break;
            }
        }
    };

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Builds and shows a dialog, so call it on the UI thread. The dialog ignores the back key, so
     * Cancel is the only way to close it before the thread ends.
     */
    public void startDownload(String url) {
        params.put("name", "shucong.apk");
        params.put("url", url);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        View downloadView = LayoutInflater.from(context).inflate(
                R.layout.app_update_progress, null);
        progressBar = (ProgressBar) downloadView
                .findViewById(R.id.update_progress);
        builder.setView(downloadView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        new DownloadThread().start();
    }

    /**
     * Reached through the handler once the loop hits end of stream. It returns quietly if the file
     * is not there.
     */
    private void installApk() {
        // apk文件地址
        File apkfile = new File(downloadDir, params.get("name"));
        if (!apkfile.exists()) {
            return;
        }
        // 安装新版本
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            // 修改文件权限
            String[] command = {"chmod", "644", apkfile.toString()};
            // Makes the file world-readable so the installer, running as another app, can open it
            // through a file URI. Failures are ignored and the process is not waited for.
            new ProcessBuilder(command).start();
        } catch (IOException e) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, "com.syritra.reader.provider." + App.getChannel(), apkfile);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags, so each branch ends with exactly the one flag
            // it sets.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The installer is started only if some activity resolves the intent; otherwise nothing
        // happens and no message is shown.
        if (context.getPackageManager().queryIntentActivities(i, 0).size() > 0) {
            context.startActivity(i);
        }
    }

    private class DownloadThread extends Thread {
        public void run() {
            try {
                // 判断SD卡是否已挂载
                String storageState = Environment.getExternalStorageState();
                // Without mounted external storage nothing is downloaded, no install message is
                // posted, and the thread just closes the dialog.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    String sdcardPath = Environment
                            .getExternalStorageDirectory()
                            + "/";
                    downloadDir = sdcardPath + "download";

                    URL url = new URL(params.get("url"));
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // HttpURLConnection returns -1 here when the server sends no length.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        // mkdir creates only this last folder; its parent is the external storage
                        // root.
                        file.mkdir();
                    }
                    File apkFile = new File(downloadDir, params.get("name"));
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    // Progress is computed and posted before the end check. For example, 51200 of
                    // 102400 bytes gives (0.5 * 100) = 50. On the final pass read returns -1 and
                    // count drops by one before the install message.
                    do {
                        int numread = is.read(buffer);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        if (numread <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(MSG_INSTALL);
                            break;
                        }
                        // 写入文件
                        fos.write(buffer, 0, numread);
                    } while (!cancelled);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ToastUtils.showShortToastSafe("下载失败");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShortToastSafe("下载失败");
            }
            // Reached after success, cancellation, unmounted storage or an IO failure, so the
            // dialog always closes on these paths.
            dialog.dismiss();
        }
    }

}
