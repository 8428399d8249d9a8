package com.alsania.qqauth;

/**
 * Empty package-private class with no fields or methods.
 */
class UnusedHolder {
}
