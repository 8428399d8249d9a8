/*
 * Callback that receives two int values whenever they change.
 */
package com.alsania.utils;

public interface OnValuesChangedListener {
    public void onValuesChanged(int first, int second);
}
