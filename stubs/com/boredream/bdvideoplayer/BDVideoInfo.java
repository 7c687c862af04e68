// Stand-in for bdvideoplayer's video info: the title and path/URL of the video to play.
package com.boredream.bdvideoplayer;

import java.io.Serializable;

public class BDVideoInfo implements Serializable {
    private final String mVideoTitle;
    private final String mVideoPath;

    public BDVideoInfo(String videoTitle, String videoPath) {
        mVideoTitle = videoTitle;
        mVideoPath = videoPath;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public String getVideoPath() {
        return mVideoPath;
    }
}
