/*
 * Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioManager: the audio path choice only.
 */
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static boolean blacklistDeviceForOpenSLESUsage = false;

    /** true: the Java audio path is used instead of OpenSL ES. */
    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }
}
