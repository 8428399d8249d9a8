// Stand-in for the CC (dreamwin) video upload SDK: a saved upload to pick up again.
package com.dreamwin.upload;

import java.io.Serializable;

public class VideoInfo implements Serializable {
}
