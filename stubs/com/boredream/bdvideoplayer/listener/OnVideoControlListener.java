// Stand-in for bdvideoplayer's OnVideoControlListener: the player's control buttons.
package com.boredream.bdvideoplayer.listener;

public interface OnVideoControlListener {
    void onRetry(int errorStatus);

    void onBack();

    void onFullScreen();
}
