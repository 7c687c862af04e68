// Stand-in for the EaseUI kit's EaseNotifier: new-message alerts. EaseUI is never given a
// Context in this app, so there is nothing to ring or vibrate; the calls are accepted quietly.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    public void onNewMsg(EMMessage message) {
    }

    public void vibrateAndPlayTone(EMMessage message) {
    }
}
