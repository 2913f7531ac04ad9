// Stand-in for the floating action menu library: a sub button, holding its content view.
package com.b.a.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class m extends FrameLayout {
    m(Context context, View content) {
        super(context);
        addView(content);
    }
}
