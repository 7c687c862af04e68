// Stand-in for jingchen pull-to-refresh's Pullable: content that says when it may be pulled.
package com.jingchen.pulltorefresh;

public interface Pullable {
    /** At the top: a pull down may refresh. */
    boolean canPullDown();

    /** At the end: a pull up may load more. */
    boolean canPullUp();
}
