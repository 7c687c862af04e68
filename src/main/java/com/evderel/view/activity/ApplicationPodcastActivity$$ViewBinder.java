/*
 * Wires the views of ApplicationPodcastActivity's layout into that activity's fields and attaches
 * its click handlers. bind looks up each id in source, casts the view to the field's type and
 * stores it on target. For the back arrow, cover image, commit button and agreement text it also
 * installs a listener that forwards to the matching activity method. unbind clears every field
 * that bind set, so the fields are only usable between the two calls.
 */
package com.evderel.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;

public class ApplicationPodcastActivity$$ViewBinder<T extends ApplicationPodcastActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description instead of returning null when the id is
    // absent from the layout, so a renamed or removed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    // castView converts to the field's declared type; if the layout holds a view of another class,
    // bind fails and names the field 'ivBack'.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores further taps, on this or any other debounced view, until
    // the main thread has run its pending re-enable, so a fast double tap reaches back() only
    // once.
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
    // The cover image is both stored and made clickable; its taps start the whole pick, crop and
    // upload chain through uploadCover().
    view = finder.findRequiredView(source, R.id.iv_upload_cover, "field 'ivUploadCover' and method 'uploadCover'");
    target.ivUploadCover = finder.castView(view, R.id.iv_upload_cover, "field 'ivUploadCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadCover();
      }
    });
    view = finder.findRequiredView(source, R.id.et_padcast_name, "field 'etPadcastName'");
    target.etPadcastName = finder.castView(view, R.id.et_padcast_name, "field 'etPadcastName'");
    view = finder.findRequiredView(source, R.id.et_podcast_introduce, "field 'etPodcastIntroduce'");
    target.etPodcastIntroduce = finder.castView(view, R.id.et_podcast_introduce, "field 'etPodcastIntroduce'");
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement'");
    target.cbAgreement = finder.castView(view, R.id.cb_agreement, "field 'cbAgreement'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.rb_podcast_love, "field 'rbPodcastLove'");
    target.rbPodcastLove = finder.castView(view, R.id.rb_podcast_love, "field 'rbPodcastLove'");
    view = finder.findRequiredView(source, R.id.rb_podcast_psychology, "field 'rbPodcastPsychology'");
    target.rbPodcastPsychology = finder.castView(view, R.id.rb_podcast_psychology, "field 'rbPodcastPsychology'");
    view = finder.findRequiredView(source, R.id.rb_podcast_bisexual, "field 'rbPodcastBisexual'");
    target.rbPodcastBisexual = finder.castView(view, R.id.rb_podcast_bisexual, "field 'rbPodcastBisexual'");
    view = finder.findRequiredView(source, R.id.rg_podcast, "field 'rgPodcast'");
    target.rgPodcast = finder.castView(view, R.id.rg_podcast, "field 'rgPodcast'");
    // The submit button is stored and wired to commit(), which runs the activity's form checks
    // before any request is sent.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'agreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners attached in bind stay on their views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.ivUploadCover = null;
    target.etPadcastName = null;
    target.etPodcastIntroduce = null;
    target.cbAgreement = null;
    target.ll = null;
    target.tv = null;
    target.rbPodcastLove = null;
    target.rbPodcastPsychology = null;
    target.rbPodcastBisexual = null;
    target.rgPodcast = null;
    target.btnCommit = null;
    target.tvAgreement = null;
  }
}
