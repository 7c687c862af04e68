/*
 * Connects CompanyDetailInfoActivity's view fields to the views in its layout, and sends clicks on
 * five of those views to the activity's handler methods. bind looks up each id through the finder,
 * casts the view to the field's declared type and stores it on the target. For each clickable view
 * it also attaches a debouncing listener that calls the matching target method. unbind only sets
 * every bound field back to null, so the activity must not read those fields after unbind until
 * bind runs again.
 */
package com.evderel.activity.company;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evderel.R;
import com.evderel.widget.MyGridView;
import com.evderel.widget.MyImageView;
import com.evderel.widget.MyListView;

/**
 * The generic bound lets the same code bind any subclass of the activity. Every field it assigns
 * must be visible in this package, because the values are written straight into the target's
 * fields.
 */
public class CompanyDetailInfoActivity$$ViewBinder<T extends CompanyDetailInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views. findRequiredView throws when an id is
   * absent, and the quoted text names the field in that error. So a layout that lacks any of these
   * ids makes binding fail outright instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds every lookup in turn. Each setOnClickListener call comes right after its
    // cast and before the next lookup reassigns view. Moving a listener call further down would
    // attach it to a different view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_company, "field 'ivCompany'");
    target.ivCompany = finder.castView(view, R.id.iv_company, "field 'ivCompany'");
    view = finder.findRequiredView(source, R.id.tv_comp_name, "field 'tvCompName'");
    target.tvCompName = finder.castView(view, R.id.tv_comp_name, "field 'tvCompName'");
    view = finder.findRequiredView(source, R.id.tv_invite_code, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, R.id.tv_invite_code, "field 'tvInviteCode'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_url, "field 'tvUrl'");
    target.tvUrl = finder.castView(view, R.id.tv_url, "field 'tvUrl'");
    view = finder.findRequiredView(source, R.id.koubei, "field 'koubei'");
    target.koubei = finder.castView(view, R.id.koubei, "field 'koubei'");
    view = finder.findRequiredView(source, R.id.iv_star1, "field 'ivStar1'");
    target.ivStar1 = finder.castView(view, R.id.iv_star1, "field 'ivStar1'");
    view = finder.findRequiredView(source, R.id.iv_star2, "field 'ivStar2'");
    target.ivStar2 = finder.castView(view, R.id.iv_star2, "field 'ivStar2'");
    view = finder.findRequiredView(source, R.id.iv_star3, "field 'ivStar3'");
    target.ivStar3 = finder.castView(view, R.id.iv_star3, "field 'ivStar3'");
    view = finder.findRequiredView(source, R.id.iv_star4, "field 'ivStar4'");
    target.ivStar4 = finder.castView(view, R.id.iv_star4, "field 'ivStar4'");
    view = finder.findRequiredView(source, R.id.iv_star5, "field 'ivStar5'");
    target.ivStar5 = finder.castView(view, R.id.iv_star5, "field 'ivStar5'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_good_comment, "field 'tvGoodComment'");
    target.tvGoodComment = finder.castView(view, R.id.tv_good_comment, "field 'tvGoodComment'");
    view = finder.findRequiredView(source, R.id.tv_middle_comment, "field 'tvMiddleComment'");
    target.tvMiddleComment = finder.castView(view, R.id.tv_middle_comment, "field 'tvMiddleComment'");
    view = finder.findRequiredView(source, R.id.tv_bad_comment, "field 'tvBadComment'");
    target.tvBadComment = finder.castView(view, R.id.tv_bad_comment, "field 'tvBadComment'");
    // This description names both the field and the method, because this one view feeds a field
    // and also a click handler.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    // ButterKnife's DebouncingOnClickListener ignores further debounced clicks until the current
    // one has run and clicks are re-enabled on the main thread. A quick double tap therefore calls
    // tvComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvComment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment'");
    target.rlComment = finder.castView(view, R.id.rl_comment, "field 'rlComment'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
    target.lvComment = finder.castView(view, R.id.lv_comment, "field 'lvComment'");
    view = finder.findRequiredView(source, R.id.ll_all_comment, "field 'llAllComment' and method 'comment'");
    target.llAllComment = finder.castView(view, R.id.ll_all_comment, "field 'llAllComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    // The id named activity is cast to whatever type the target's activity field declares, which
    // is a TextView in the shown activity.
    view = finder.findRequiredView(source, R.id.activity, "field 'activity'");
    target.activity = finder.castView(view, R.id.activity, "field 'activity'");
    view = finder.findRequiredView(source, R.id.gv_activity, "field 'gvActivity'");
    target.gvActivity = finder.castView(view, R.id.gv_activity, "field 'gvActivity'");
    view = finder.findRequiredView(source, R.id.ll_all_activity, "field 'llAllActivity' and method 'allActivity'");
    target.llAllActivity = finder.castView(view, R.id.ll_all_activity, "field 'llAllActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.introduce, "field 'introduce'");
    view = finder.findRequiredView(source, R.id.wv_introduce, "field 'wvIntroduce'");
    target.wvIntroduce = finder.castView(view, R.id.wv_introduce, "field 'wvIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Back and share follow the same order as the other clickable views: lookup, cast into the
    // field, then a listener that forwards to back() or share().
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  /**
   * Nulls all 29 fields set in bind, in the same order. The click listeners are left on the views
   * and keep the captured target reachable through them.
   */
  @Override
  public void unbind(T target) {
    target.ivCompany = null;
    target.tvCompName = null;
    target.tvInviteCode = null;
    target.tvBrand = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvUrl = null;
    target.koubei = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.ivStar5 = null;
    target.tvScore = null;
    target.tvGoodComment = null;
    target.tvMiddleComment = null;
    target.tvBadComment = null;
    target.tvComment = null;
    target.rlComment = null;
    target.lvComment = null;
    target.llAllComment = null;
    target.activity = null;
    target.gvActivity = null;
    target.llAllActivity = null;
    target.introduce = null;
    target.wvIntroduce = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivShare = null;
  }
}
