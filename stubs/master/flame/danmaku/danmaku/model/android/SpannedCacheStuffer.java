// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: items whose text may carry spans (the view lays
// every text out with a StaticLayout, so spans are drawn).
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
