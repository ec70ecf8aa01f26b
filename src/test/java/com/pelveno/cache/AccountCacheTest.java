/*
 * Tests that AccountCache keeps the token and user in memory and also writes them to the
 * "Settings" shared preferences, but only once it has a context. Each case builds instances
 * through the private constructor, so two instances in one test act like two processes that share
 * one preferences file, and the singleton is never touched.
 */
package com.pelveno.cache;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** User and token in memory, the "Settings" preferences as the fallback of a new instance. */
@RunWith(RobolectricTestRunner.class)
public class AccountCacheTest {

    private static final String USER = "{\"id\":10001,\"nickName\":\"Lin Qiao\"}";

    /** A new instance, as a new process has it (the singleton is left alone). */
    private static AccountCache fresh(Context context) throws Exception {
        // getDeclaredConstructor reaches the private no-argument constructor, and setAccessible
        // must come before newInstance or that call throws IllegalAccessException.
        Constructor<AccountCache> constructor = AccountCache.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AccountCache cache = constructor.newInstance();
        // With a null context, initContext is never called, which is how the second test gets an
        // instance that cannot write preferences.
        if (context != null) {
            cache.initContext(context);
        }
        return cache;
    }

    @Test
    public void newInstanceReadsPreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountCache first = fresh(app);
        first.setUserToken("token-1");
        first.setUserInfo(USER);

        // second never had its setters called, so the token and user it returns can only come from
        // what first wrote to preferences.
        AccountCache second = fresh(app);
        assertEquals("token-1", second.getUserToken());
        assertEquals(10001, second.getUserInfo().getId());
        assertEquals("Lin Qiao", second.getUserInfo().getNickName());
    }

    @Test
    public void withoutContextWritesAreDropped() throws Exception {
        AccountCache cache = fresh(null);
        cache.setUserToken("token-2");
        cache.setUserInfo(USER);
        assertEquals("token-2", cache.getUserToken());

        Context app = RuntimeEnvironment.getApplication();
        // An empty preferences map shows the writes stayed in memory, which is why later reads an
        // empty-string token and a null user.
        assertTrue(app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getAll().isEmpty());
        AccountCache later = fresh(app);
        assertEquals("", later.getUserToken());
        assertNull(later.getUserInfo());
    }
}
