// Stand-in for the prompt type EmailClickListener hides: anything that can be shown or hidden
// (the floating menu com.b.a.a.d).
package com.prompt.ui.widget;

public interface PromptDialog {
    void setVisible(boolean visible);
}
