/*
 * Binds MyAlbumActivity's header, refresh layout and album grid views into its fields, and wires
 * its back button. bind looks up each id through the finder and casts the view to the field's
 * type; unbind clears the same six fields. Each lookup passes a string naming the field, and for
 * iv_back also the method, which the finder can use when it reports a missing view.
 */
package com.evderel.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;

public class MyAlbumActivity$$ViewBinder<T extends com.evderel.view.activity.MyAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener passes taps on the back image to target.back(), which finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.gv_album, "field 'gvAlbum'");
    target.gvAlbum = finder.castView(view, R.id.gv_album, "field 'gvAlbum'");
  }

  /**
   * Nulling the fields releases the activity's view references; the click listener set in bind
   * stays on the back view.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.swipeRefresh = null;
    target.gvAlbum = null;
  }
}
