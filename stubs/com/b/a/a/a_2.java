// Stand-in for the floating action menu library: the action button, holding its content view in
// a corner of the activity's content FrameLayout.
package com.b.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {
    a_2(Activity activity, View content, int position) {
        super(activity);
        addView(content);
        // Position 2 is the top right corner, the only one the app uses; others go bottom right.
        int gravity = position == 2 ? Gravity.TOP | Gravity.RIGHT : Gravity.BOTTOM | Gravity.RIGHT;
        FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
        root.addView(this, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }
}
