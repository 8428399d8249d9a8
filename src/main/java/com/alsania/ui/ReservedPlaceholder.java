/*
 * Package-private class with no fields, methods or behavior.
 */
package com.alsania.ui;

class ReservedPlaceholder {
}
