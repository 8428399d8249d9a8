/*
 * Empty package-private class with no fields or methods.
 */
package com.alsania.ui.family;

class FamilyStub {
}
