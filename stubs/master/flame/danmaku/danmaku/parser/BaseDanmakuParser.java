// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: supplies the view's initial items.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    private IDanmakus mDanmakus;

    protected abstract IDanmakus parse();

    /** Parses once and keeps the result. */
    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
