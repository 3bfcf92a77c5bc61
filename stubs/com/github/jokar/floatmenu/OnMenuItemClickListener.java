// Stand-in for FloatMenu (com.github.jokar:floatmenu), not served: menu item tap listener.
package com.github.jokar.floatmenu;

import android.view.MenuItem;

public interface OnMenuItemClickListener {
    void onMenuItemClick(MenuItem item);
}
