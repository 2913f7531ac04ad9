// Stand-in for the floating action menu library: builder of the sub buttons (m).
package com.b.a.a;

import android.app.Activity;
import android.view.View;

public class n {
    private final Activity activity;
    private View content;

    public n(Activity activity) {
        this.activity = activity;
    }

    public n a(View content) {
        this.content = content;
        return this;
    }

    public m a() {
        return new m(activity, content);
    }
}
