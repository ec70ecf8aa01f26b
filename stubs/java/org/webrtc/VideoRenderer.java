/*
 * Stand-in for WebRTC's org.webrtc.VideoRenderer: a sink of a video track's frames, handing each
 * frame to its callbacks.
 */
package org.webrtc;

public class VideoRenderer {
    /** A decoded frame; the stand-in carries its size and rotation only. */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
        }
    }

    /** Receives the frames, e.g. SurfaceViewRenderer. */
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
