/*
 * Runs the second registration step with the password and repeat-password inputs. Finishing is not
 * handled yet, and the back-to-login text unwinds the back stack to the login entry.
 */
package com.pelveno.uzerme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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

public class Register2Fragment extends BaseFragment {

    @Bind(R.id.register_2_password_et)
    EditText passwordEt;

    @Bind(R.id.register_2_password_et2)
    EditText repasswordEt;

    /**
     * Not read by any method here.
     */
    protected String TAG = "Register1Fragment";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.register_2_finish_register_btn)
    public void onRegisterFinishClick(Button button) {
        // No action yet
    }

    @OnClick(R.id.login_bottom_text_btn)
    public void onBacktoLoginClick(TextView textView) {
        // Pops every entry down to and including the one named "login_fragment". The name must
        // match one given to addToBackStack, not a fragment tag. If no entry has that name,
        // nothing is popped.
        getActivity().getSupportFragmentManager().popBackStack("login_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

}
