/*
 * Shows the Register1Fragment's views to it. bind stores the verify-code and phone inputs in the
 * target's fields, then attaches debouncing click listeners that send clicks on the send-code
 * text, the back-to-login text and the continue button to their handlers. unbind nulls only the
 * two input fields, because the three clickable views are never kept in fields.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelveno.uzerme.R;

public class Register1Fragment$$ViewBinder<T extends Register1Fragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_1_input_varify_code_et, "field 'varifyCodeEt'");
    target.varifyCodeEt = finder.castView(view, R.id.register_1_input_varify_code_et, "field 'varifyCodeEt'");
    view = finder.findRequiredView(source, R.id.register_1_input_phone_number_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.register_1_input_phone_number_et, "field 'phoneEt'");
    // This view is looked up only to attach a listener. castParam casts the clicked view to
    // TextView to match the handler's parameter.
    view = finder.findRequiredView(source, R.id.register_1_send_verify_code_tv, "method 'onSendVerifyCodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSendVerifyCodeClick(
          finder.<TextView>castParam(p0, "doClick", 0, "onSendVerifyCodeClick", 0)
        );
      }
    });
    // The bottom text follows the same pattern, reusing the local view variable for each lookup.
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
    // castParam casts to Button here, matching onRegister1ContinueClick's parameter type.
    view = finder.findRequiredView(source, R.id.register_1_continue_register_btn, "method 'onRegister1ContinueClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRegister1ContinueClick(
          finder.<Button>castParam(p0, "doClick", 0, "onRegister1ContinueClick", 0)
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.varifyCodeEt = null;
    target.phoneEt = null;
  }
}
