/*
 * Plain holder of a stream id and an optional stream type, which stays 0 when the one-argument
 * constructor is used.
 */
package com.media.zego.control;

public class StreamRequest {

	public int					streamType;
	public String				streamId;
	public static int			defaultVolume	= 100;

	public StreamRequest(String streamId) {

		this.streamId = streamId;
	}

	public StreamRequest(int streamType, String streamId) {

		this.streamType	= streamType;
		this.streamId	= streamId;
	}
}
