package com.alsania.model;

import java.io.Serializable;

public class GiftTemplate implements Serializable {
	public int color;
	public int font;
	public int id;
	public int tag;
}
