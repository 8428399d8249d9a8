/*
 * Empty interface declaring no methods or constants.
 */
package com.alsania.view;

interface PosterItemCallback {
}
