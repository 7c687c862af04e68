// Stand-in for DanmakuFlameMaster's BaseCacheStuffer: how items are filled for drawing, with the app's Proxy hooks.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** Told before an item is first drawn and after it leaves the screen. */
    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
