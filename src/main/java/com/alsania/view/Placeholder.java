/*
 * Empty package-private class with no fields or methods.
 */
package com.alsania.view;

class Placeholder {}
