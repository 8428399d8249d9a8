/*
 * Holds an output size, 720 by 1280 by default, and four crop margins that start at zero.
 */
package com.media.zego.publish;

public class PublishResolution {
    public int width = 720;
    public int height = 1280;
    public int cropLeft = 0;
    public int cropTop = 0;
    public int cropRight = 0;
    public int cropBottom = 0;
}
