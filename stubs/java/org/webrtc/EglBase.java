/*
 * Stand-in for WebRTC's org.webrtc.EglBase (the EGL context shared by the renderer and the video
 * decoder). No EGL here: the context is a plain token that lives until release.
 */
package org.webrtc;

public class EglBase {
    /** The shared context handed to the renderer and to the decoder factory. */
    public static class Context {
    }

    private Context eglBaseContext = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    /** Null after release. */
    public Context getEglBaseContext() {
        return eglBaseContext;
    }

    public void release() {
        eglBaseContext = null;
    }
}
