/*
 * Serializable holder for one image's thumbnail and full links and its width and height.
 */
package com.alsania.domain;

import java.io.Serializable;

public class DynamicPicInfo implements Serializable{
	public String thumbUrl;
	public String ridUrl;
	public int height;
	public int width;
}
