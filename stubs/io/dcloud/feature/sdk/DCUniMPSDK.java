// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: a host program with no
// mini-program runtime. Packages (wgt zips) are released to <files>/apps/<appId>/www, and built-in
// ones are copied from assets/apps/<appId>/www when first opened. Opening a mini-program records
// what was opened (getOpenedUniMPs) and shows DCUniMPActivity in the ":unimp0" process; events a
// mini-program would send are fired with fireUniMPEvent and reach the host's event callback.
package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPActivity;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OpenedUniMP> opened = new CopyOnWriteArrayList<>();
    private final Map<String, UniMP> running = new ConcurrentHashMap<>();
    private Context context;
    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;
    private IUniMPOnCloseCallBack closeCallBack;

    /** What one openUniMP call opened. */
    public static final class OpenedUniMP {
        public final String appId;
        public final String path;
        public final JSONObject extraData;

        OpenedUniMP(String appId, String path, JSONObject extraData) {
            this.appId = appId;
            this.path = path;
            this.extraData = extraData;
        }

        @Override
        public String toString() {
            return "OpenedUniMP{appId='" + appId + "', path='" + path + "', extraData=" + extraData + "}";
        }
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        // Always reports success on the next main-loop turn without starting any mini-program
        // runtime, unlike the SDK, whose start-up can fail.
        mainHandler.post(() -> callback.onInitFinished(true));
    }

    public IUniMP openUniMP(Context context, String appId) {
        return openUniMP(context, appId, new UniMPOpenConfiguration());
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) {
        if (this.context == null) this.context = context.getApplicationContext();
        if (!isExistsApp(appId)) {
            copyBuiltInApp(appId);
        }
        String page = configuration.redirectPath != null ? configuration.redirectPath : configuration.path;
        opened.add(new OpenedUniMP(appId, page, configuration.extraData));
        UniMP uniMP = new UniMP(appId, page);
        running.put(appId, uniMP);
        uniMP.showUniMP();
        return uniMP;
    }

    /** Every openUniMP so far, oldest first. */
    public List<OpenedUniMP> getOpenedUniMPs() {
        return Collections.unmodifiableList(opened);
    }

    /**
     * Sends an event from mini-program appId to the host's event callback, as the mini-program
     * would; the host answers through callback. False when no event callback is set.
     */
    public boolean fireUniMPEvent(String appId, String event, Object data, DCUniMPJSCallback callback) {
        IOnUniMPEventCallBack target = eventCallBack;
        if (target == null) return false;
        target.onUniMPEventReceive(appId, event, data, callback);
        return true;
    }

    /** Unzips the wgt package into the mini-program's run path; code 1 on success, -1 on failure. */
    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callback) {
        try {
            File www = wwwDir(appId);
            deleteTree(www);
            unzip(new File(configuration.wgtPath), www);
            if (!new File(www, "manifest.json").isFile()) {
                throw new IOException("manifest.json missing in " + configuration.wgtPath);
            }
            callback.onCallBack(1, www.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            callback.onCallBack(-1, e.getMessage());
        }
    }

    public boolean isExistsApp(String appId) {
        return context != null && new File(wwwDir(appId), "manifest.json").isFile();
    }

    public String getAppBasePath(Context context) {
        return new File(context.getFilesDir(), "apps").getAbsolutePath() + File.separator;
    }

    /** The "version" object ({"name", "code"}) of the released manifest.json, or null. */
    public JSONObject getAppVersionInfo(String appId) {
        if (!isExistsApp(appId)) return null;
        try (InputStream in = new FileInputStream(new File(wwwDir(appId), "manifest.json"))) {
            return new JSONObject(readString(in)).optJSONObject("version");
        } catch (Exception e) {
            return null;
        }
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        closeCallBack = callBack;
    }

    /** Starts a native page in the mini-program's task, above it. */
    public void startActivityForUniMPTask(String appId, Intent intent) {
        // appId is ignored, so the page is not placed in that mini-program's task as the SDK
        // places it.
        context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Called when the mini-program's page goes away; reports the close once, on the main thread. */
    public void onUniMPClosed(String appId) {
        UniMP uniMP = running.remove(appId);
        if (uniMP == null) return;
        uniMP.running = false;
        mainHandler.post(() -> {
            IUniMPOnCloseCallBack target = closeCallBack;
            if (target != null) target.onClose(appId);
        });
    }

    private File wwwDir(String appId) {
        return new File(getAppBasePath(context) + appId, "www");
    }

    private void copyBuiltInApp(String appId) {
        if (context == null) return;
        try {
            copyAssets(context.getAssets(), "apps/" + appId + "/www", wwwDir(appId));
        } catch (IOException ignored) {
            // No built-in package: the page shows that the mini-program is missing.
        }
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children == null || children.length == 0) {
            try (InputStream in = assets.open(path)) {
                copy(in, target);
            }
            return;
        }
        for (String child : children) {
            copyAssets(assets, path + "/" + child, new File(target, child));
        }
    }

    private static void unzip(File zip, File target) throws IOException {
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the run path: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    copy(in, file);
                }
            }
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) >= 0) out.write(buffer, 0, n);
        }
    }

    private static String readString(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    private final class UniMP implements IUniMP {
        private final String appId;
        private final String pageUrl;
        volatile boolean running = true;

        UniMP(String appId, String pageUrl) {
            this.appId = appId;
            this.pageUrl = pageUrl;
        }

        @Override
        public String getAppid() {
            return appId;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public String getCurrentPageUrl() {
            // Always the page the mini-program was opened with, not the page currently shown as in
            // the SDK.
            return pageUrl;
        }

        @Override
        public boolean showUniMP() {
            if (!running) return false;
            context.startActivity(DCUniMPActivity.intent(context, appId, pageUrl));
            return true;
        }

        @Override
        public boolean closeUniMP() {
            if (!running) return false;
            DCUniMPActivity.finish(appId);
            onUniMPClosed(appId);
            return true;
        }
    }
}
