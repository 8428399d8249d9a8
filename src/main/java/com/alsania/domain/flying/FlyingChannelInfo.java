/*
 * Serializable holder of two public int fields: count and freeState.
 */
package com.alsania.domain.flying;

import java.io.Serializable;

public class FlyingChannelInfo implements Serializable {
	public int count;
	public int freeState;
}
