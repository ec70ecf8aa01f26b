/*
 * Shows the ProfileFragment's views to it. bind looks up each required view by id, casts it and
 * stores it in the target's field, and attaches a debouncing click listener that sends logout
 * button clicks to onLogoutClick. unbind nulls the same five fields so the fragment no longer
 * holds the views.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelveno.uzerme.R;
import com.pelveno.uzerme.view.XTRoundAngleImageView;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if source has no view with this id, so
    // every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.profile_subject_password_tv, "field 'passwordTv'");
    target.passwordTv = finder.castView(view, R.id.profile_subject_password_tv, "field 'passwordTv'");
    view = finder.findRequiredView(source, R.id.profile_subject_phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.profile_subject_phone_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.profile_subject_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.profile_subject_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.profile_logout_btn, "field 'logoutBtn' and method 'onLogoutClick'");
    target.logoutBtn = finder.castView(view, R.id.profile_logout_btn, "field 'logoutBtn'");
    // The listener goes on the same view just stored as logoutBtn, and castParam casts the clicked
    // view to Button to match the handler's parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogoutClick(
          finder.<Button>castParam(p0, "doClick", 0, "onLogoutClick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.profile_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.profile_avatar, "field 'avatar'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind is not removed here.
   */
  @Override public void unbind(T target) {
    target.passwordTv = null;
    target.phoneTv = null;
    target.nameTv = null;
    target.logoutBtn = null;
    target.avatar = null;
  }
}
