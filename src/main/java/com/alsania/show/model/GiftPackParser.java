package com.alsania.show.model;

import java.io.Serializable;

public class GiftPackParser implements Serializable {
	public String charm;
	public String count;
	public String diamond;
	public String imageUrl;
	public String name;
	public String price;
}
