package com.pelveno.xteditcontroller;

import org.webrtc.MediaStream;
import org.webrtc.StatsReport;

/**
 * Interface that listens to ErizoMedia events. User should implement
 * and manually register it by calling XTEditMediaClient.setEventListener() function.
 *
 * User in interested mainly in this methods:
 * 1) onAddStream - calls when new remote stream gets added
 * 2) onRemoveStream - calls when remote stream is removed
 */
public interface XTEditMediaEvent {

    /**
     * status is the int returned by nativeConnect, passed on as is.
     */
    public void OnConnectToErizon(int status);
    /**
     * Called on the executor thread; any native code outside 1 to 4 arrives as NONE.
     */
    public void OnGetNetworkState(XTEditMediaClient.NetState netState);
    public void OnGetRTCStats(final StatsReport[] reports);
    public void onAddStream(final MediaStream stream);

    /**
     * Callback method on the remote stream removed
     */
    public void onRemoveStream();
}
