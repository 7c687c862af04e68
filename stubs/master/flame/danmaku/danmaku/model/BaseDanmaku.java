// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment item (text, look, start time).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize = -1;
    public int textColor;

    private final int mType;
    private long mTime;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** Time on the view's clock (ms) at which the item appears. */
    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }
}
