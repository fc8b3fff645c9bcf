// Stand-in for EasyFlipView: a FrameLayout whose first child (front) or second child (back) is shown.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private boolean front = true;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide(false);
    }

    // Swaps the visible side at once, then fades the new side in.
    public void flipTheView() {
        front = !front;
        showSide(true);
    }

    private void showSide(boolean animate) {
        if (getChildCount() < 2) return;
        View shown = getChildAt(front ? 0 : 1);
        getChildAt(front ? 1 : 0).setVisibility(GONE);
        shown.setVisibility(VISIBLE);
        if (animate) {
            shown.setAlpha(0f);
            shown.animate().alpha(1f).setDuration(250).start();
        }
    }
}
