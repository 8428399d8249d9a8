/*
 * Plain mutable holder for one share: its text, links, and image sources as URL, path or bitmap,
 * plus a video path.
 */
package com.alsania.domain;

import android.graphics.Bitmap;

public class ShareData {
	public int shareType;
	public int shareDataType;
	public String title;
	public String content;
	public String imageUrl;
	public String hyperLink;
	public String userName;
	public int sourceType;
	public String path;

	public String backgroundPic;// 背景图
	public Bitmap bitmap;
	public String videoPath;
	public String imagePath;
}
