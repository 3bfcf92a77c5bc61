// Stand-in for KeepLive (com.fanjun.keeplive), not served: the foreground notification's content
// and its tap listener.
package com.fanjun.keeplive.config;

public class ForegroundNotification {
    private final String title;
    private final String description;
    private final int iconRes;
    private ForegroundNotificationClickListener clickListener;

    public ForegroundNotification(String title, String description, int iconRes) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }

    public ForegroundNotification foregroundNotificationClickListener(ForegroundNotificationClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ForegroundNotificationClickListener getForegroundNotificationClickListener() {
        return clickListener;
    }
}
