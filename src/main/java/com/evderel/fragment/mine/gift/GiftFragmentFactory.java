package com.evderel.fragment.mine.gift;

import android.support.v4.app.Fragment;

/**
 * The pages of my gifts: 0 the gifts received, 1 those sent.
 */
public class GiftFragmentFactory {

    public static Fragment createFragment(int pos) {
        return pos == 0 ? new ReceivedGiftFragment() : new SendGiftFrament();
    }
}
