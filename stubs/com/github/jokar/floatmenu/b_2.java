// Stand-in for FloatMenu (com.github.jokar:floatmenu), not served: the second popup menu class,
// under its obfuscated name; its tap listener is c.
package com.github.jokar.floatmenu;

import android.content.Context;

public class b_2 extends FloatMenu {
    public b_2(Context context) {
        super(context);
    }

    public void a(c listener) {
        a((b) item -> listener.a(item));
    }
}
