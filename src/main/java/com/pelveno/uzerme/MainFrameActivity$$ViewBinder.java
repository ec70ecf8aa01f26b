/*
 * Binds MainFrameActivity's three tab radio buttons and its view pager from the source views, and
 * routes each button's clicks to its handler on the activity. unbind clears the same four fields.
 * findRequiredView fails with the given description when an id is missing from the layout, so all
 * four views must exist.
 */
package com.pelveno.uzerme;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelveno.uzerme.view.CustomizedRadioButton;

public class MainFrameActivity$$ViewBinder<T extends com.pelveno.uzerme.MainFrameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_profile, "field 'rbProfile' and method 'onRbProfileClick'");
    target.rbProfile = finder.castView(view, R.id.rb_profile, "field 'rbProfile'");
    // DebouncingOnClickListener ignores a click that comes right after another, so rapid taps run
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CustomizedRadioButton, which holds because this
        // listener sits on that button.
        target.onRbProfileClick(finder.<CustomizedRadioButton>castParam(p0, "doClick", 0, "onRbProfileClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rb_notification, "field 'rbNotification' and method 'onRbNotificationClick'");
    target.rbNotification = finder.castView(view, R.id.rb_notification, "field 'rbNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRbNotificationClick(finder.<CustomizedRadioButton>castParam(p0, "doClick", 0, "onRbNotificationClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rb_app, "field 'rbApp' and method 'onRbAppClick'");
    target.rbApp = finder.castView(view, R.id.rb_app, "field 'rbApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRbAppClick(finder.<CustomizedRadioButton>castParam(p0, "doClick", 0, "onRbAppClick", 0));
      }
    });
    // The pager only gets its field; no click handler is attached.
    view = finder.findRequiredView(source, R.id.main_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.main_pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.rbProfile = null;
    target.rbNotification = null;
    target.rbApp = null;
    target.pager = null;
  }
}
