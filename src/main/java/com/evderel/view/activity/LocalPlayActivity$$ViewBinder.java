/*
 * Fills the local play screen's view fields and click handlers. bind finds each required view in
 * the source by resource id, casts it to the field's type and stores it on the target activity.
 * For the arrow-down, share and play/pause views it also attaches a debouncing click listener that
 * calls the matching activity method. unbind clears the same fourteen fields, so the activity
 * stops holding those views. Each lookup reuses the single local view variable, so a listener must
 * be attached before the next lookup overwrites it.
 */
package com.evderel.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;
import com.evderel.widget.CircleImageView;

public class LocalPlayActivity$$ViewBinder<T extends LocalPlayActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source. The quoted text names the field,
   * and the method when there is one, so that failure says which binding broke.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_arrow_down, "field 'ivArrowDown' and method 'arrowDown'");
    target.ivArrowDown = finder.castView(view, R.id.iv_arrow_down, "field 'ivArrowDown'");
    // The listener goes on the view just found, before the variable is reused.
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a burst of
    // taps calls arrowDown once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.arrowDown();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    // Same pattern as above: a tap on the share icon calls share, which opens the share popup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.rlt_title, "field 'rltTitle'");
    target.rltTitle = finder.castView(view, R.id.rlt_title, "field 'rltTitle'");
    view = finder.findRequiredView(source, R.id.tv_playing_time, "field 'tvPlayingTime'");
    target.tvPlayingTime = finder.castView(view, R.id.tv_playing_time, "field 'tvPlayingTime'");
    view = finder.findRequiredView(source, R.id.tv_long_time, "field 'tvLongTime'");
    target.tvLongTime = finder.castView(view, R.id.tv_long_time, "field 'tvLongTime'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.rl_seek_bar, "field 'rlSeekBar'");
    target.rlSeekBar = finder.castView(view, R.id.rl_seek_bar, "field 'rlSeekBar'");
    view = finder.findRequiredView(source, R.id.civ_program, "field 'civProgram'");
    target.civProgram = finder.castView(view, R.id.civ_program, "field 'civProgram'");
    view = finder.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious'");
    target.ivPrevious = finder.castView(view, R.id.iv_previous, "field 'ivPrevious'");
    // Of the transport controls, only play/pause gets a listener here; the previous and next views
    // are stored as fields only.
    view = finder.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'playOrPause'");
    target.ivPlayPause = finder.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.playOrPause();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = finder.castView(view, R.id.iv_next, "field 'ivNext'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  /**
   * Nulls exactly the fields bind wrote. Listeners already set on the views stay attached to them.
   */
  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.tvName = null;
    target.ivArrowDown = null;
    target.ivShare = null;
    target.rltTitle = null;
    target.tvPlayingTime = null;
    target.tvLongTime = null;
    target.seekBar = null;
    target.rlSeekBar = null;
    target.civProgram = null;
    target.ivPrevious = null;
    target.ivPlayPause = null;
    target.ivNext = null;
    target.ll = null;
  }
}
