/*
 * Finds the lock screen's four required views by resource id in the source and casts each into the
 * LockActivity field of matching type; unbind sets those same fields back to null. No click
 * listeners are attached here.
 */
package com.evderel.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderel.R;
import com.evderel.customview.SildingFinishLayout;

public class LockActivity$$ViewBinder<T extends LockActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail, with the quoted field name in its message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.iv_program_cover, "field 'ivProgramCover'");
    target.ivProgramCover = finder.castView(view, R.id.iv_program_cover, "field 'ivProgramCover'");
    view = finder.findRequiredView(source, R.id.silding_finish_layout, "field 'sildingFinishLayout'");
    target.sildingFinishLayout = finder.castView(view, R.id.silding_finish_layout, "field 'sildingFinishLayout'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.ivPlay = null;
    target.ivProgramCover = null;
    target.sildingFinishLayout = null;
  }
}
