/*
 * Declares an empty package-private class without fields or methods.
 */
package com.alsania.adapter;

class PlaceholderThree {

}
