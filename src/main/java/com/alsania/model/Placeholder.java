/*
 * Declares an empty class with no fields, methods or state.
 */
package com.alsania.model;

public class Placeholder {}
