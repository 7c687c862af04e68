/*
 * Looks up each view the comment screen needs by its resource id in the given source and casts it
 * into the matching field of the target activity. Two of those views are also wired to the
 * activity's back and commonSend methods through debounced click listeners. unbind clears the same
 * nine fields, so bind has to run before those fields are read, and unbind drops the activity's
 * view references afterwards.
 */
package com.evderel.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;

public class CommonActivity$$ViewBinder<T extends CommonActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it holds the current view only long enough to cast
        // it and, for the two clickable ids, to attach a listener.
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so every id
        // here must exist in the layout the activity shows.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener ignores a click that follows another before clicks are
        // re-enabled, so a quick double tap on back calls back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");

        view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");

        view = (View) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'ivRight'");

        view = (View) finder.findRequiredView(source, R.id.lv_common, "field 'lvCommon'");
        target.lvCommon = (ListView) finder.castView(view, R.id.lv_common, "field 'lvCommon'");

        view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
        target.swipeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");

        view = (View) finder.findRequiredView(source, R.id.et_common, "field 'etCommon'");
        target.etCommon = (EditText) finder.castView(view, R.id.et_common, "field 'etCommon'");

        view = (View) finder.findRequiredView(source, R.id.iv_common_send, "field 'ivCommonSend' and method 'commonSend'");
        target.ivCommonSend = (ImageView) finder.castView(view, R.id.iv_common_send, "field 'ivCommonSend'");
        // Same debounced wiring, so a fast double tap on send starts one comment post rather than
        // two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commonSend();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.flt, "field 'flt'");
        target.flt = (FrameLayout) finder.castView(view, R.id.flt, "field 'flt'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind set; the click listeners stay on the views themselves.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivRight = null;
        target.lvCommon = null;
        target.swipeRefresh = null;
        target.etCommon = null;
        target.ivCommonSend = null;
        target.flt = null;
    }
}
