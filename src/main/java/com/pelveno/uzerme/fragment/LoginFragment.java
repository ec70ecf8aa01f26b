/*
 * Login screen that takes a phone number and password, logs in through a user service, and either
 * opens the main activity or shows a failure toast. onCreateView binds the views, and
 * onViewCreated creates the service and registers the event handler that the click handlers depend
 * on. Login then runs in two steps through the handler: a successful onGetToken calls startLogin,
 * and a successful onLogin opens MainFrameActivity. The register link instead swaps in the first
 * registration fragment.
 */
package com.pelveno.uzerme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.api.XTUserService;
import com.pelveno.biz.impl.XTUserServiceImpl;
import com.pelveno.biz.model.account.Account;
import com.pelveno.biz.model.account.AccountToken;
import com.pelveno.uzerme.MainFrameActivity;
import com.pelveno.uzerme.R;

public class LoginFragment extends BaseFragment {
    protected String TAG = "LoginFragment";


    @Bind(R.id.login_phone_et)
    EditText phoneEditText;
    @Bind(R.id.login_password_et)
    EditText passwrodEditText;

    @OnClick(R.id.login_login_btn)
    public void onClickLogin(Button btn) {
        // Input is taken exactly as typed, with no trimming, so a field holding only spaces passes
        // the empty check below.
        String phone = phoneEditText.getEditableText().toString();
        String password = passwrodEditText.getEditableText().toString();
        if (phone == null || phone.length() == 0 || password == null || password.length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.tip_login_empty_input), Toast.LENGTH_SHORT).show();
            return;
        }
        // service is assigned in onViewCreated, which runs after onCreateView returns the view
        // holding this button, so it is set before any click can arrive.
        service.startGetToken(phone, password);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The generated binder fills phoneEditText and passwrodEditText and wires both click
        // handlers; until this runs the fields are null.
        ButterKnife.bind(this, view);
        return view;
    }

    XTUserService service;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        service = XTServiceFactory.Instance().create(XTUserServiceImpl.class);
        // The application context is passed rather than the activity. Registering event here is
        // what routes the service's results back to this fragment.
        service.init(getActivity().getApplicationContext(), event);
    }

    @OnClick(R.id.login_bottom_text_btn)
    public void onRegisterClick(TextView tv) {
        Toast.makeText(getActivity(), getResources().getString(R.string.tip_register_hint), Toast.LENGTH_SHORT).show();
        // replace removes this fragment from fragment_container, and addToBackStack lets Back
        // return to the login screen.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Register1Fragment())
                .addToBackStack("login_fragment").commit();
    }

    // Service callbacks are posted to the UI thread, and dropped once the screen is left; a token
    // leads on to the login step.
    private XTUserService.EventHandler event = new XTUserService.EventHandler() {
        @Override
        public void onGetToken(AccountToken token, final boolean result, String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result) {
                        // startLogin takes no credentials, so the login step relies on state the
                        // service kept from the token step.
                        service.startLogin();
                    } else {
                        // The service's message argument is ignored; every failure shows the same
                        // fixed text.
                        Toast.makeText(getActivity(), getResources().getString(R.string.tip_login_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onLogin(Account account, final boolean result, String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result) {
                        // The hosting activity is not finished, so it remains beneath
                        // MainFrameActivity.
                        startActivity(new Intent(getActivity(), MainFrameActivity.class));
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.tip_login_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };
}
