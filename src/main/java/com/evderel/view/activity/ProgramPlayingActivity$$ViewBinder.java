/*
 * Attaches ProgramPlayingActivity's view fields to the views with matching ids in source, and
 * wires ten of those views to the activity's click handlers. bind does one lookup per field, in
 * layout order, and casts each view to the field's type. Where the field also has a handler, it
 * installs a debounced click listener on that view. unbind nulls the same 24 fields so the
 * activity stops holding the views. bind must run before any handler reads these fields, and a
 * view missing from the layout makes findRequiredView fail instead of leaving a field null.
 */
package com.evderel.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;

/**
 * Generic over T, so the binder also serves subclasses of the activity. Every field it assigns
 * must be non-private on the activity, or these direct assignments would not compile.
 */
public class ProgramPlayingActivity$$ViewBinder<T extends ProgramPlayingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds a view by id in source and then casts it to the declared field type. The
   * quoted text only labels the field or method in the error that a failed lookup or cast reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each click listener is attached right after its
    // lookup, while view still holds that element.
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // Views that also carry a click handler name that method in the lookup description, so a
    // missing view reports both the field and the handler that depend on it.
    view = finder.findRequiredView(source, R.id.iv_arrow_down, "field 'ivArrowDown' and method 'arrowDown'");
    target.ivArrowDown = finder.castView(view, R.id.iv_arrow_down, "field 'ivArrowDown'");
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the first one, so a fast double tap reaches the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so the anonymous listener can capture it. As a result, the listener
          // keeps a reference to the activity for as long as the view holds the listener.
          target.arrowDown();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.rlt_time, "field 'rltTime' and method 'time'");
    target.rltTime = finder.castView(view, R.id.rlt_time, "field 'rltTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.time();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_common_count, "field 'tvCommonCount'");
    target.tvCommonCount = finder.castView(view, R.id.tv_common_count, "field 'tvCommonCount'");
    view = finder.findRequiredView(source, R.id.flt_common, "field 'fltCommon' and method 'common'");
    target.fltCommon = finder.castView(view, R.id.flt_common, "field 'fltCommon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.common();
        }
      });
    view = finder.findRequiredView(source, R.id.rlt_reward, "field 'rltReward' and method 'gift'");
    target.rltReward = finder.castView(view, R.id.rlt_reward, "field 'rltReward'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gift();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_praise, "field 'ivPraise'");
    target.ivPraise = finder.castView(view, R.id.iv_praise, "field 'ivPraise'");
    view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tvPraiseCount'");
    target.tvPraiseCount = finder.castView(view, R.id.tv_praise_count, "field 'tvPraiseCount'");
    view = finder.findRequiredView(source, R.id.flt_praise, "field 'fltPraise' and method 'praise'");
    target.fltPraise = finder.castView(view, R.id.flt_praise, "field 'fltPraise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.praise();
        }
      });
    view = finder.findRequiredView(source, R.id.rlt_program_list, "field 'rltProgramList' and method 'program'");
    target.rltProgramList = finder.castView(view, R.id.rlt_program_list, "field 'rltProgramList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.program();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.iv_prev, "field 'ivPrev' and method 'prev'");
    target.ivPrev = finder.castView(view, R.id.iv_prev, "field 'ivPrev'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.prev();
        }
      });
    // The field and the click handler share the name ivPause. The field is assigned here, and the
    // method is what the click calls.
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'ivPause'");
    target.ivPause = finder.castView(view, R.id.iv_pause, "field 'ivPause'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ivPause();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'ivNext'");
    target.ivNext = finder.castView(view, R.id.iv_next, "field 'ivNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ivNext();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_play, "field 'llPlay'");
    target.llPlay = finder.castView(view, R.id.ll_play, "field 'llPlay'");
    view = finder.findRequiredView(source, R.id.tv_played_time, "field 'tvPlayedTime'");
    target.tvPlayedTime = finder.castView(view, R.id.tv_played_time, "field 'tvPlayedTime'");
    view = finder.findRequiredView(source, R.id.tv_sum_time, "field 'tvSumTime'");
    target.tvSumTime = finder.castView(view, R.id.tv_sum_time, "field 'tvSumTime'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.rl_seek_bar, "field 'rlSeekBar'");
    target.rlSeekBar = finder.castView(view, R.id.rl_seek_bar, "field 'rlSeekBar'");
    // The pager and the indicator container are bound as plain fields; the activity wires their
    // page-change behaviour itself.
    view = finder.findRequiredView(source, R.id.vp_program_playing, "field 'vpProgramPlaying'");
    target.vpProgramPlaying = finder.castView(view, R.id.vp_program_playing, "field 'vpProgramPlaying'");
    view = finder.findRequiredView(source, R.id.ll_indicator, "field 'llIndicator'");
    target.llIndicator = finder.castView(view, R.id.ll_indicator, "field 'llIndicator'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. The click listeners stay attached
   * to the views and still reference target through them.
   */
  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.tvName = null;
    target.ivArrowDown = null;
    target.ivShare = null;
    target.rlTitle = null;
    target.rltTime = null;
    target.tvCommonCount = null;
    target.fltCommon = null;
    target.rltReward = null;
    target.ivPraise = null;
    target.tvPraiseCount = null;
    target.fltPraise = null;
    target.rltProgramList = null;
    target.llBottom = null;
    target.ivPrev = null;
    target.ivPause = null;
    target.ivNext = null;
    target.llPlay = null;
    target.tvPlayedTime = null;
    target.tvSumTime = null;
    target.seekBar = null;
    target.rlSeekBar = null;
    target.vpProgramPlaying = null;
    target.llIndicator = null;
  }
}
