// Stand-in for FloatMenu (com.github.jokar:floatmenu), not served: menu item tap listener, under
// the obfuscated name the app uses.
package com.github.jokar.floatmenu;

import android.view.MenuItem;

public interface b {
    void onMenuItemClick(MenuItem item);
}
