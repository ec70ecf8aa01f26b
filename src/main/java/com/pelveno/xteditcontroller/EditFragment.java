/*
 * Hosts a remote editing session: it shows the remote app's video and sends local key, touch,
 * hover and wheel input to the signalling client as normalised mouse events and mapped key codes.
 * The two client singletons report connection, session, IME, heartbeat and media events back
 * through callbacks, and most of these are posted to the activity's UI thread for the
 * UIEventListener. startEditSession opens the proxy socket, and onConnectionToProxyOpened then
 * starts, joins or reconnects the session. onSessionStarted or onStartApp sends the screen
 * resolution, requests the IME list and connects the media client to the MCU. connectionStatus and
 * connectRetried are shared by these callbacks and drive a bounded reconnect loop. onViewCreated
 * must run before startEditSession, because the renderer, EGL context and screen size are set up
 * there.
 */
package com.pelveno.xteditcontroller;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelveno.xteditcontroller.keyboard.AndroidHwKeyboard;

import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.voiceengine.WebRtcAudioManager;

public class EditFragment extends Fragment implements XTEditMediaEvent, XTEditSignalEvent{
    private static final String TAG = "EditFragment";
    /**
     * Limit on reconnect attempts per session, since connectRetried is reset only in
     * startEditSession and onDestroy and not when a connection opens. Example: with 9 retries
     * already spent, one more failure retries as attempt 10, and the next failure sees 10 < 10
     * false and closes the session.
     */
    private static final int CONNECT_RETRY_TIMES = 10;
    /**
     * Both clients are process-wide singletons taken in the constructor and set to null in
     * onDestroy, which is why most callbacks check them for null before use.
     */
    XTEditSignalClient editClient;
    XTEditMediaClient mediaClient;

    //audio
    private AppRTCAudioManager audioManager = null;

    //video
    private SurfaceViewRenderer remoteRender;
    private PercentFrameLayout remoteRenderLayout;
    private EglBase rootEglBase;
    private RendererCommon.ScalingType scalingType;
    /**
     * Last pointer position as a fraction of the video view, about 0 to 1 inside it. Wheel events
     * carry no coordinates, so they reuse these values. Example: a hover at x=540 in a
     * 1080-pixel-wide view gives posX 0.5.
     */
    float posX = 0;
    float posY = 0;
    /**
     * Display size in pixels, filled in onViewCreated. It is sent as the requested video
     * resolution and is the denominator when onScreenSizeChanged converts the remote size into
     * layout percentages.
     */
    Point screenSize = new Point();
    /**
     * Position and size are percentages for PercentFrameLayout, so 0,0 with 100 by 100 makes the
     * video fill its parent from the top-left corner.
     */
    private static final int REMOTE_X = 0;
    private static final int REMOTE_Y = 0;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    /**
     * Period handed to enableStatsEvents once the remote stream arrives.
     */
    private static final int STAT_CALLBACK_PERIOD = 1000;

    /**
     * State shared by the proxy callbacks. The reconnect guard and the retry checks read it, so
     * the order in which it is set matters.
     */
    private XTEditSignalClient.EditConnectionStatus connectionStatus = XTEditSignalClient.EditConnectionStatus.CLOSED;
    EditSession currentSession;
    int connectRetried = 0;

    UIEventListener eventListener;

    /**
     * Most calls reach the listener through runOnUiThread and are dropped while the fragment has
     * no activity. OnConnectToErizon is the exception and calls onError directly on the callback's
     * thread.
     */
    public interface UIEventListener{
        void onConnectionStatus(XTEditSignalClient.EditConnectionStatus status);
        void onError(XTEditError error);
        void onImeListInit(List<XTEditSignalClient.ImeType> imeList, XTEditSignalClient.ImeType curIme);
        void onImeChange(XTEditSignalClient.ImeType selectedIme);
        void onNetworkStatus(XTEditMediaClient.NetState netState);
    }

    /**
     * Plain holder for the session parameters. A null or empty sessionId makes the open-connection
     * handler start a new session instead of joining one. onStartApp overwrites sessionId, and a
     * later reconnect uses that value.
     */
    public static class EditSession{
        public String sessionId;
        public String host;
        public String port;
        public String userId;
        public String userName;
        public String token;
        public String appId;
        public String fileId;
        public String fileName;
        public String clientId;
        public String version;
        public String sessionMgrUrl;

