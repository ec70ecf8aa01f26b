/*
 * Bridges a native WebRTC media library to Android code through one shared singleton. Public calls
 * post their native work to a LooperExecutor. Native code reports events through an
 * XTMediaObserver, whose methods post again to the executor and then forward to the registered
 * XTEditMediaEvent. The listener and renderer are read inside those tasks without null checks, so
 * setEventListener and setVideoRender should be called before connectToMCU. A Timer can request
 * statistics periodically, and results return through the same observer path.
 */
package com.pelveno.xteditcontroller;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

public class XTEditMediaClient {
    /**
     * Mirrors the integer network-quality codes that native code passes to OnGetNetworkState; the
     * code also round-trips through getValue.
     */
    public enum NetState {
        NONE(0),
        POOR(1),
        LOW(2),
        GOOD(3),
        EXCELLENT(4);

        private int code ;
        private NetState( int code)
        {
            this.code = code;
        }

        /**
         * Any code outside 1..4 falls to NONE: getState(7) and getState(0) both return NONE.
         */
        public static NetState getState(int code){
            switch (code) {
                case 1:
                    return POOR;
                case 2:
                    return LOW;
                case 3:
                    return GOOD;
                case 4:
                    return EXCELLENT;
                default:
                    return NONE;
            }
        }

        public int getValue(){
            return code;
        }
    }

    final static private String TAG = "XTEditMediaClient";
    LooperExecutor executor;
    final private static XTEditMediaClient instance;

    XTEditMediaEvent eventNotifier; // XTEditMediaEvent listener (to user)
    VideoRenderer.Callbacks remoteRender; // VideoRenderer callback (to user)
    VideoTrack remoteVideoTrack; // Remote video track (if not null there are remote stream)
    Timer statsTimer;

    static {
        System.loadLibrary("crystax");
        System.loadLibrary("jingle_peerconnection_so");
        System.loadLibrary("xteditcontroller-jni");

        instance = new XTEditMediaClient();
    }

    /**
     * The executor is started here, so work queued by the first public call has somewhere to run.
     */
    private XTEditMediaClient(){
        executor = new LooperExecutor();
        executor.requestStart();
    }

    public static XTEditMediaClient getInstance() { return instance; }

    public void setEventListener(XTEditMediaEvent eventListener){
        eventNotifier = eventListener;
    }

    public void setVideoRender(VideoRenderer.Callbacks callback){
        remoteRender = callback;
    }

