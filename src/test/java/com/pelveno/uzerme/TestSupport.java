package com.pelveno.uzerme;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.cache.AccountCache;
import com.pelveno.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in backend, a signed-in user, waiting for the main looper. */
public final class TestSupport {

    public static final long USER_ID = 10001;
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "uzer2026";

    private TestSupport() {
    }

    /** Starts the stand-in backend once and puts its data back as the data file has it. */
    public static void backend() {
        StubServer.start();
        StubServer.reset();
    }

    /** The stand-in user as a completed sign-in leaves it in AccountCache. */
    public static void signIn() {
        backend();
        AccountCache cache = AccountCache.Instance();
        cache.initContext(RuntimeEnvironment.getApplication());
        cache.setUserToken(StubServer.tokenFor(USER_ID));
        for (Object user : StubServer.state().getJSONArray("users")) {
            if (((JSONObject) user).getLongValue("id") == USER_ID) {
                cache.setUserInfo(((JSONObject) user).toJSONString());
            }
        }
    }

    /** Runs the main looper (and its clock, in small steps) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Lets background replies arrive for a while, for checks that something did not happen. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
