/*
 * Stand-in for WebRTC's org.webrtc.StatsReport: one report of the connection statistics.
 */
package org.webrtc;

public class StatsReport {
    public final String id;
    public final String type;
    /** Milliseconds since the epoch. */
    public final double timestamp;

    public StatsReport(String id, String type, double timestamp) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
    }
}
