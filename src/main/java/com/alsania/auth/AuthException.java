package com.alsania.auth;

/**
 * A failed Weibo request: the error text and code of the reply (20016 posting too fast, 20019 the
 * same text again), the HTTP status when the reply names no code, or -1 when no reply came.
 */
public class AuthException extends RuntimeException {
    private final int errorCode;

    public AuthException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
