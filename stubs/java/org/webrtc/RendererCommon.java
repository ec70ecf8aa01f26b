/*
 * Stand-in for WebRTC's org.webrtc.RendererCommon: the scaling type and the renderer events.
 */
package org.webrtc;

public class RendererCommon {
    /** How a frame is fitted into the view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT
    }

    /** Events a renderer reports to its owner, on the thread that delivers the frames. */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
