// Stand-in for DanmakuFlameMaster's DanmakuView: a View that scrolls the danmaku items it is given from
// right to left, each on its own line, drawn with StaticLayout (spans included) in onDraw.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long CROSS_DURATION = 4000; // ms for an item to cross the view

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Item> mItems = new ArrayList<>(); // guarded by itself: added from any thread
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mDanmakuContext;
    private boolean mStarted;
    private boolean mReleased;
    private boolean mDrawingCache;
    private long mStartUptime;
    private int mNextLine;

    private static class Item {
        final BaseDanmaku danmaku;
        StaticLayout layout;
        int width;
        int line;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** Takes the parser's items; callback.prepared() follows on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mDanmakuContext = context;
        mReleased = false;
        // The parser runs here, on the caller's thread, before prepare returns; DanmakuFlameMaster
        // loads the parser on its own draw thread.
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            for (BaseDanmaku danmaku : parsed.getCollection()) {
                addDanmaku(danmaku);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    /**
     * The flag is only stored in this stub and nothing reads it; in DanmakuFlameMaster it turns on
     * caching of drawn items.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCache = enable;
    }

    public void start() {
        mStarted = true;
        mStartUptime = SystemClock.uptimeMillis();
        postInvalidate();
    }

    /** The view's clock in ms since start(), 0 before. */
    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mStartUptime : 0;
    }

    /** Safe from any thread. */
    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (mItems) {
            mItems.add(new Item(danmaku));
        }
        postInvalidate();
    }

    public void release() {
        mReleased = true;
        mStarted = false;
        BaseCacheStuffer.Proxy proxy = proxy();
        synchronized (mItems) {
            for (Item item : mItems) {
                if (item.layout != null && proxy != null) {
                    proxy.releaseResource(item.danmaku);
                }
            }
            mItems.clear();
        }
        mCallback = null;
        invalidate();
    }

    private BaseCacheStuffer.Proxy proxy() {
        return mDanmakuContext == null ? null : mDanmakuContext.getCacheStufferProxy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || getWidth() == 0) {
            return;
        }
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        BaseCacheStuffer.Proxy proxy = proxy();
        boolean removed = false;
        boolean left;
        synchronized (mItems) {
            Iterator<Item> it = mItems.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                BaseDanmaku d = item.danmaku;
                if (d.getTime() > now) {
                    continue;
                }
                if (item.layout == null) {
                    if (proxy != null) {
                        // Here fromWorkerThread is always false, since this runs on the main
                        // thread inside onDraw; the library can also call this hook from its cache
                        // thread with true.
                        proxy.prepareDrawing(d, false);
                    }
                    layOut(item);
                    if (mCallback != null) {
                        mCallback.danmakuShown(d);
                    }
                }
                float x = getWidth() - (getWidth() + item.width) * (now - d.getTime()) / (float) CROSS_DURATION;
                if (x + item.width < 0) {
                    it.remove();
                    removed = true;
                    if (proxy != null) {
                        proxy.releaseResource(d);
                    }
                    continue;
                }
                int lineHeight = item.layout.getHeight() + 2 * d.padding;
                canvas.save();
                canvas.translate(x + d.padding, item.line * lineHeight + d.padding);
                item.layout.draw(canvas);
                canvas.restore();
            }
            left = !mItems.isEmpty();
        }
        if (left) {
            postInvalidateOnAnimation();
        } else if (removed && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    private void layOut(Item item) {
        BaseDanmaku d = item.danmaku;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(d.textSize > 0 ? d.textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setColor(d.textColor != 0 ? d.textColor : Color.WHITE);
        CharSequence text = d.text == null ? "" : d.text;
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        item.layout = new StaticLayout(text, paint, Math.max(1, textWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        item.width = textWidth + 2 * d.padding;
        int lineHeight = Math.max(1, item.layout.getHeight() + 2 * d.padding);
        int lines = Math.max(1, getHeight() / lineHeight);
        int max = mDanmakuContext == null ? 0 : mDanmakuContext.getMaximumLines(d.getType());
        if (max > 0) {
            lines = Math.min(lines, max);
        }
        item.line = mNextLine++ % lines;
    }
}
