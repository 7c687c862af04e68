// Stand-in for Tencent LiteAV's TXLivePlayConfig: player settings (the app sets none).
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
