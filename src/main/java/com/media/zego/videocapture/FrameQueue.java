/*
 * Buffers incoming video frames and hands them out one at a time, with every queue access locked
 * on the pending list. setChannelId turns external rendering on for a channel, and disable turns
 * it off, empties the queue and forgets the last frame. enqueue drops a frame when the queue is
 * full and repacks padded rows into tightly packed four-byte-per-pixel rows. poll keeps returning
 * the last frame for a limited number of empty polls before it returns null.
 */
package com.media.zego.videocapture;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FrameQueue {
    private String channelId;
    public FrameQueue(){

    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        ZegoExternalVideoRender.enableVideoRender(true,channelId);
    }

    private ArrayList<VideoFrame> pendingFrames = new ArrayList<VideoFrame>();
    private VideoFrame lastFrame;
    /**
     * Number of empty polls that repeat the last frame before poll starts returning null.
     */
    private final int MAX_EMPTY_POLLS = 15;
    private int emptyPolls = 0;


    /**
     * After the queue empties, polls 1 to 15 return the previous frame again, and poll 16 resets
     * the counter and returns null.
     */
    public VideoFrame poll() {
        synchronized (pendingFrames) {
            if (pendingFrames.size() > 0) {
                lastFrame = pendingFrames.remove(0);
                emptyPolls = 0;
            } else if (emptyPolls < MAX_EMPTY_POLLS) {
                emptyPolls++;
            } else {
                emptyPolls = 0;
                lastFrame = null;
            }
            return lastFrame;
        }
    }

    public void disable() {
        ZegoExternalVideoRender.enableVideoRender(false,channelId );
        synchronized (pendingFrames) {
            pendingFrames.clear();
            lastFrame = null;
        }
    }

    public void enqueue(VideoFrame frame, VideoPixelFormat format, String chn) {
        synchronized (pendingFrames) {
            // The check runs before the add, so at most six frames wait and a seventh is dropped.
            if (pendingFrames.size() > 5) {
                return;
            }
            // Repack rows whose stride has padding into tightly packed RGBA rows
            if(frame != null && (frame.strides[0] != 0 && (frame.strides[0] != (4 * frame.width)))){

            	try{
            		ByteBuffer dataBuffer = frame.byteBuffers[0];

            		if(dataBuffer != null){
	            		int size = dataBuffer.remaining();

	            		byte[] dstData = new byte[size];
	            		// Reading moves the source buffer's position to its end, and the buffer is
	            		// then replaced below.
	            		dataBuffer.get(dstData, 0, size);

	            		int stride = frame.strides[0];

	            		int newStripe = frame.width * 4;

	            		// Number of rows. For example, width 100 gives rows of 400 bytes; with a
	            		// stride of 448 and 44800 bytes this is 100 rows, and each copy keeps 400
	            		// of the 448 bytes.
	            		int column = size/stride;
	            		int newSize = column * newStripe;

	            		byte[] newDstData = new byte[newSize];

	            		for(int i=0; i<column; i++){
	            			System.arraycopy(dstData, i*stride, newDstData, i*newStripe, newStripe);
	            		}

	            		ByteBuffer newBuffer = ByteBuffer.wrap(newDstData);
	            		frame.byteBuffers[0] = newBuffer;
            		}

            	}catch(Exception ex){

            		ex.printStackTrace();
            	}

            }

            pendingFrames.add(frame);
        }
    }
}
