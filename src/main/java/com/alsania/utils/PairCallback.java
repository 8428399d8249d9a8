package com.alsania.utils;

/**
 * Delivers two int values together whenever either changes.
 */
public interface PairCallback {

    /**
     * @param valueOne 其中一个值
     * @param valueTwo 另外一个值
     */
    void onValuesChanged(int valueOne, int valueTwo);

}
