/*
 * Groups a foxid and foximage string with a list of GuideActionInfo records; it has no parsing of
 * its own, so every field is null until a setter is called.
 */
package com.alsania.domain;

import java.util.List;

public class GuideMessageInfo {
	private String foxid;
	private String foximage;
	
	private List<GuideActionInfo> action_arrays;  

	public String getFoxid() {
		return foxid;
	}
	
	public void setFoxid(String foxid) {
		this.foxid = foxid;
	}
	
	public String getFoximage() {
		return foximage;
	}
	
	public void setFoximage(String foximage) {
		this.foximage = foximage;
	}
	
	public List<GuideActionInfo> getAction_arrays() {
		return action_arrays;
	}
	
	public void setAction_arrays(List<GuideActionInfo> action_arrays) {
		this.action_arrays = action_arrays;
	}
}
