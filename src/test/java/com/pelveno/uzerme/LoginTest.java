/*
 * Drives LoginActivity's sign-in form under Robolectric against StubServer and checks where each
 * outcome leads: a started MainFrameActivity with a filled AccountCache, a single failure toast,
 * nothing once the screen is gone, or an input hint with no request sent. setUp resets the server
 * data and clears the cached account before building the activity, so every test starts signed
 * out. login fills both fields, clicks the button and drains the main looper. The tests then poll
 * with TestSupport.waitFor, or let time pass with settle, before asserting.
 */
package com.pelveno.uzerme;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelveno.cache.AccountCache;
import com.pelveno.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in through LoginFragment in LoginActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ActivityController<LoginActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.backend();
        // AccountCache is a shared instance, so a token left by an earlier test would let the
        // token checks below pass without any sign-in.
        AccountCache.Instance().clear();
        // setup() runs create, start and resume, so the form's views exist by the time login looks
        // them up.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(password);
        activity.findViewById(R.id.login_login_btn).performClick();
        // ButterKnife's click listener takes the next click only after the looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightPasswordOpensMainFrameAndKeepsTheAccount() {
        login(TestSupport.PHONE, TestSupport.PASSWORD);
        // The reply is handled off the test thread; waitFor pumps the main looper until a start
        // request is recorded, and peek leaves it in place for the get below.
        TestSupport.waitFor("main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), started.getComponent().getClassName());
        AccountCache cache = AccountCache.Instance();
        assertEquals(TestSupport.USER_ID, cache.getUserInfo().getId());
        String token = cache.getUserToken();
        assertTrue(token.length() > 0);
        // the sign-in reaches the preferences too (XTUserServiceImpl.init hands over the context)
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).getAll().containsValue(token));
    }

    @Test
    public void wrongPasswordShowsFailureOnce() {
        login(TestSupport.PHONE, "wrong");
        TestSupport.waitFor("failure toast", () -> ShadowToast.shownToastCount() > 0);
        // Pumping for another 300 ms after the first toast gives a duplicate failure callback time
        // to add a second toast, which the count of 1 below would then catch.
        TestSupport.settle(300);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.tip_login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheReplyDropsIt() {
        // The sign-in is sent and the activity destroyed inside one block synchronized on
        // StubServer.LOCK; the test relies on the reply only being handled after the block ends,
        // so it lands on a destroyed screen.
        synchronized (StubServer.LOCK) {
            login(TestSupport.PHONE, TestSupport.PASSWORD);
            controller.pause().stop().destroy();
        }
        TestSupport.settle(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldShowsHintAndSendsNothing() {
        // Each empty field gets its own click, the first with an empty password and the second
        // with an empty phone, so two hint toasts are expected.
        login(TestSupport.PHONE, "");
        login("", TestSupport.PASSWORD);
        // a request sent anyway would be refused and add tip_login_failed
        TestSupport.settle(1000);

        // Exactly two toasts, the latest being the empty-input hint; any refused request would
        // have raised the count.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.tip_login_empty_input), ShadowToast.getTextOfLatestToast());
    }
}
