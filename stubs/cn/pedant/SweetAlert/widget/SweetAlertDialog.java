// Stand-in for the SweetAlert dialog library (no registry serves it): a Dialog built in code with
// an icon, a title, a content text and confirm, cancel and neutral buttons.
package cn.pedant.SweetAlert.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Only four types are defined here, while the real library also has WARNING_TYPE (3) and
     * PROGRESS_TYPE (5).
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int CUSTOM_IMAGE_TYPE = 4;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    private int alertType;
    private int customImage;
    private final ImageView icon;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private final Button neutral;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener neutralListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setId(android.R.id.icon);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setId(android.R.id.message);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        cancel = addButton(buttons, android.R.id.button2, context.getString(android.R.string.cancel));
        neutral = addButton(buttons, android.R.id.button3, "");
        confirm = addButton(buttons, android.R.id.button1, context.getString(android.R.string.ok));
        cancel.setVisibility(View.GONE);
        neutral.setVisibility(View.GONE);
        root.addView(icon);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        changeAlertType(alertType);
    }

    private Button addButton(LinearLayout row, int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener =
                v == confirm ? confirmListener : v == cancel ? cancelListener : neutralListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            // With no listener set, a click calls plain dismiss here, where the real library calls
            // dismissWithAnimation.
            dismiss();
        }
    }

    public SweetAlertDialog changeAlertType(int alertType) {
        this.alertType = alertType;
        icon.setVisibility(alertType == NORMAL_TYPE ? View.GONE : View.VISIBLE);
        if (alertType == ERROR_TYPE) {
            // ERROR and SUCCESS show Android's stock alert and info drawables here, not the real
            // library's own animated icons.
            icon.setImageResource(android.R.drawable.ic_dialog_alert);
        } else if (alertType == SUCCESS_TYPE) {
            icon.setImageResource(android.R.drawable.ic_dialog_info);
        } else if (alertType == CUSTOM_IMAGE_TYPE && customImage != 0) {
            icon.setImageResource(customImage);
        }
        return this;
    }

    public SweetAlertDialog setCustomImage(int resId) {
        customImage = resId;
        return changeAlertType(alertType);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public SweetAlertDialog setNeutralText(String text) {
        neutral.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showNeutralButton(boolean show) {
        neutral.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setNeutralClickListener(OnSweetClickListener listener) {
        neutralListener = listener;
        return this;
    }
}
