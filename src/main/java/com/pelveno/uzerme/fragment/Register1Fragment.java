/*
 * Runs the first registration step. It holds the phone number and verification code inputs and
 * leaves sending the code unhandled. It either moves on to Register2Fragment or pops one step
 * back. Each handler runs through the click listeners bound in onCreateView.
 */
package com.pelveno.uzerme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelveno.uzerme.R;

public class Register1Fragment extends BaseFragment {
    @Bind(R.id.register_1_input_varify_code_et)
    EditText varifyCodeEt;

    @Bind(R.id.register_1_input_phone_number_et)
    EditText phoneEt;

    /**
     * Not read by any method here.
     */
    protected String TAG = "Register1Fragment";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.register_1_send_verify_code_tv)
    public void onSendVerifyCodeClick(TextView textView) {
        // No action yet
    }

    @OnClick(R.id.register_1_continue_register_btn)
    public void onRegister1ContinueClick(Button button) {
        // Replaces whatever is in fragment_container with Register2Fragment under the tag
        // "register1_fragment". It records the change on the back stack, so Back returns to this
        // step.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new Register2Fragment(), "register1_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.login_bottom_text_btn)
    public void onBacktoLoginClick(TextView textView) {
        // Pops only the top back stack entry. Unlike Register2Fragment, it does not look for the
        // login entry by name.
        getActivity().getSupportFragmentManager().popBackStack();
    }

}
