/*
 * Connects MyRadioActivity's view fields to views in its layout and sends taps on eight of those
 * views to its handler methods. bind looks up each id through the Finder, casts the result to the
 * field's type and stores it on the target. For clickable views it also attaches a debouncing
 * listener that calls the matching method. unbind clears all twenty fields that bind set. The
 * quoted descriptions name the field, and the method where there is one; ButterKnife puts them in
 * its error message when a required view is missing.
 */
package com.evderel.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;
import com.evderel.customview.PullScrollView;
import com.evderel.widget.MyGridView;
import com.evderel.widget.MyListView;

public class MyRadioActivity$$ViewBinder<T extends com.evderel.view.activity.MyRadioActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where views are looked up. For an activity that is the activity itself. The single
   * local view is reassigned for each id, so a listener must be attached before the next lookup
   * replaces it. Lookups run in this fixed order. If a required id is missing, findRequiredView
   * throws, and every field after that point stays unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    // castView casts the found view to the declared field type, here ImageView. A layout view of
    // another type fails at this point, reporting the description string.
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // ButterKnife's debouncing listener ignores further clicks until its posted reset runs. A fast
    // double tap on back therefore calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_radio_name, "field 'tvRadioName'");
    target.tvRadioName = finder.castView(view, R.id.tv_radio_name, "field 'tvRadioName'");
    // The description mentions both field and method because this one view is stored and also
    // wired to applicationPodcast().
    view = finder.findRequiredView(source, R.id.btn_application_podcast, "field 'btnApplicationPodcast' and method 'applicationPodcast'");
    target.btnApplicationPodcast = finder.castView(view, R.id.btn_application_podcast, "field 'btnApplicationPodcast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applicationPodcast();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_no_podcast, "field 'llNoPodcast'");
    target.llNoPodcast = finder.castView(view, R.id.ll_no_podcast, "field 'llNoPodcast'");
    view = finder.findRequiredView(source, R.id.flt, "field 'flt'");
    target.flt = finder.castView(view, R.id.flt, "field 'flt'");
    view = finder.findRequiredView(source, R.id.btn_recording_program, "field 'btnRecordingProgram' and method 'recordingProgram'");
    target.btnRecordingProgram = finder.castView(view, R.id.btn_recording_program, "field 'btnRecordingProgram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recordingProgram();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_start_live, "field 'btnStartLive' and method 'startLive'");
    target.btnStartLive = finder.castView(view, R.id.btn_start_live, "field 'btnStartLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startLive();
      }
    });
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.tv_my_album, "field 'tvMyAlbum' and method 'myAlbum'");
    target.tvMyAlbum = finder.castView(view, R.id.tv_my_album, "field 'tvMyAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myAlbum();
      }
    });
    // btn_new_albums and btn_new_album are separate ids with separate handlers. albums() opens
    // album creation directly, while album() first checks the podcast state.
    view = finder.findRequiredView(source, R.id.btn_new_albums, "field 'btnNewAlbums' and method 'albums'");
    target.btnNewAlbums = finder.castView(view, R.id.btn_new_albums, "field 'btnNewAlbums'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.albums();
      }
    });
    view = finder.findRequiredView(source, R.id.rlt2, "field 'rlt2'");
    target.rlt2 = finder.castView(view, R.id.rlt2, "field 'rlt2'");
    view = finder.findRequiredView(source, R.id.gv_album, "field 'gvAlbum'");
    target.gvAlbum = finder.castView(view, R.id.gv_album, "field 'gvAlbum'");
    view = finder.findRequiredView(source, R.id.btn_new_album, "field 'btnNewAlbum' and method 'album'");
    target.btnNewAlbum = finder.castView(view, R.id.btn_new_album, "field 'btnNewAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.album();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_new_album, "field 'llNewAlbum'");
    target.llNewAlbum = finder.castView(view, R.id.ll_new_album, "field 'llNewAlbum'");
    view = finder.findRequiredView(source, R.id.rlt1, "field 'rlt1'");
    target.rlt1 = finder.castView(view, R.id.rlt1, "field 'rlt1'");
    view = finder.findRequiredView(source, R.id.tv_drafts, "field 'tvDrafts'");
    target.tvDrafts = finder.castView(view, R.id.tv_drafts, "field 'tvDrafts'");
    view = finder.findRequiredView(source, R.id.lv_drafts, "field 'lvDrafts'");
    target.lvDrafts = finder.castView(view, R.id.lv_drafts, "field 'lvDrafts'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // rlt is the draft row. Tapping anywhere on the container calls draft().
    view = finder.findRequiredView(source, R.id.rlt, "field 'rlt' and method 'draft'");
    target.rlt = finder.castView(view, R.id.rlt, "field 'rlt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.draft();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners attached in bind stay on the views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.ivBack = null;
    target.tvRadioName = null;
    target.btnApplicationPodcast = null;
    target.llNoPodcast = null;
    target.flt = null;
    target.btnRecordingProgram = null;
    target.btnStartLive = null;
    target.ll = null;
    target.tvMyAlbum = null;
    target.btnNewAlbums = null;
    target.rlt2 = null;
    target.gvAlbum = null;
    target.btnNewAlbum = null;
    target.llNewAlbum = null;
    target.rlt1 = null;
    target.tvDrafts = null;
    target.lvDrafts = null;
    target.scrollView = null;
    target.rlt = null;
  }
}
