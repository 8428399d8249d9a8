package com.alsania.utils;

/**
 * The preference store under the name many callers use; PrefsStore holds its members.
 */
public class UserManager extends PrefsStore {
}
