/*
 * Shows the Register2Fragment's views to it. bind stores the two password inputs in the target's
 * fields and attaches debouncing click listeners to the back-to-login text and the finish button.
 * Each listener casts the clicked view to the handler's parameter type before calling it. unbind
 * nulls the two password fields, since the clickable views are not kept as fields.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelveno.uzerme.R;

public class Register2Fragment$$ViewBinder<T extends Register2Fragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_2_password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.register_2_password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.register_2_password_et2, "field 'repasswordEt'");
    target.repasswordEt = finder.castView(view, R.id.register_2_password_et2, "field 'repasswordEt'");
    // The id is the same as the bottom text in the first step, but here clicks go to
    // Register2Fragment's own onBacktoLoginClick.
    view = finder.findRequiredView(source, R.id.login_bottom_text_btn, "method 'onBacktoLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBacktoLoginClick(
          finder.<TextView>castParam(p0, "doClick", 0, "onBacktoLoginClick", 0)
        );
      }
    });
    // The debouncing listener ignores quick repeat clicks, so a double tap does not call the
    // finish handler twice.
    view = finder.findRequiredView(source, R.id.register_2_finish_register_btn, "method 'onRegisterFinishClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRegisterFinishClick(
          finder.<Button>castParam(p0, "doClick", 0, "onRegisterFinishClick", 0)
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.passwordEt = null;
    target.repasswordEt = null;
  }
}
