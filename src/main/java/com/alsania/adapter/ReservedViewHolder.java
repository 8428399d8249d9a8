package com.alsania.adapter;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class ReservedViewHolder {
}
