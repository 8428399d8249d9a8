/*
 * An empty package-private class; it holds no state and defines no behavior.
 */
package com.alsania.adapter;

class EmptyStubB2 {}
