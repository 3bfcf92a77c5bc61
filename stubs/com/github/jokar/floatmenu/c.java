// Stand-in for FloatMenu (com.github.jokar:floatmenu), not served: the item tap listener of b_2,
// under the obfuscated names the app uses.
package com.github.jokar.floatmenu;

import android.view.MenuItem;

public interface c {
    void a(MenuItem item);
}
