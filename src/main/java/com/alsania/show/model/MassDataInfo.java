/*
 * A serializable model type that declares no fields or methods.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class MassDataInfo implements Serializable {

}
