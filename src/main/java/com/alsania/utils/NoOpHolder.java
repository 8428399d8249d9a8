/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.alsania.utils;

class NoOpHolder {
}
