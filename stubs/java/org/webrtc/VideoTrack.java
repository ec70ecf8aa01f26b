/*
 * Stand-in for WebRTC's org.webrtc.VideoTrack: the remote video of a stream. No media engine
 * here: the track is as big as the media server (the native stand-in) says, and adding a
 * renderer hands it one frame of that size.
 */
package org.webrtc;

public class VideoTrack {
    private final int width;
    private final int height;
    private boolean enabled = true;

    public VideoTrack(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    /** Hands the renderer one frame of the track's size; a disabled track sends none. */
    public void addRenderer(VideoRenderer renderer) {
        if (enabled && renderer.callbacks != null) {
            renderer.callbacks.renderFrame(new VideoRenderer.I420Frame(width, height, 0));
        }
    }
}
