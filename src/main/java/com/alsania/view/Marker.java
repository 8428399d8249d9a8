/*
 * Empty interface with no methods; it carries no behaviour of its own.
 */
package com.alsania.view;

interface Marker {
}
