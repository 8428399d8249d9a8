package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout of SmartRefreshLayout 1.x, which no registry serves: the served 2.x layout under its 1.x name. It pulls,
 * refreshes, loads more and finishes as 2.x does; a 1.x header is handed the 2.x callbacks with 1.x types.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the 2.x RefreshLayout type, where the 1.x layout returns its own 1.x RefreshLayout
     * interface.
     */
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return super.setOnRefreshListener(listener);
    }

    /**
     * The return type differs from 1.x in the same way. The 1.x header is wrapped in a
     * HeaderBridge, so the served layout places the header's view and drives its callbacks.
     */
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshHeader(RefreshHeader header) {
        return super.setRefreshHeader(new HeaderBridge(header));
    }

    /** The served layout's header, wrapping a 1.x header's view and calling it with 1.x types. */
    private static final class HeaderBridge extends SimpleComponent
            implements com.scwang.smart.refresh.layout.api.RefreshHeader {

        private final RefreshHeader header;

        HeaderBridge(RefreshHeader header) {
            super(header.getView());
            this.header = header;
        }

        private static RefreshLayout of(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            return layout instanceof RefreshLayout ? (RefreshLayout) layout : null;
        }

        @Override
        public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            return header.getSpinnerStyle().toServed();
        }

        @Override
        public void setPrimaryColors(int... colors) {
            header.setPrimaryColors(colors);
        }

        @Override
        public void onInitialized(final com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height,
                                  int maxDragHeight) {
            header.onInitialized(new RefreshKernel() {
                @Override
                public RefreshKernel requestDrawBackgroundFor(RefreshHeader internal, int backgroundColor) {
                    // The header argument is ignored and the colour always goes to this bridge,
                    // whereas a 1.x kernel paints for the header it is given.
                    kernel.requestDrawBackgroundFor(HeaderBridge.this, backgroundColor);
                    return this;
                }
            }, height, maxDragHeight);
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            header.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        @Override
        public void onReleased(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height,
                               int maxDragHeight) {
            header.onReleased(of(layout), height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height,
                                    int maxDragHeight) {
            header.onStartAnimator(of(layout), height, maxDragHeight);
        }

        @Override
        public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            return header.onFinish(of(layout), success);
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            header.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return header.isSupportHorizontalDrag();
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            header.onStateChanged(of(layout), RefreshState.from(oldState), RefreshState.from(newState));
        }
    }
}
