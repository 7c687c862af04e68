// Stand-in for huxq17 SwipeCardsView's BaseCardAdapter: supplies the cards (a layout bound per position).
package com.huxq17.swipecardsview;

import android.view.View;

public abstract class BaseCardAdapter<T> {

    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);
}
