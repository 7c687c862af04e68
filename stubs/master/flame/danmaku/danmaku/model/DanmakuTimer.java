// Stand-in for DanmakuFlameMaster's DanmakuTimer: the view's clock as handed to DrawHandler.Callback.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
