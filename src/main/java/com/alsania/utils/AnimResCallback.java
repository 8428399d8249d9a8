/*
 * Callback that receives a JSON description of an animation resource together with the position
 * index the caller supplied.
 */
package com.alsania.utils;

import org.json.JSONObject;

public interface AnimResCallback {
    public void onResult(JSONObject json, int position);
}
