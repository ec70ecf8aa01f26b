/*
 * Binds LoginFragment's two text fields and two click handlers to views in the inflated layout.
 * bind finds each required view by id and stores it in the target's field. It then attaches
 * debouncing listeners that cast the clicked view to the handler's parameter type before calling
 * the handler. unbind clears only the two field references.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelveno.uzerme.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // instead of returning null.
    target.phoneEditText = finder.castView((View) finder.findRequiredView(source, R.id.login_phone_et, "field 'phoneEditText'"), R.id.login_phone_et, "field 'phoneEditText'");
    target.passwrodEditText = finder.castView((View) finder.findRequiredView(source, R.id.login_password_et, "field 'passwrodEditText'"), R.id.login_password_et, "field 'passwrodEditText'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.login_login_btn, "method 'onClickLogin'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is cast to Button to match onClickLogin's parameter, so a different
        // view type under this id fails here.
        target.onClickLogin(finder.<Button>castParam(p0, "doClick", 0, "onClickLogin", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.login_bottom_text_btn, "method 'onRegisterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRegisterClick(finder.<TextView>castParam(p0, "doClick", 0, "onRegisterClick", 0));
      }
    });
  }

  /**
   * The click listeners stay attached to their views, because only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.phoneEditText = null;
    target.passwrodEditText = null;
  }
}
