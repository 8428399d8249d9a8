/*
 * An empty package-private class with no fields or methods.
 */
package com.alsania.ui;

class UnusedPlaceholder {
}
