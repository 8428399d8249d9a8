/*
 * Empty package-private class with no fields, constructor body or methods.
 */
package com.alsania.adapter;

class EmptyUserPlaceholder {
}
