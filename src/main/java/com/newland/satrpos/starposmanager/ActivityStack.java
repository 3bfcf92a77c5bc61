package com.newland.satrpos.starposmanager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a multi-step flow (login, register, password, operators), so that a later step
 * can close the earlier ones. Screens push themselves on start and pop on back.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public void addActivity(Activity activity) {
        push(activity);
    }

    public void pushActivity(Activity activity) {
        push(activity);
    }

    /** Forgets the top screen (it is closing by itself). */
    public void pop() {
        if (!mActivities.isEmpty()) {
            mActivities.remove(mActivities.size() - 1);
        }
    }

    public void popActivity() {
        pop();
    }

    /** Closes the top screen and forgets it. */
    public void finishActivity() {
        if (!mActivities.isEmpty()) {
            mActivities.remove(mActivities.size() - 1).finish();
        }
    }

    /** Closes every kept screen of that class. */
    public void finishActivity(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).getClass() == cls) {
                mActivities.remove(i).finish();
            }
        }
    }

    public void finish(Class<?> cls) {
        finishActivity(cls);
    }

    public void removeActivity(Class<?> cls) {
        finishActivity(cls);
    }

    /** Closes the screens above the last one of that class, and that one too. */
    public void finishToActivity(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.remove(i);
            activity.finish();
            if (activity.getClass() == cls) {
                break;
            }
        }
    }
}
