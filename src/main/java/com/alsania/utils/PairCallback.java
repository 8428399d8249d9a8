package com.alsania.utils;

/**
 * Delivers two int values together whenever either changes, or the outcome of a share, login or
 * upload as a message and a code.
 */
public interface PairCallback {

    /**
     * @param valueOne 其中一个值
     * @param valueTwo 另外一个值
     */
    default void onValuesChanged(int valueOne, int valueTwo) {
    }

    /** A share, login or upload went through: the message and the platform's (or result's) code. */
    default void onAdd(String message, Integer code) {
    }

    /** It failed: the message and the code. */
    default void onRemove(String message, Integer code) {
    }

}
