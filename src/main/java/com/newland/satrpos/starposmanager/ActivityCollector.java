package com.newland.satrpos.starposmanager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every open older screen (BaseActivity adds and removes itself).
 */
public class ActivityCollector {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /** Closes every open older screen except those of the class kept (going back to it). */
    public static void finishActivity(Class<?> kept) {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity.getClass() != kept && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
