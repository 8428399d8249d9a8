/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alsania.show.adapter;

class ReservedHolder2 {
}
