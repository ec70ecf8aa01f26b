/*
 * Walks LoginActivity's fragment container from login to both register steps and back, checking
 * which fragment is shown after each click and that no back-stack entries remain.
 */
package com.pelveno.uzerme;

import android.support.v4.app.Fragment;

import com.pelveno.uzerme.fragment.LoginFragment;
import com.pelveno.uzerme.fragment.Register1Fragment;
import com.pelveno.uzerme.fragment.Register2Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The registration screens reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerLinkOpensBothStepsAndBackLinkReturnsToLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // On the login screen this bottom link opens the first register step.
        click(activity, R.id.login_bottom_text_btn);
        assertTrue(shown(activity) instanceof Register1Fragment);

        click(activity, R.id.register_1_continue_register_btn);
        assertTrue(shown(activity) instanceof Register2Fragment);

        // The same view id on the second register step leads back to login.
        click(activity, R.id.login_bottom_text_btn);
        assertTrue(shown(activity) instanceof LoginFragment);
        // Zero entries means the register steps leave nothing for the back button to pop.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Clicks the view of the screen now shown, then lets the transaction (and debounce) run. */
    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The click's transaction may still be pending after the looper runs; executing it makes
        // findFragmentById see the new fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
