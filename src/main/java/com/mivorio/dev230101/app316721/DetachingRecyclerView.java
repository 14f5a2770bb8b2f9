/*
 * Clears its adapter whenever the view is detached from a window; the constructors only forward to
 * RecyclerView.
 */
package com.mivorio.dev230101.app316721;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true also removes and recycles the current child views, so after reattaching
        // nothing is shown until an adapter is set again.
        swapAdapter(null, true);
    }
}
