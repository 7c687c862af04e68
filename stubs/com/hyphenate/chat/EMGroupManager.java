// Stand-in for the Hyphenate IM SDK's EMGroupManager: the app uses no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Nothing to load: groups live in the cloud service. */
    public void loadAllGroups() {
    }
}
