package com.newland.satrpos.starposmanager.base;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * AppCompat activity that colours the status bar and picks dark or light status-bar icons.
 */
public abstract class BaseCompatStatusBarActivity extends AppCompatActivity {

    public void setImmersiveStatusBar(boolean fontIconDark) {
        setImmersiveStatusBar(fontIconDark, android.R.color.transparent);
    }

    /**
     * @param fontIconDark   dark icons and text, for a light status bar
     * @param statusBarColor colour resource of the status bar
     */
    public void setImmersiveStatusBar(boolean fontIconDark, int statusBarColor) {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (fontIconDark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
