/*
 * Stand-in for WebRTC's org.webrtc.MediaStream: a remote stream with its audio and video tracks.
 */
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<AudioTrack>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<VideoTrack>();

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
