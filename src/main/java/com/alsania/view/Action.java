/*
 * Single-method callback type: implementers supply run(), which takes no arguments and returns
 * nothing.
 */
package com.alsania.view;

public interface Action {
	   void run();
}
