package com.pelveno.uzerme;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelveno.uzerme.fragment.LoginFragment;

/**
 * The launcher: hosts LoginFragment, and the registration steps that replace it, in
 * fragment_container.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // After a restart the fragment manager restores the fragments it had.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new LoginFragment(), "login_fragment")
                    .commit();
        }
    }
}
