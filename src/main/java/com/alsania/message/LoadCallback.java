/*
 * Declares two hooks, prepare and release, taking no arguments and returning nothing.
 */
package com.alsania.message;

public interface LoadCallback {
    void prepare();
    void release();
}
