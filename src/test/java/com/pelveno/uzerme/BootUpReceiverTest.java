/*
 * Sends ACTION_BOOT_COMPLETED to the application and idles the main looper so the manifest's
 * receiver runs. It then checks that the next activity started is LoginActivity, with
 * FLAG_ACTIVITY_NEW_TASK set.
 */
package com.pelveno.uzerme;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The boot broadcast, through the manifest's receiver, opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class BootUpReceiverTest {

    @Test
    public void bootStartsLoginInNewTask() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The bitwise and tests the new-task bit alone, so the assertion holds whatever other
        // flags the intent has.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
