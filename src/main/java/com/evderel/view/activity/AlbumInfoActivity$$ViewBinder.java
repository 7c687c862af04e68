/*
 * Connects AlbumInfoActivity to its layout. bind looks up each view by id, casts it into the
 * matching activity field, and hooks the back and new-program views to the activity's back and
 * program methods. findRequiredView fails when an id is missing, and the quoted text names the
 * field or method in that error. The click listeners are debounced, which drops clicks that come
 * too close together. unbind clears the same twelve fields.
 */
package com.evderel.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;

public class AlbumInfoActivity$$ViewBinder<T extends com.evderel.view.activity.AlbumInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is both stored in ivBack and given the click listener, so one lookup serves
    // the field and the method.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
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
    view = finder.findRequiredView(source, R.id.iv_album_cover, "field 'ivAlbumCover'");
    target.ivAlbumCover = finder.castView(view, R.id.iv_album_cover, "field 'ivAlbumCover'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
    view = finder.findRequiredView(source, R.id.tv_album_info, "field 'tvAlbumInfo'");
    target.tvAlbumInfo = finder.castView(view, R.id.tv_album_info, "field 'tvAlbumInfo'");
    view = finder.findRequiredView(source, R.id.tv_program_number, "field 'tvProgramNumber'");
    target.tvProgramNumber = finder.castView(view, R.id.tv_program_number, "field 'tvProgramNumber'");
    view = finder.findRequiredView(source, R.id.lv_program, "field 'lvProgram'");
    target.lvProgram = finder.castView(view, R.id.lv_program, "field 'lvProgram'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
    // This view also backs the btnNewProgram field; taps call the activity's program method, which
    // opens the upload screen.
    view = finder.findRequiredView(source, R.id.btn_new_program, "field 'btnNewProgram' and method 'program'");
    target.btnNewProgram = finder.castView(view, R.id.btn_new_program, "field 'btnNewProgram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.program();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_new_program, "field 'llNewProgram'");
    target.llNewProgram = finder.castView(view, R.id.ll_new_program, "field 'llNewProgram'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.ivAlbumCover = null;
    target.tvAlbumName = null;
    target.tvAlbumInfo = null;
    target.tvProgramNumber = null;
    target.lvProgram = null;
    target.swipeRefresh = null;
    target.btnNewProgram = null;
    target.llNewProgram = null;
  }
}