    public void setExteranlDecoderFactory(final EglBase.Context eglContext)
    {
        // Deferred to the executor rather than called directly, so it runs after any work already
        // queued there, such as an earlier connect.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                nativeSetExternalDecoderFactory(eglContext);
            }
        });
    }

    public void resetExteranlDecoderFactory()
    {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                nativeResetExternalDecoderFactory();
            }
        });

    }

    /**
     * period is in milliseconds; zero or negative makes Timer.schedule throw, which is caught and
     * logged. Each enable call adds another task to the same timer, and only disable or disconnect
     * stops them all. statsTimer is guarded by this client's lock, which disconnect takes too.
     */
    public synchronized void enableStatsEvents(boolean enable, int period) {
        if (enable) {
            if (statsTimer == null) {
                statsTimer = new Timer();
            }
            try {
                // A delay of 0 makes the first request immediate. The timer thread only queues
                // work, so nativeGetWebRTCStatistic runs on the executor alongside the other
                // native calls.
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                       executor.execute(new Runnable() {
                                             @Override
                                             public void run() {
                                                 nativeGetWebRTCStatistic();
                                             }
                                         });
                    }
                }, 0, period);
            } catch (Exception e) {
                Log.e(TAG, "Can not schedule statistics timer", e);
            }
        } else if (statsTimer != null) {
            statsTimer.cancel();
            // a cancelled Timer cannot be reused, so drop it
            statsTimer = null;
        }
    }

    public void connectToMCU(final String user, final String token, final String sessionId, final String sessionMgrUrl, final String socketIoServer) {

        executor.execute(new Runnable(){
            @Override
            public void run() {
                // The observer handle feeds room creation. A zero handle or room is only logged
                // and the steps continue; the listener learns the outcome solely through
                // nativeConnect's return value.
                long nativeErizoRef = nativeCreateErizoObserver(new XTMediaObserver());
                if (nativeErizoRef == 0){
                    Log.w(TAG, "create erizo observer failed");
                }
                long nativeErizoRoom = nativeCreateRoom(nativeErizoRef);
                if (nativeErizoRoom == 0){
                    Log.w(TAG, "create erizo room failed");
                }
                int ret =  nativeConnect(user, token, sessionId, sessionMgrUrl, socketIoServer);
                eventNotifier.OnConnectToErizon(ret);
            }
        });
    }

    /**
     * Cancelling under the client's monitor keeps this in step with enableStatsEvents. Because it
     * runs after nativeDisconnect on the executor, stats tasks queued before this point may still
     * run.
     */
    public void disconnectToMCU(){
        executor.execute(new Runnable(){
            @Override
            public void run() {
                nativeDisconnect();
                synchronized (XTEditMediaClient.this) {
                    if (statsTimer != null) {
                        statsTimer.cancel();
                        statsTimer = null;
                    }
                }
            }
        });
    }

    static native long nativeCreateErizoObserver(Observer observer);
    static native long nativeCreateRoom(long nativeErizoRef);
    static native int nativeConnect(String user, String token, String sessionId, String sessionMgrUrl, String socketIoServer);
    static native void nativeDisconnect();
    static native void nativeGetWebRTCStatistic();
    static native void nativeSetExternalDecoderFactory(EglBase.Context eglContext);
    static native void nativeResetExternalDecoderFactory();

   /**
    * Handed to native code through nativeCreateErizoObserver; its methods are how native events
    * reach Java.
    */
   public interface Observer {
        public void OnGetNetworkState(int netState);
        public void onAddStream(MediaStream stream);
        public void onRemoveStream();
        public void OnGetRTCStats(final StatsReport[] reports);
    }

    class XTMediaObserver implements Observer{
        @Override
        public void OnGetNetworkState(final int netState) {
            // Posting again means the listener is invoked from the executor, not from whichever
            // thread called the observer; the raw int is mapped through NetState.getState first.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    eventNotifier.OnGetNetworkState(NetState.getState(netState));
                }
            });
        }

        @Override
        public void onAddStream(final org.webrtc.MediaStream stream) {
            Log.d(TAG, "onAddStream");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // A stream with more than one track of either kind is dropped without telling
                    // the listener; for example, 1 audio plus 2 video tracks is ignored. A stream
                    // with no video track is still reported.
                    if(stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1){
                        return;
                    }
                    if (stream.videoTracks.size() == 1) {
                        remoteVideoTrack = stream.videoTracks.get(0); // save remote video track
                        remoteVideoTrack.setEnabled(true);
                        // Wraps whatever remoteRender holds when this task runs, so the renderer
                        // should be set before the stream arrives.
                        remoteVideoTrack.addRenderer(new VideoRenderer(remoteRender));
                    }
                    eventNotifier.onAddStream(stream);
                }
            });
        }

        @Override
        public void onRemoveStream() {
            Log.d(TAG, "onRemoveStream");
            executor.execute(new Runnable(){
                @Override
                public void run() {
                    // Cleared so a null remoteVideoTrack again means no remote stream, as its
                    // field comment states.
                    remoteVideoTrack = null;
                    eventNotifier.onRemoveStream();
                }
            });
        }

        @Override
        public void OnGetRTCStats(final StatsReport[] reports) {
            executor.execute(new Runnable(){
                @Override
                public void run() {
                    eventNotifier.OnGetRTCStats(reports);
                }
            });
        }
    }
}
