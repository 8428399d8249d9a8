/*
 * Serializable class declaring no fields or methods of its own.
 */
package com.alsania.domain.resource;

import java.io.Serializable;

public class ResourceGiftCategoryInfo implements Serializable {
}
