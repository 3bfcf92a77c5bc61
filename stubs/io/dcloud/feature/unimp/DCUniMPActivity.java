// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: the page a mini-program
// runs in (declared in the ":unimp0" process). With no runtime it only shows which mini-program
// and page were opened; leaving it closes the mini-program.
package io.dcloud.feature.unimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class DCUniMPActivity extends Activity {
    private static final String EXTRA_APP_ID = "io.dcloud.APP_ID";
    private static final String EXTRA_PAGE = "io.dcloud.PAGE";
    private static final Map<String, DCUniMPActivity> shown = new ConcurrentHashMap<>();

    private String appId;

    public static Intent intent(Context context, String appId, String page) {
        return new Intent(context, DCUniMPActivity.class)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_PAGE, page)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    public static void finish(String appId) {
        DCUniMPActivity activity = shown.remove(appId);
        if (activity != null) activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = getIntent().getStringExtra(EXTRA_APP_ID);
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("小程序：" + appId);
        content.addView(title);
        TextView pageView = new TextView(this);
        pageView.setText("页面：" + (page == null ? "首页" : page));
        content.addView(pageView);
        setContentView(content);
        if (appId != null) shown.put(appId, this);
    }

    @Override
    protected void onDestroy() {
        if (appId != null && shown.get(appId) == this) shown.remove(appId);
        if (isFinishing() && appId != null) DCUniMPSDK.getInstance().onUniMPClosed(appId);
        super.onDestroy();
    }
}
