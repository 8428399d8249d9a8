/*
 * Empty Serializable class with no state; it serves only as a type.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class GiftInfo implements Serializable {

}
