/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.alsania.show.adapter;

class EmptyStubB {
}
