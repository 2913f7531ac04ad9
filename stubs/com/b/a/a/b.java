// Stand-in for the floating action menu library (obfuscated names kept): builder of the action
// button a_2.
package com.b.a.a;

import android.app.Activity;
import android.view.View;

public class b {
    private final Activity activity;
    private int position;
    private View content;

    public b(Activity activity) {
        this.activity = activity;
    }

    public b b(int position) {
        this.position = position;
        return this;
    }

    public b a(View content) {
        this.content = content;
        return this;
    }

    public a_2 a() {
        return new a_2(activity, content, position);
    }
}
