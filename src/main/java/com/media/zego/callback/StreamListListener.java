/*
 * Callback contract that receives an updated list of shared stream ids.
 */
package com.media.zego.callback;

import java.util.ArrayList;

public interface StreamListListener {

	public void update(ArrayList<String> sharedListStreamIds);
}
