package com.newland.satrpos.starposmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Amounts (the server sends them in fen), phone numbers, app version and the small system helpers
 * the older screens share.
 */
public class AmountFormatter {

    /** Fen to yuan with two decimals: "12345" gives "123.45"; empty or unreadable gives "0.00". */
    public static String formatAmount(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "0.00";
        }
        try {
            BigDecimal yuan = new BigDecimal(fen.trim()).movePointLeft(2);
            return new DecimalFormat("0.00").format(yuan);
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static String format(String fen) {
        return formatAmount(fen);
    }

    public static String formatAmt(String fen) {
        return formatAmount(fen);
    }

    /** Yuan as typed ("12.3") to fen for a request ("1230"). */
    public static String toRequestAmount(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return "0";
        }
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** "13812345678" gives "138****5678"; anything shorter than 7 characters is returned as it is. */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Shows the characters start..end of the view's text in the given text appearance. */
    public static void highlight(Activity activity, TextView view, int start, int end, int styleRes) {
        SpannableString text = new SpannableString(view.getText());
        text.setSpan(new TextAppearanceSpan(activity, styleRes), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    /** Height the view wants with no limit. */
    public static int measureHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static PackageInfo getApkPackageInfo(String apkFilePath, Context context) {
        return context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
    }

    /** TLS with the system's trusted certificates (getTrustManager). */
    public static SSLContext getTrustedSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{getTrustManager()}, null);
            return context;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system's trust manager: the certificates it trusts. */
    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SSLContext getSslContext() {
        return getTrustedSslContext();
    }

    /** After an uncaught exception: ends the process. */
    public static void handleCrash(Context context) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
