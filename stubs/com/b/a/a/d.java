// Stand-in for the floating action menu library: the menu. A click on the action button opens
// the sub buttons on the arc from startAngle to endAngle (degrees) at radius px around its centre,
// and closes them again.
package com.b.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.prompt.ui.widget.PromptDialog;

import java.util.List;

public class d implements PromptDialog, View.OnClickListener {
    private final a_2 actionButton;
    private final List<View> subButtons;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private boolean open;

    d(Activity activity, a_2 actionButton, List<View> subButtons, int startAngle, int endAngle, int radius) {
        this.actionButton = actionButton;
        this.subButtons = subButtons;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
        for (View sub : subButtons) {
            sub.setVisibility(View.GONE);
            root.addView(sub);
        }
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setVisible(!open);
    }

    @Override
    public void setVisible(boolean visible) {
        open = visible;
        int count = subButtons.size();
        int centreX = actionButton.getLeft() + actionButton.getWidth() / 2;
        int centreY = actionButton.getTop() + actionButton.getHeight() / 2;
        for (int i = 0; i < count; i++) {
            View sub = subButtons.get(i);
            if (visible) {
                double angle = Math.toRadians(count > 1
                        ? startAngle + (endAngle - startAngle) * i / (double) (count - 1) : startAngle);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = centreX + (int) Math.round(radius * Math.cos(angle)) - params.width / 2;
                params.topMargin = centreY + (int) Math.round(radius * Math.sin(angle)) - params.height / 2;
                sub.setLayoutParams(params);
            }
            sub.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
