/*
 * A serializable type that declares no fields or methods of its own.
 */
package com.alsania.bean;

import java.io.Serializable;

public class ShowMessage implements Serializable {

}
