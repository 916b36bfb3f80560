/*
 * Checks the server for a newer app version, downloads the package to external storage or the
 * app's files directory, and opens the system installer. checkUpdate must succeed before download,
 * because it stores the parsed reply in info and download reads info.url from there. download
 * picks the target path, posts a progress notification and runs downloadAPK on a new thread. That
 * thread reports back only through handler messages, so the failure notification and the install
 * run on the handler's thread. The notification, its pending intent and the byte counters are
 * fields shared between these steps.
 */
package com.meldarix.kuaixiu.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.litesuits.android.log.Log;
import com.litesuits.common.utils.ConnectUtil;
import com.litesuits.common.utils.MemInfo;
import com.litesuits.http.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateViewModel extends ViewModelBase {
    private Context context;
    /**
     * Subdirectory created under the chosen storage root; only the external-storage branch places
     * the package file inside it.
     */
    private String apkPath = "/.gsh";
    /**
     * Full path of the package file, set by download before the thread starts and read again by
     * the SUCCESS branch of handler.
     */
    private String downPath = "";
    private String apkName = "kuaixiushifu.apk";
    private String appName;

    private static final int ERROR = 1;
    private static final int SUCCESS = 2;
    private static final int VALIDATIONERROR = 4;
    /**
     * Content-Length of the response, or -1 when the server sends none, in which case no progress
     * updates are posted.
     */
    private int fileSize;
    private int downLoadFileSize;
    /**
     * Last 5 percent step already shown in the notification.
     */
    private int downCount;
    /**
     * Built in download and then updated by downloadAPK and by the ERROR branch, so all states
     * appear under the one notification id.
     */
    private Notification nf;
    private PendingIntent pi;
    private InputStream downapk_is = null;
    private Info info;


    /**
     * Server reply to the version check: isNew decides the callback, and url is the package
     * address that download fetches.
     */
    static class Info implements Serializable {
        public boolean isNew;
        public String url;
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs this object;
     * the download thread posts here so notification and activity work run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    // ERROR rewrites the notification already shown under the same id with a
                    // failure text, keeping its icon and flags.
                    pi = PendingIntent.getActivity(context, 0, new Intent(), 0);
                    nf.setLatestEventInfo(context, appName + "自动更新", "下载失败,请重新下载", pi);
                    NotificationManager nm = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(R.id.notification_download, nf);
                    break;
                case SUCCESS:
                    installApk(downPath);
                    break;
                case VALIDATIONERROR:
                    Toast.makeText(context, "网络异常，请检查您的网络!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Checked after every chunk in downloadAPK; when false the loop ends and the bytes read so far
     * are returned.
     */
    private boolean down_flag = true;


    /**
     * Sends the current version and a device header; on success the parsed reply replaces info for
     * download to use. hasNew is called only when the reply's isNew is false, and failures are
     * only logged, leaving info as it was.
     */
    public void checkUpdate(String version, final UpdateResponse updateResponse) {
        execute(new Request("https://203.0.113.10:9480/api/system/version").addUrlParam("version", version).addHeader("device", "MASTER"), new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                info = apiResult.getModel(Info.class);
                if (!info.isNew) {
                    updateResponse.hasNew();
                }
            }

            @Override
            protected void onFailure(int code) {
                Log.d("tag", code + "");
            }
        });
    }

    public interface UpdateResponse {
        public void hasNew();
    }

    public CheckUpdateViewModel(Context context) {
        this.context = context;
        appName = context.getString(R.string.app_name);
    }

    /**
     * Makes the file readable by all, then, if it exists, removes the progress notification and
     * hands it to the package installer through an ACTION_VIEW intent with the package-archive
     * type; a missing file ends without any message.
     */
    public void installApk(String fileStr) {
        // chmod runs again here because downloadAPK deletes and recreates the file, which drops
        // any mode set before the download.
        runCommand(fileStr);
        File file = new File(fileStr);
        if (file.exists()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(R.id.notification_download);
            context.startActivity(installIntent);
        }
    }

    public void download() {
        // Without an active connection nothing happens: no toast, notification or thread.
        if (ConnectUtil.isActive(context)) {

            // Resetting downCount makes the first chunk of the new download post a progress
            // update.
            downCount = 0;
            String bufName;//sd卡路径
            long size;//sd卡可用存储
            long mem_size; //内存可用存储

            if (MemInfo.checkSDCard()) {//判断sd卡是否存在
                bufName = MemInfo.getExternalStoragePath();
                size = MemInfo.getAvailableStore(bufName);
                // Free external space above 10, in whatever unit MemInfo returns, keeps the
                // package on external storage; otherwise internal memory is tried with the same
                // threshold.
                if (size > 10) {
                    createDirectory(bufName + apkPath);
                    downPath = MemInfo.getExternalStoragePath() + "/" + apkPath + "/"
                            + apkName;
                } else {//内存存储空间
                    //获取可用内存大小
                    mem_size = MemInfo.getMem_UnUsed(context);
                    // Gives up with a toast when internal memory is also at or below 10, before
                    // any notification or thread is started.
                    if (mem_size <= 10) {
                        Toast.makeText(context,
                                "下载失败，手机卡或机身内存空间不足无法下载", Toast.LENGTH_LONG)
                                .show();
                        return;
                    } else {
                        // Creates the empty package file in the private files directory in
                        // world-readable mode; downPath below points at this same file, not into
                        // the .gsh directory.
                        try {
                            context.openFileOutput(apkName,
                                    Context.MODE_WORLD_READABLE).close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        createDirectory(context.getFilesDir().getPath() + apkPath);
                        downPath = context.getFilesDir().getPath() + "/" + apkName;
                        runCommand(downPath);
                    }
                }
            } else {
                // With no SD card the package goes to internal storage with no free-space check.
                try {
                    context.openFileOutput(apkName,
                            Context.MODE_WORLD_READABLE).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                createDirectory(context.getFilesDir().getPath() + apkPath);
                downPath = context.getFilesDir().getPath() + "/" + apkName;
                runCommand(downPath);
            }

            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A fresh notification showing 0% is posted before the thread starts.
            nf = new Notification();
            pi = PendingIntent.getActivity(context, 0, new Intent(), 0);
            nf.tickerText = context.getString(R.string.app_name) + "自动更新";
            nf.icon = R.drawable.ic_launcher;
            nf.flags |= Notification.FLAG_AUTO_CANCEL;
            nf.setLatestEventInfo(context, context.getString(R.string.app_name) + "自动更新",
                    "已下载：0%", pi);
            nm.notify(R.id.notification_download, nf);

            // A positive byte count starts installation. On failure downloadAPK sends ERROR itself
            // and returns -1, and an empty body returning 0 sends nothing. If info is still null
            // because checkUpdate has not succeeded, reading info.url throws inside the try and
            // ERROR is sent here.
            new Thread() {
                public void run() {
                    try {
                        int i = downloadAPK(context, info.url, downPath);
                        if (i > 0) {
                            handler.sendEmptyMessage(SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * Streams url into targetFile, replacing any existing file, and returns the bytes written, or
     * -1 after sending ERROR when anything throws. Both streams are closed in finally; the
     * connection is disconnected only on the error path.
     */
    public int downloadAPK(Context context, String url, String targetFile) {
        URL url_downAPK = null;
        HttpURLConnection httpConnection_downAPK = null;
        FileOutputStream fos = null;
        try {
            url_downAPK = new URL(url);
            httpConnection_downAPK = (HttpURLConnection) url_downAPK
                    .openConnection();
            // Times are in milliseconds: 4 s to connect and 40 s per read; exceeding either throws
            // into the catch.
            httpConnection_downAPK.setConnectTimeout(4000);
            httpConnection_downAPK.setReadTimeout(40000);
            downapk_is = httpConnection_downAPK.getInputStream();
            fileSize = httpConnection_downAPK.getContentLength();

            if (httpConnection_downAPK.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail");
            }

            File file = new File(targetFile);
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            } else {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            downLoadFileSize = 0;
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = downapk_is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downLoadFileSize += len;
                // Reports in roughly 5 percent steps: with fileSize 100000, the first 1024-byte
                // chunk shows 1% and sets downCount to 5. The next update waits until the
                // percentage minus 5 exceeds 5, at 11%, then 16%, 21% and so on. The 100L keeps
                // the product in long, since downLoadFileSize * 100 in int overflows past about 21
                // MB.
                if (fileSize > 0 && (downCount == 0 || downLoadFileSize * 100L / fileSize - 5 > downCount)) {
                    downCount += 5;
                    nf.setLatestEventInfo(context, "正在下载", downLoadFileSize * 100L
                            / fileSize + "%", pi);
                    NotificationManager nm = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(R.id.notification_download, nf);
                }
                if (!down_flag) {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            handler.sendEmptyMessage(ERROR);
            if (httpConnection_downAPK != null) {
                httpConnection_downAPK.disconnect();
            }
            return -1;
        } finally {
            try {
                if (downapk_is != null) {
                    downapk_is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downLoadFileSize;
    }

    /**
     * Creates every missing directory on path and returns path unchanged, whether or not mkdirs
     * succeeded.
     */
    public String createDirectory(String path) {

        File file = new File(path);

        if (!file.isDirectory()) {

            file.mkdirs();

        }

        return path;

    }

    /**
     * Runs chmod 755 in a child process and waits for it, making the file readable and executable
     * by everyone. Returns false only when starting or waiting throws; the exit status of chmod is
     * not examined. The process is destroyed in finally either way.
     */
    public static boolean runCommand(String mFilePath) {

        String command = "chmod 755 " + mFilePath;

        Runtime runtime = Runtime.getRuntime();

        Process proc = null;

        try {

            proc = runtime.exec(command);

            proc.waitFor();

        } catch (Exception e) {

            return false;

        } finally {

            if (null != proc)
                try {

                    proc.destroy();

                } catch (Exception e) {

                }

        }

        return true;

    }

}
