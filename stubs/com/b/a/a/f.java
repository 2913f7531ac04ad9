// Stand-in for the floating action menu library: builder of the menu (d) that opens sub buttons
// on an arc around the action button.
package com.b.a.a;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final Activity activity;
    private final List<View> subButtons = new ArrayList<View>();
    private int startAngle;
    private int endAngle;
    private int radius;
    private a_2 actionButton;

    public f(Activity activity) {
        this.activity = activity;
    }

    public f a(View subButton) {
        subButtons.add(subButton);
        return this;
    }

    public f a(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public f b(int endAngle) {
        this.endAngle = endAngle;
        return this;
    }

    public f c(int radius) {
        this.radius = radius;
        return this;
    }

    public f b(a_2 actionButton) {
        this.actionButton = actionButton;
        return this;
    }

    public d a() {
        return new d(activity, actionButton, subButtons, startAngle, endAngle, radius);
    }
}
