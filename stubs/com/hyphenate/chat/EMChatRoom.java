// Stand-in for the Hyphenate IM SDK's EMChatRoom: a joined chat room (the app reads nothing from it).
package com.hyphenate.chat;

public class EMChatRoom {
    EMChatRoom() {
    }
}
