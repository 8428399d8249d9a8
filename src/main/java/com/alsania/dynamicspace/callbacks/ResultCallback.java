package com.alsania.dynamicspace.callbacks;

/**
 * Shared by every request here; the type of result and the flag's meaning differ per request.
 */
public interface ResultCallback {
    /**
     * @param result   the result of the request
     * @param isPraise flag passed along with the result
     */
    void onResult(Object result, boolean isPraise);
}
