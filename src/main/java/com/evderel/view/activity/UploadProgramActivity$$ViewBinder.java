/*
 * Connects UploadProgramActivity to its layout. bind looks up each view by resource id, casts it
 * to the field's declared type and stores it in the activity. It also hooks six of those views to
 * the activity's click methods. unbind later sets the same 21 fields back to null.
 * ButterKnife.bind on the activity reaches this class, so each field and handler is in place only
 * after that call. The description strings only feed the error raised when a lookup or cast fails.
 */
package com.evderel.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;
import com.evderel.widget.MyListView;

/**
 * T is bounded by UploadProgramActivity, and this class sits in the same package, so the binder
 * can write that class's package-private fields and call its click methods directly.
 */
public class UploadProgramActivity$$ViewBinder<T extends UploadProgramActivity> implements ButterKnife.ViewBinder<T> {
	@Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener below attaches to the view found
        // just before it, so a lookup and its listener must stay together.
        View view;
        // findRequiredView fails with an error naming this description when the layout has no such
        // id, so a missing view stops binding instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
        // castView converts the found view to the field's type; a layout widget of another class
        // fails here, with the field name in the message.
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener ignores further clicks until the main thread runs a reset
        // posted by the first one, so a rapid double tap on back calls back once.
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
        view = finder.findRequiredView(source, R.id.et_program_name, "field 'etProgramName'");
        target.etProgramName = finder.castView(view, R.id.et_program_name, "field 'etProgramName'");
        view = finder.findRequiredView(source, R.id.tv_not_create_album, "field 'tvNotCreateAlbum'");
        target.tvNotCreateAlbum = finder.castView(view, R.id.tv_not_create_album, "field 'tvNotCreateAlbum'");
        view = finder.findRequiredView(source, R.id.iv_arrow_down, "field 'ivArrowDown'");
        target.ivArrowDown = finder.castView(view, R.id.iv_arrow_down, "field 'ivArrowDown'");
        // The create-album button here and the tv_new_album text view further down both lead to
        // methods that open CreateNewAlbumActivity.
        view = finder.findRequiredView(source, R.id.btn_create_album, "field 'btnCreateAlbum' and method 'album'");
        target.btnCreateAlbum = finder.castView(view, R.id.btn_create_album, "field 'btnCreateAlbum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.album();
          }
        });
        view = finder.findRequiredView(source, R.id.iv_arrow_up, "field 'ivArrowUp'");
        target.ivArrowUp = finder.castView(view, R.id.iv_arrow_up, "field 'ivArrowUp'");
        view = finder.findRequiredView(source, R.id.lv_album, "field 'lvAlbum'");
        target.lvAlbum = finder.castView(view, R.id.lv_album, "field 'lvAlbum'");
        view = finder.findRequiredView(source, R.id.tv_new_album, "field 'tvNewAlbum' and method 'albums'");
        target.tvNewAlbum = finder.castView(view, R.id.tv_new_album, "field 'tvNewAlbum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.albums();
          }
        });
        view = finder.findRequiredView(source, R.id.ll_album, "field 'llAlbum'");
        target.llAlbum = finder.castView(view, R.id.ll_album, "field 'llAlbum'");
        // The commit click reaches commit(), which checks the form before any submission starts.
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'commit'");
        target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.commit();
          }
        });
        view = finder.findRequiredView(source, R.id.rlt_no_album, "field 'rltNoAlbum'");
        target.rltNoAlbum = finder.castView(view, R.id.rlt_no_album, "field 'rltNoAlbum'");
        // The cover image is itself the tap target; for drafts the activity disables it, so this
        // handler then gets no clicks.
        view = finder.findRequiredView(source, R.id.iv_upload_cover, "field 'ivUploadCover' and method 'uploadCover'");
        target.ivUploadCover = finder.castView(view, R.id.iv_upload_cover, "field 'ivUploadCover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.uploadCover();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tvFileName'");
        target.tvFileName = finder.castView(view, R.id.tv_file_name, "field 'tvFileName'");
        view = finder.findRequiredView(source, R.id.btn_upload_file, "field 'btnUploadFile' and method 'uploadFile'");
        target.btnUploadFile = finder.castView(view, R.id.btn_upload_file, "field 'btnUploadFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.uploadFile();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_program_name, "field 'tvProgramName'");
        target.tvProgramName = finder.castView(view, R.id.tv_program_name, "field 'tvProgramName'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        // The id and the field are both named tv; the activity hides this view, together with
        // rltAudio, when it shows a draft.
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
        view = finder.findRequiredView(source, R.id.rlt_audio, "field 'rltAudio'");
        target.rltAudio = finder.castView(view, R.id.rlt_audio, "field 'rltAudio'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same 21 references that bind set, in the same order, so the activity no
        // longer holds its views after unbind.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivRight = null;
        target.etProgramName = null;
        target.tvNotCreateAlbum = null;
        target.ivArrowDown = null;
        target.btnCreateAlbum = null;
        target.ivArrowUp = null;
        target.lvAlbum = null;
        target.tvNewAlbum = null;
        target.llAlbum = null;
        target.btnCommit = null;
        target.rltNoAlbum = null;
        target.ivUploadCover = null;
        target.tvFileName = null;
        target.btnUploadFile = null;
        target.tvProgramName = null;
        target.scrollView = null;
        target.tv = null;
        target.rltAudio = null;
    }
}
