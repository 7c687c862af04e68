// Stand-in for DanmakuFlameMaster's DanmakuContext: the display settings and the item factory.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    /**
     * Style, duplicate merging, the stuffer itself and overlap prevention are only stored in this
     * stub, and no shown code reads them; in DanmakuFlameMaster they change how items are drawn
     * and placed.
     */
    private int mStyle;
    private float[] mStyleValues;
    private boolean mDuplicateMerging;
    private BaseCacheStuffer mCacheStuffer;
    private BaseCacheStuffer.Proxy mCacheStufferProxy;
    private Map<Integer, Integer> mMaximumLines;
    private Map<Integer, Boolean> mPreventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mStyle = style;
        mStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = stuffer;
        mCacheStufferProxy = proxy;
        return this;
    }

    /** Lines per item type; null or no entry means as many as fit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        mMaximumLines = maxLines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        mPreventOverlapping = prevent;
        return this;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return mCacheStufferProxy;
    }

    /** 0 when not limited. */
    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines == null ? null : mMaximumLines.get(type);
        return lines == null ? 0 : lines;
    }
}
