/*
 * Stand-in for WebRTC's org.webrtc.AudioTrack: the element type of MediaStream.audioTracks.
 */
package org.webrtc;

public class AudioTrack {
}
