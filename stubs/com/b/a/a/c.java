// Stand-in for the floating action menu library: layout params of a sub button (its size).
package com.b.a.a;

import android.widget.FrameLayout;

public class c extends FrameLayout.LayoutParams {
    public c(int width, int height) {
        super(width, height);
    }
}
