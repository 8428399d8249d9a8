/*
 * Receives which NoticeDialog button was clicked: true for left, false otherwise.
 */
package com.alsania.utils;

public interface UserActionListener {
	public void userAction(boolean isOk);
}
