// Stand-in for KeepLive (com.fanjun.keeplive), not served: tap on the foreground notification.
package com.fanjun.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}
