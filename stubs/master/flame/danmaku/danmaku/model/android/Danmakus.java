// Stand-in for DanmakuFlameMaster's Danmakus: a list-backed IDanmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * Items stay in the order they were added, duplicates included; the library's default Danmakus
     * keeps its items sorted by time.
     */
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return mItems;
    }
}
