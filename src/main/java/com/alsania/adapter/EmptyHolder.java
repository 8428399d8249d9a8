/*
 * Declares a class with no fields or methods.
 */
package com.alsania.adapter;

class EmptyHolder {
}
