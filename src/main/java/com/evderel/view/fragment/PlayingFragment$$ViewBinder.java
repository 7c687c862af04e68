/*
 * Binds the five view fields of PlayingFragment to views found by id, and wires the barrage-switch
 * view to a debounced click handler. Both bind and unbind work only on those fields, so bind has
 * to run before the fragment reads them.
 */
package com.evderel.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;

import master.flame.danmaku.ui.widget.DanmakuView;

public class PlayingFragment$$ViewBinder<T extends PlayingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from the source, so
    // every one of these views must be in the layout; castView then returns the view as the
    // field's type.
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'tvProgramName'");
    target.tvProgramName = finder.castView(view, R.id.tv_program_name, "field 'tvProgramName'");
    view = finder.findRequiredView(source, R.id.danmaku_view, "field 'danmakuView'");
    target.danmakuView = finder.castView(view, R.id.danmaku_view, "field 'danmakuView'");
    view = finder.findRequiredView(source, R.id.iv_barrage_switch, "field 'ivBarrageSwitch' and method 'barrageSwitch'");
    target.ivBarrageSwitch = finder.castView(view, R.id.iv_barrage_switch, "field 'ivBarrageSwitch'");
    // Only the barrage switch gets a listener; the debouncing base class drops quick repeat taps
    // before doClick calls barrageSwitch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barrageSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_write_comments, "field 'ivWriteComments'");
    target.ivWriteComments = finder.castView(view, R.id.iv_write_comments, "field 'ivWriteComments'");
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = finder.castView(view, R.id.iv_album, "field 'ivAlbum'");
  }

  /**
   * Nulls each bound field so the fragment stops holding the views; the click listener stays on
   * the view itself.
   */
  @Override public void unbind(T target) {
    target.tvProgramName = null;
    target.danmakuView = null;
    target.ivBarrageSwitch = null;
    target.ivWriteComments = null;
    target.ivAlbum = null;
  }
}
