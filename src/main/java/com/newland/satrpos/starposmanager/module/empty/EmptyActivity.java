package com.newland.satrpos.starposmanager.module.empty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;

/**
 * Where an older screen goes when its login is lost (extra_empty action_reloading) or the
 * account went offline elsewhere (action_offline, with the server's message in extra_string):
 * a notice, then back to the app's start, which leads to the login.
 */
public class EmptyActivity extends AppCompatActivity {
    public static final String EXTRA_EMPTY = "com.alberix.huilaidian.merchant.extra_empty";
    public static final String EXTRA_STRING = "com.alberix.huilaidian.merchant.extra_string";
    public static final String ACTION_OFFLINE = "com.alberix.huilaidian.merchant.action_offline";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.startOlderLayer(this);
        String message = "登录已失效，请重新登录";
        if (TextUtils.equals(getIntent().getStringExtra(EXTRA_EMPTY), ACTION_OFFLINE)) {
            String msg = getIntent().getStringExtra(EXTRA_STRING);
            message = TextUtils.isEmpty(msg) ? "您的账号已在其他设备登录" : msg;
        }
        new AlertDialog.Builder(this)
                .setTitle("温馨提醒")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重新登录", (dialog, which) -> backToLogin())
                .show();
    }

    /** Forgets the saved login and starts the app again from its launcher. */
    private void backToLogin() {
        PreferenceUtils.put("passwd", "");
        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (start != null) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(start);
        }
        finish();
    }
}
