/*
 * Package-private class that declares no fields or methods.
 */
package com.alsania.adapter;

class EmptyPlaceholder {}
