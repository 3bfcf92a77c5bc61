/*
 * Runs as an IntentService. Each start reads a download URL and the latest version name from
 * preferences, then downloads the package into the public Downloads directory under a fixed file
 * name. The download is skipped when the file already there is the latest version and passes the
 * update check against the installed version. Progress, completion and failure go as messages to a
 * Handler, which turns them into broadcasts; completion and failure also stop the service. The
 * static installApk opens the package installer on that same file.
 */
package com.newland.satrpos.starposmanager.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.FileProvider;

import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.alberix.huilaidian.merchant.utils.VersionUtils;

//apk升级后台服务
public class AppUpdateService extends IntentService {
    /**
     * Written on the worker thread and read by the handler when the message runs, so a broadcast
     * carries the latest value rather than the one current at send time.
     */
    private int downloadProgress = 0;
    private String apkUrl;
    private String latestVersionName;

    public AppUpdateService() {
        super("AppUpdateService");
    }

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Download finished: ask receivers to install, then stop the service.
                case 0x4444444: //下载完成
                    Intent intent1 = new Intent();
                    intent1.setAction("com.alberix.huilaidian.merchant.action_install");
                    sendBroadcast(intent1);
                    stopSelf();
                    break;
                case 0x5555555://下载异常
                    Intent intent2 = new Intent();
                    intent2.setAction("com.alberix.huilaidian.merchant.action_download_error");
                    sendBroadcast(intent2);
                    stopSelf();
                    break;
                // Progress update: the whole percent goes out as an integer extra.
                case 0x3333333:
                    Logger.d("下载进度>>>>>>>>>>" + downloadProgress);
                    Intent intentR = new Intent();
                    intentR.putExtra("com.alberix.huilaidian.merchant.extra_integer", downloadProgress);
                    intentR.setAction("com.alberix.huilaidian.merchant.action_refresh_progressbar");
                    sendBroadcast(intentR);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * The file name here must match the one written by downloadApk.
     */
    public static void installApk(Context mContext) {
        Logger.d("开始安装>>>>>>>>>>>>>>>");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Huilaidian.apk");
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the given context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0使用
            // FileProvider only hands out URIs for an authority that matches a provider declared
            // by the app.
            uri = FileProvider.getUriForFile(mContext, "com.alberix.huilaidian.merchant", file); //创建共享Uri
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标文件临时授权
        } else
            uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Runs on the IntentService worker thread. The directory checks throw IllegalStateException,
     * which the IOException handler below does not catch, so no error broadcast is sent in those
     * cases.
     */
    private void downloadApk(String mApkUrl) {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir == null) {
            throw new IllegalStateException("Failed to get external storage public directory");
        } else if (!downloadDir.exists()) {
            if (!downloadDir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + downloadDir.getAbsolutePath());
            }
        } else if (!downloadDir.isDirectory()) {
            throw new IllegalStateException(downloadDir.getAbsolutePath() + " already exists and is not a directory");
        }
        File file = new File(downloadDir, "Huilaidian.apk");
        String apkFilePath = file.getAbsolutePath();
        // A cached file is reused only if the system can parse it as a package. It must also pass
        // VersionUtils.needUpdate against the installed version and equal latestVersionName,
        // ignoring case. Otherwise it is downloaded again and overwritten.
        if (file.exists()) {//如果已存在，先进行版本对比
            PackageInfo info = getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String oldVersion = AmountFormatter.getApkPackageInfo(apkFilePath, this).versionName; //下载到缓存的版本
                String currentVersion = AmountFormatter.getVersionName(this);                //本地安装的版本
                if (VersionUtils.INSTANCE.needUpdate(oldVersion, currentVersion)) {//缓存的新版本
                    // An empty latestVersionName, the preference default, never matches, so the
                    // download goes ahead.
                    if (oldVersion.compareToIgnoreCase(latestVersionName) == 0) {//是最新版本
                        Logger.d("本地已存在新版本>>>>>>>>>>>>>>>");
                        Intent intent1 = new Intent();
                        intent1.setAction("com.alberix.huilaidian.merchant.action_install");
                        sendBroadcast(intent1);
                        return;
                    }
                }
            }
        }
        HttpURLConnection con = null;
        InputStream ins = null;
        FileOutputStream outStream = null;
        try {
            con = (HttpURLConnection) new URL(mApkUrl).openConnection();
            long contentLength = 0;
            // The prefix check is case-sensitive; only URLs starting with lowercase "https" get
            // the custom SSL socket factory and hostname verifier.
            if (mApkUrl.startsWith("https")) {//如果是https请求
                HttpsURLConnection connection = (HttpsURLConnection) con;
                // 设置SSLContext
                connection.setSSLSocketFactory(AmountFormatter.getSslContext().getSocketFactory());
                // The verifier only delegates to the platform default hostname check.
                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);//按默认规则校验主机名
                    }
                });
                connection.connect();
                // getContentLength returns -1 when the server sends no length, in which case
                // progress stays 0 for the whole download.
                contentLength = connection.getContentLength();
                ins = connection.getInputStream();
            } else {//http 请求
                con.connect();
                contentLength = con.getContentLength();
                ins = con.getInputStream();
            }
            Logger.d("apk大小>>>>>>>" + contentLength);
            // Truncates any existing file at the same path.
            outStream = new FileOutputStream(file);//创建输出流准备装入数据
            byte[] buf = new byte[1024];
            int len = 0;
            long readTotal = 0;
            int progress = 0;
            while ((len = ins.read(buf)) != -1) {
                readTotal = readTotal + len;
                // Example: 512000 bytes read of 2048000 gives 25.
                progress = contentLength > 0 ? (int) (((float) readTotal / (float) contentLength) * 100) : 0;
                // Posting only when the whole percent changes limits progress broadcasts to about
                // one per percent.
                if (downloadProgress != progress) {
                    downloadProgress = progress;
                    Message msg = new Message();
                    msg.what = 0x3333333;
                    progressHandler.sendMessage(msg);
                }
                outStream.write(buf, 0, len);
            }
            ins.close();
            outStream.close();
            outStream.flush();
            Logger.d("下载完成>>>>>>>>>>>>>>>");
            Message msg = new Message();
            msg.what = 0x4444444;
            progressHandler.sendMessage(msg);
        } catch (IOException e) {
            // Network and file errors end here and lead to the error broadcast. A malformed or
            // empty URL also lands here, since MalformedURLException is an IOException.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 0x5555555;
            progressHandler.sendMessage(msg);
        } finally {
            try {
                // These closes cover early exits. On success the streams are already closed, and
                // closing them again has no effect.
                if (outStream != null) outStream.close();
            } catch (IOException ignored) {
            }
            try {
                if (ins != null) ins.close();
            } catch (IOException ignored) {
            }
            if (con != null) con.disconnect();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d("开启成功>>>>>>>>>>>>>>>>>>");
        // Both values are read fresh on each start, so the preferences must be written before the
        // service is started.
        apkUrl = PreferenceUtils.getString("com.newland.satrpos.starposmanager.download.apk", "");
        latestVersionName = PreferenceUtils.getString("com.alberix.huilaidian.merchant.app_version_name", "");
        downloadApk(apkUrl);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
