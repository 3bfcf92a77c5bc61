package debug.env.test;

import com.orhanobut.logger.Logger;

/**
 * Tools of the test environment ("envT"), reached from the older me tab's counts only in that
 * environment: they report the tap in the log.
 */
public class EnvTestTools {

    public static void onTotCntClick() {
        Logger.d("test environment: transaction count tapped");
    }

    public static void onTotMercClick() {
        Logger.d("test environment: merchant count tapped");
    }
}
