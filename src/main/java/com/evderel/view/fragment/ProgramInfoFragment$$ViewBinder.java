/*
 * Wires the fragment's view fields to views in a layout and clears them again. bind looks up each
 * required id in the given source through the Finder, casts the view to the field's type and
 * stores it on the target. The follow button also gets a click listener that calls the target's
 * follow method. unbind nulls the same ten fields, so bind must run before the target touches its
 * views, and unbind once those views are gone.
 */
package com.evderel.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;
import com.evderel.widget.CircleImageView;

public class ProgramInfoFragment$$ViewBinder<T extends com.evderel.view.fragment.ProgramInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when this id is
    // missing from the layout, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.civ_header, "field 'civHeader'");
    target.civHeader = finder.castView(view, R.id.civ_header, "field 'civHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.tv_fans, "field 'tvFans'");
    // One lookup serves both the field and the click method, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'follow'");
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls follow only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.follow();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = finder.castView(view, R.id.iv_album, "field 'ivAlbum'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tv_station_name, "field 'tvStationName'");
    target.tvStationName = finder.castView(view, R.id.tv_station_name, "field 'tvStationName'");
    view = finder.findRequiredView(source, R.id.tv_radio_profile, "field 'tvRadioProfile'");
    target.tvRadioProfile = finder.castView(view, R.id.tv_radio_profile, "field 'tvRadioProfile'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are released; the click listener stays on the button view itself.
    target.civHeader = null;
    target.tvName = null;
    target.tvId = null;
    target.tvFans = null;
    target.btnFollow = null;
    target.ivAlbum = null;
    target.tvAlbumName = null;
    target.tv = null;
    target.tvStationName = null;
    target.tvRadioProfile = null;
  }
}
