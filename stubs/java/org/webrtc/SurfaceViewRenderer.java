/*
 * Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer: a SurfaceView that shows a video track.
 * Nothing is drawn here; it counts the frames it gets, and the first frame after init or
 * resetStatistics is reported through RendererEvents.onFirstFrameRendered.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private final Object lock = new Object();
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private int framesReceived;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** events may be null; frames are dropped until init is called. */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        synchronized (lock) {
            this.sharedContext = sharedContext;
            this.rendererEvents = events;
            framesReceived = 0;
            frameWidth = 0;
            frameHeight = 0;
            frameRotation = 0;
        }
    }

    /** After release the renderer drops frames until it is initialized again. */
    public void release() {
        synchronized (lock) {
            sharedContext = null;
            rendererEvents = null;
        }
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void resetStatistics() {
        synchronized (lock) {
            framesReceived = 0;
        }
    }

    /** Called on the thread that delivers the frame; the events are reported on it too. */
    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        synchronized (lock) {
            if (sharedContext == null) {
                return;
            }
            events = rendererEvents;
            first = ++framesReceived == 1;
            resized = frame.width != frameWidth || frame.height != frameHeight
                    || frame.rotationDegree != frameRotation;
            frameWidth = frame.width;
            frameHeight = frame.height;
            frameRotation = frame.rotationDegree;
        }
        if (events == null) {
            return;
        }
        if (resized) {
            events.onFrameResolutionChanged(frame.width, frame.height, frame.rotationDegree);
        }
        if (first) {
            events.onFirstFrameRendered();
        }
    }
}
