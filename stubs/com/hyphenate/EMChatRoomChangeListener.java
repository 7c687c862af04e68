// Stand-in for the Hyphenate IM SDK's EMChatRoomChangeListener: the app only declares fields of
// this type and never implements or registers one, so it has no methods here.
package com.hyphenate;

public interface EMChatRoomChangeListener {
}
