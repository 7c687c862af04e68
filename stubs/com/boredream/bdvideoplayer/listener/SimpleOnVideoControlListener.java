// Stand-in for bdvideoplayer's SimpleOnVideoControlListener: OnVideoControlListener with empty methods.
package com.boredream.bdvideoplayer.listener;

public class SimpleOnVideoControlListener implements OnVideoControlListener {

    @Override
    public void onRetry(int errorStatus) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFullScreen() {
    }
}