        public EditSession(String sessionId, String host, String port, String userId, String userName, String token, String appId, String fileId, String fileName, String clientId, String version, String sessionMgrUrl){
            this.sessionId = sessionId;
            this.host = host;
            this.port = port;
            this.userId = userId;
            this.userName = userName;
            this.token = token;
            this.appId = appId;
            this.fileId = fileId;
            this.fileName = fileName;
            this.clientId = clientId;
            this.version = version;
            this.sessionMgrUrl = sessionMgrUrl;
        }
    }

    public EditFragment(){
        editClient = XTEditSignalClient.getInstance();
        mediaClient = XTEditMediaClient.getInstance();
    }

    public void setUiEventListener(UIEventListener listener){
        this.eventListener = listener;
    }

    /**
     * Needs remoteRender from onViewCreated, otherwise resetStatistics throws. Retry count and
     * status are reset here so a new session gets a fresh reconnect budget.
     */
    public void startEditSession(EditSession session){
        currentSession = session;
        connectionStatus = XTEditSignalClient.EditConnectionStatus.CONNECTING;
        remoteRender.resetStatistics();
        connectRetried = 0;

        String wsUrl = String.format("wss://%s:%s", session.host, session.port);
        editClient.openConnection(wsUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null)
                    eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.CONNECTING);
            }
        });

        // A new audio manager is created on every call. Its state-change callback only logs.
        audioManager = AppRTCAudioManager.create(getContext(), new Runnable() {
            @Override
            public void run() {
                onAudioManagerChangedState();
            }
        });
        Log.d(TAG, "Initializing the audio manager...");
        audioManager.init();
    }

    /**
     * The guard stops overlapping attempts. Callers set status to CLOSED first so that it passes.
     * The counter and the RECONNECTING status are updated at once, while the socket reconnect
     * waits for the posted UI task.
     */
    private void startToReconnectToProxy(){
        if(connectionStatus == XTEditSignalClient.EditConnectionStatus.CONNECTING || connectionStatus == XTEditSignalClient.EditConnectionStatus.CONNECTED) {
            Log.d(TAG, "current status is either connecting or connected");
            return;
        }
        connectRetried++;
        connectionStatus = XTEditSignalClient.EditConnectionStatus.RECONNECTING;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no listener set, the posted task returns before reconnectToProxy, so no
                // socket attempt is made for this count.
                if(eventListener == null)
                    return;
                eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.RECONNECTING);
                Log.d(TAG, "start to reconnect to proxy: " + connectRetried);
                String wsUrl = String.format("wss://%s:%s", currentSession.host, currentSession.port);
                // As in startEditSession, so the first frame after the reconnect reports VIDEOREADY.
                remoteRender.resetStatistics();
                if(editClient != null)
                    editClient.reconnectToProxy(wsUrl);
            }
        });
    }

    final void onAudioManagerChangedState() {
        Log.d(TAG, "onAudioManagerChangedState");
    }

    /**
     * Runs r on the activity's UI thread. When the fragment is detached, r is silently discarded.
     */
    final void runOnUiThread(Runnable r){
        if(getActivity() != null)
            getActivity().runOnUiThread(r);
    }

    /**
     * Width and height are percentages of the parent layout, not pixels. The aspect-fit scaling
     * type keeps the stream's proportions inside that box.
     */
    final void updateVideoView(int width, int height) {
        remoteRenderLayout.setPosition(REMOTE_X, REMOTE_Y, width, height);
        remoteRender.setScalingType(scalingType);
        remoteRender.setMirror(false);
        remoteRender.requestLayout();
    }

    /**
     * Renderer callbacks. Only the first-frame event is used, to report VIDEOREADY. Resolution
     * changes are ignored because the layout follows onScreenSizeChanged instead.
     */
    private RendererCommon.RendererEvents renderEvents = new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(eventListener != null)
                        eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.VIDEOREADY);
                }
            });
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit, container, false);
    }

    /**
     * Sets up the display size, the renderer and its EGL context, registers this fragment with
     * both clients, and initialises WebRTC globals before any media connection is made.
     */
    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // getRealSize includes areas such as system bars, while getSize reports only the
            // app-usable area. This value becomes the requested video resolution.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                display.getRealSize(screenSize);
            } else {
                display.getSize(screenSize);
            }
        }

        scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        remoteRender = (SurfaceViewRenderer)view.findViewById(R.id.remote_video_view);
        remoteRenderLayout = (PercentFrameLayout)view.findViewById(R.id.remote_video_layout);
        // A hover move is sent as a pointer move with no button. The handler returns false in
        // every case, so the hover is never consumed.
        remoteRender.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                posX = motionEvent.getX()/ view.getWidth();
                posY = motionEvent.getY()/ view.getHeight();
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_HOVER_MOVE:
                        editClient.sendMouseEvent(posX, posY, XTEditSignalClient.MouseEvent.NONE);
                        break;
                    case MotionEvent.ACTION_HOVER_ENTER:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });
        // The same EGL context is passed to the media client's decoder factory when media
        // connects, so decoded frames and the renderer share it.
        rootEglBase = EglBase.create();
        remoteRender.init(rootEglBase.getEglBaseContext(), renderEvents);
        // Starts the video at full size until the remote side reports its screen size.
        updateVideoView(REMOTE_WIDTH, REMOTE_HEIGHT);

        // Both singletons keep one listener, so the most recently created view receives all
        // events.
        editClient.setEventListener(this);
        mediaClient.setEventListener(this);
        mediaClient.setVideoRender(remoteRender);

        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
        PeerConnectionFactory.initializeAndroidGlobals(view.getContext(), true, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Tears down media, signalling, EGL, renderer and audio, then clears the fields so later
     * callbacks skip them through their null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaClient != null) {
            mediaClient.disconnectToMCU();
            mediaClient.resetExteranlDecoderFactory();
            mediaClient = null;
        }
        if(editClient != null) {
            editClient.reset();
            editClient = null;
        }
        if(rootEglBase != null) {
            rootEglBase.release();
            rootEglBase = null;
        }
        if(remoteRender != null) {
            remoteRender.release();
            remoteRender = null;
        }
        if(audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        currentSession = null;
        connectRetried = 0;
    }

    /**
     * When connected, asks the server to leave and keeps the activity open. In any other state
     * there is no session to leave, so the activity is finished directly.
     */
    public void leaveSession(){
        if(connectionStatus == XTEditSignalClient.EditConnectionStatus.CONNECTED) {
            editClient.leaveEditSession();
            currentSession = null;
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * A mapped code of 0 means the key has no mapping, and it is dropped. The Android keyCode
     * argument is not used.
     */
    public void handleKeyDown(int keyCode, KeyEvent event){
        int scanCode = AndroidHwKeyboard.getMappedKeyCode(event);
        if(editClient != null && scanCode != 0)
            editClient.sendKeyboardEvent(scanCode, true);
    }

    public void handleKeyUp(int keyCode, KeyEvent event){
        int scanCode = AndroidHwKeyboard.getMappedKeyCode(event);
        if(editClient != null && scanCode != 0)
            editClient.sendKeyboardEvent(scanCode, false);
    }

    /**
     * A positive value scrolls forward. Zero or a negative value scrolls backward. The event is
     * sent at the last known pointer position.
     */
    public void handleMouseWheelEvent(int wheelValue){
        if(editClient != null) {
            if(wheelValue > 0)
                editClient.sendMouseEvent(posX, posY, XTEditSignalClient.MouseEvent.WHEELFORWARD);
            else
                editClient.sendMouseEvent(posX, posY, XTEditSignalClient.MouseEvent.WHELLBACKWARD);
        }
    }

    /**
     * Converts to a fraction of the renderer by subtracting its left and top edges. Example: left
     * 100, width 800 and x 500 give (500-100)/800 = 0.5. DOWN and MOVE both send LDOWN so a drag
     * keeps the button held, and UP releases it with NONE. getAction is compared unmasked, so
     * multi-pointer actions match no case.
     */
    public void handleTouchEvent(MotionEvent event){
        posX = (event.getX() - remoteRender.getLeft())/remoteRender.getWidth();
        posY = (event.getY() - remoteRender.getTop())/remoteRender.getHeight();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                editClient.sendMouseEvent(posX, posY, XTEditSignalClient.MouseEvent.LDOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                editClient.sendMouseEvent(posX, posY, XTEditSignalClient.MouseEvent.LDOWN);
                break;
            case MotionEvent.ACTION_UP:
                editClient.sendMouseEvent(posX, posY, XTEditSignalClient.MouseEvent.NONE);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                if(event.getButtonState() == MotionEvent.BUTTON_BACK){
                    editClient.sendMouseEvent(posX, posY, XTEditSignalClient.MouseEvent.RDOWN);
                }
                break;
            default:
                break;
        }
    }

    public void getImeList(String clientId, String userId){
        editClient.startAcquireImeList(clientId, userId);
    }

    public void changeIme(XTEditSignalClient.ImeType ime){
        editClient.changeIme(ime);
    }

    /**
     * Only a failure during RECONNECTING may retry. Status is set to CLOSED first so the reconnect
     * guard lets the next attempt through. Once the budget is spent, or when the failure happens
     * in any other state, media is disconnected and CLOSED is reported.
     */
    @Override
    public void onConnectionToProxyFailed(){
        Log.d(TAG, "connection status: " + connectionStatus+ " | connect retried: " + connectRetried);
        if(connectionStatus == XTEditSignalClient.EditConnectionStatus.RECONNECTING) {
            connectionStatus = XTEditSignalClient.EditConnectionStatus.CLOSED;
            if (connectRetried < CONNECT_RETRY_TIMES) {
                startToReconnectToProxy();
                return;
            }
        }

        if(mediaClient != null) {
            mediaClient.disconnectToMCU();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null) {
                    eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.CLOSED);
                }
            }
        });
        connectionStatus = XTEditSignalClient.EditConnectionStatus.CLOSED;
    }

    @Override
    public void onConnectionToProxyClosed(){
        if(connectionStatus == XTEditSignalClient.EditConnectionStatus.RECONNECTING) {
            connectionStatus = XTEditSignalClient.EditConnectionStatus.CLOSED;
            if (connectRetried < CONNECT_RETRY_TIMES) {
                startToReconnectToProxy();
                return;
            }
        }

        if(mediaClient != null) {
            mediaClient.disconnectToMCU();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                if(eventListener != null) {
                    eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.CLOSED);
                }
            }
        });
        connectionStatus = XTEditSignalClient.EditConnectionStatus.CLOSED;
    }

    @Override
    public void onConnectionToProxyOpened(){
        if(connectionStatus == XTEditSignalClient.EditConnectionStatus.RECONNECTING){
            if(editClient != null)
                editClient.reconnectEditSession(currentSession.sessionId, currentSession.token, currentSession.userId, currentSession.clientId);
        }else{
            if(currentSession.sessionId == null || currentSession.sessionId.length() == 0){
                if(editClient != null)
                    editClient.startEditSession(currentSession.userId, currentSession.userName, currentSession.token, currentSession.appId, currentSession.fileId, currentSession.fileName, currentSession.clientId);
            }else{
                if(editClient != null)
                    editClient.joinEditSession(currentSession.sessionId, currentSession.token, currentSession.userId, currentSession.userName, currentSession.clientId);
            }
        }
        connectionStatus = XTEditSignalClient.EditConnectionStatus.CONNECTED;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null)
                    eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.CONNECTED);
            }
        });
    }

    @Override
    public void onError(final XTEditError error){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null)
                    eventListener.onError(error);
            }
        });
    }

    @Override
    public void onHeartBeatRecieved(){

    }

    @Override
    public void onHeartBeatTimeout(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null){
                    eventListener.onError(XTEditError.ERR_HEART_BEAT_TIMEOUT);
                }
            }
        });
        // The error is reported first. A connected session is dead now, so it reconnects too; the
        // reconnect is skipped while status is CONNECTING.
        if(connectionStatus == XTEditSignalClient.EditConnectionStatus.CONNECTED)
            connectionStatus = XTEditSignalClient.EditConnectionStatus.CLOSED;
        startToReconnectToProxy();
    }

    @Override
    public void onLeaveSession(int reason){

   }

    @Override
    public void onIMEListAcquired(final List<XTEditSignalClient.ImeType> imeList, final XTEditSignalClient.ImeType selectedIme){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null){
                    eventListener.onImeListInit(imeList, selectedIme);
                }
            }
        });
    }

    @Override
    public void onIMEChanged(final XTEditSignalClient.ImeType selectedIme){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null){
                    eventListener.onImeChange(selectedIme);
                }
            }
        });
    }
    /**
     * Only the host-leave event is handled. It resets both clients and finishes the activity, but
     * the fields stay set, so onDestroy resets them again later.
     */
    @Override
    public void onParticipantEventRecieved(int participantEvent){
        if(participantEvent == XTEditSignalClient.NotifyParticipantEvent.NotifyParticipantHostLeave.getValue()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(editClient != null)
                        editClient.reset();
                    if(mediaClient != null) {
                        mediaClient.disconnectToMCU();
                        mediaClient.resetExteranlDecoderFactory();
                    }
                    getActivity().finish();
                }
            });
        }
    }
    @Override
    public void onParticipantListChanged(String userId, String clientId, boolean bOnline){

    }
    @Override
    public void onControllerAcquired(boolean succeed){

    }
    @Override
    public void onControllerChanged(String userId){

    }
    @Override
    public void onParticipantTransformed(String operator, String userId, String participantId, String controller, String source, String participants){

    }
    @Override
    public void onUserTransformResult(int result){

    }
    @Override
    public void OnParticipantNickNameChanged(String clientId, String userId,String nickName){

    }
    /**
     * Converts the remote size in pixels into percentages of the local screen. Multiplying before
     * dividing keeps integer precision. Example: 1280x720 on a 1920x1080 screen gives
     * 1280*100/1920 = 66 and 720*100/1080 = 66.
     */
    @Override
    public void onScreenSizeChanged(final int videoWidth, final int videoHeight){
        Log.d(TAG, "video view size should be : " + videoWidth + " | " + videoHeight);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateVideoView(videoWidth * REMOTE_WIDTH / screenSize.x, videoHeight * REMOTE_HEIGHT/screenSize.y);
            }
        });
    }
    @Override
    public void onStartAppInProgress(int progress){
        Log.d(TAG, "start app progress " + progress );
    }

    /**
     * Stores the session id first so that a later reconnect resumes this session. The rest repeats
     * the session-start sequence but reports APPSTARTED. rootEglBase must still exist, so this
     * must not arrive after onDestroy.
     */
    @Override
    public void onStartApp(String host, int port, String sessionId){
        currentSession.sessionId = sessionId;

        if(editClient != null) {
            editClient.sendVideoResolution(screenSize.x, screenSize.y);
            editClient.startAcquireImeList(currentSession.clientId, currentSession.userId);
        }

        String mcuUrl = String.format("https://%s:%s", host, String.valueOf(port));
        Log.d(TAG, "mcu: " + mcuUrl);
        if(mediaClient != null) {
            mediaClient.setExteranlDecoderFactory(rootEglBase.getEglBaseContext());
            mediaClient.connectToMCU(currentSession.userId, currentSession.token, sessionId, currentSession.sessionMgrUrl, mcuUrl);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null){
                    eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.APPSTARTED);
                }
            }
        });
    }

    /**
     * Same media setup as onStartApp, except that the session id is not stored and SESSIONSTARTED
     * is reported.
     */
    @Override
    public void onSessionStarted(String host, int port, String sessionId, String hostId, String controllerId, EditParticipant[] participants){
        if(editClient != null) {
            editClient.sendVideoResolution(screenSize.x, screenSize.y);
            editClient.startAcquireImeList(currentSession.clientId, currentSession.userId);
        }

        String mcuUrl = String.format("https://%s:%s", host, String.valueOf(port));
        Log.d(TAG, "mcu: " + mcuUrl);
        if(mediaClient != null) {
            mediaClient.setExteranlDecoderFactory(rootEglBase.getEglBaseContext());
            mediaClient.connectToMCU(currentSession.userId, currentSession.token, sessionId, currentSession.sessionMgrUrl, mcuUrl);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null){
                    eventListener.onConnectionStatus(XTEditSignalClient.EditConnectionStatus.SESSIONSTARTED);
                }
            }
        });
    }

    /**
     * Any non-zero status counts as a media connection failure.
     */
    @Override
    public void OnConnectToErizon(int status){
        if(status != 0){
            if(eventListener != null){
                eventListener.onError(XTEditError.ERR_DISCONNECT_TO_MCU);
            }
        }
    }

    /**
     * Network-quality updates from the media client are passed on to the UI.
     */
    @Override
    public void OnGetNetworkState(final XTEditMediaClient.NetState netState){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(eventListener != null){
                    eventListener.onNetworkStatus(netState);
                }
            }
        });
    }

    @Override
    public void OnGetRTCStats(StatsReport[] reports) {
    }

    /**
     * Periodic stats are turned on only once a remote stream exists. The reports arrive in
     * OnGetRTCStats, which ignores them.
     */
    @Override
    public void onAddStream(MediaStream stream) {
        if(mediaClient != null)
            mediaClient.enableStatsEvents(true, STAT_CALLBACK_PERIOD);
    }

    @Override
    public void onRemoveStream() {

    }
}
