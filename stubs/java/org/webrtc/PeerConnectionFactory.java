/*
 * Stand-in for WebRTC's org.webrtc.PeerConnectionFactory: only the one-time Android setup.
 */
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    private static Context applicationContext;

    /** Keeps the application context; true when the setup succeeded. */
    public static boolean initializeAndroidGlobals(Context context, boolean initializeAudio,
            boolean initializeVideo, boolean videoHwAcceleration) {
        applicationContext = context.getApplicationContext();
        return applicationContext != null;
    }
}
