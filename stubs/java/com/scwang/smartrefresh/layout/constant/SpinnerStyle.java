package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for the SpinnerStyle of SmartRefreshLayout 1.x, which no registry serves: how a header moves, handed on as the served 2.x style.
 */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout;

    public com.scwang.smart.refresh.layout.constant.SpinnerStyle toServed() {
        switch (this) {
            case Scale:
                return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale;
            case FixedBehind:
                return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedBehind;
            case FixedFront:
                return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedFront;
            case MatchLayout:
                return com.scwang.smart.refresh.layout.constant.SpinnerStyle.MatchLayout;
            default:
                return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;
        }
    }
}
