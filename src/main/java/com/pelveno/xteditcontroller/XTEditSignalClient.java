/*
 * Wraps a native editing-session signalling library behind one process-wide instance. Each public
 * method posts a task to a LooperExecutor, and that task calls one of the static native methods.
 * The native side reports back through an XTEditSignalObserver registered in openConnection, which
 * is the only caller of init and setObserver. That observer reposts each callback to the same
 * executor and forwards it to the XTEditSignalEvent listener, turning some raw codes into ImeType
 * values or errors on the way. heartBeatTimer is only touched inside executor tasks, while
 * heartBeatSuccess is shared with the Timer thread that watches for missed heartbeats.
 */
package com.pelveno.xteditcontroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 主控模块调用
 */
public class XTEditSignalClient {
    /**
     * Period of the heartbeat watch. A timeout follows after one to two periods of silence,
     * depending on where the last heartbeat fell between ticks: a heartbeat at 3900 with ticks at
     * 4000 and 8000 trips at 8000, while a heartbeat at 4100 trips at 12000.
     */
    private static final int HEART_BEAT_TIME_OUT_MS = 4000;

    private static final String TAG = "XTEditSignalClient";

    /**
     * Built in the static block only after all three libraries have loaded, so a failed load fails
     * class initialisation and no instance ever exists.
     */
    private static final XTEditSignalClient instance;
    /**
     * Set on the executor whenever a heartbeat arrives and cleared by each Timer tick. It is
     * atomic because the tick runs on the Timer's own thread.
     */
    final AtomicBoolean heartBeatSuccess = new AtomicBoolean(false);
    /**
     * Every public request and every native callback is handed to this executor rather than run
     * inline.
     */
    LooperExecutor executor;
    /**
     * Target of every forwarded callback. The tasks dereference it with no null check, so
     * setEventListener has to be called before callbacks can arrive.
     */
    XTEditSignalEvent eventNotifier;

    /**
     * Non-null only while a heartbeat watch is running. Every path that ends the watch cancels the
     * Timer and then nulls the field, so the next heartbeat starts a fresh watch.
     */
    Timer heartBeatTimer;

    static {
        // The libraries load in this order, and all of them load before the instance below is
        // created.
        System.loadLibrary("crystax");
        System.loadLibrary("jingle_peerconnection_so");
        System.loadLibrary("xteditcontroller-jni");
        instance = new XTEditSignalClient();
    }

    /**
     * Private, so the static instance is the only one; requestStart is called here before any
     * public method can post to the executor.
     */
    private XTEditSignalClient() {
        executor = new LooperExecutor();
        executor.requestStart();
        heartBeatTimer = null;
    }

    private static native void changeNickName(String peerId);

    static native void connect(String signalUrl);

    static native void destroy();

    static native void disconnect();

    static native void getIMEList(String clientId, String userId);

    /**
     * Returns the instance made in the static block; the first access to this class is what
     * triggers the library loads.
     */
    public static XTEditSignalClient getInstance() {
        return instance;
    }

    static native void init();

    static native void joinSession(String sessionId, String token, String userId, String userName,
            String clientId);

    private static native void kickoutParticipant(String clientId, String sessionId);

    static native void leaveSession(boolean isAppClosed);

    static native void reconnectSession(String clientId, String userId, String token,
            String sessionId);

    private static native void requestForController(String sessionId, String userId);

    static native void selectIME(int imeType);

    static native void sendClientScreenSize(int x, int y);

    static native void sendKeyBoardEvent(int keyboardScanCode, boolean keyPress);

    private static native void sendMouseEvent(float x, float y, int mouseEvent);

    static native void setObserver(Observer observer);

    static native void startSession(String userId, String userName, String token, String appId,
            String fileId, String fileName, String clientId);

    private static native void updateUserInfo(String userId, String userName, String token,
            String clientId);

    /**
     * Sends the enum's bit code, for example 512 for WUBI.
     */
    public void changeIme(final ImeType ime) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XTEditSignalClient.selectIME(ime.getValue());
            }
        });
    }

    /**
     * Arguments reach the native joinSession in the same order they arrive here.
     */
    public void joinEditSession(final String sessionId, final String token,
            final String userId, final String userName, final String clientId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XTEditSignalClient.joinSession(sessionId, token, userId, userName, clientId);
                
            }
        });
    }

    /**
     * Leaves with isAppClosed set to false, then ends the heartbeat watch so no timeout is
     * reported for the session just left.
     */
    public void leaveEditSession() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XTEditSignalClient.leaveSession(false);
                if (heartBeatTimer != null) {
                    heartBeatTimer.cancel();
                    heartBeatTimer = null;
                }
            }
        });
    }

    /**
     * The order matters: init runs first, and the observer is registered before connect so that
     * callbacks raised by the connection find it. A fresh observer is created on every call.
     */
    public void openConnection(final String url) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                XTEditSignalObserver observer = new XTEditSignalObserver();
                XTEditSignalClient.init();
                XTEditSignalClient.setObserver(observer);
                XTEditSignalClient.connect(url);
            }
        });

    }

    /**
     * Ends the current heartbeat watch before reconnecting, so missed heartbeats from the old
     * connection raise no timeout; the next heartbeat starts a new watch. The native call takes
     * the ids in a different order (clientId, userId, token, sessionId) from this method's
     * parameters.
     */
    public void reconnectEditSession(final String sessionId, final String token,
            final String userId, final String clientId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (heartBeatTimer != null) {
                    heartBeatTimer.cancel();
                    heartBeatTimer = null;
                }
                XTEditSignalClient.reconnectSession(clientId, userId, token, sessionId);
            }
        });
    }

    /**
     * Only connect runs here, with no init or setObserver, so it reuses whatever native state and
     * observer an earlier openConnection set up.
     */
    public void reconnectToProxy(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XTEditSignalClient.connect(url);
            }
        });
    }

    /**
     * Disconnects before destroy, then stops the heartbeat watch. Any timeout task already posted
     * by the old Timer is dropped by its identity check, because the field is now null.
     */
    public void reset() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XTEditSignalClient.disconnect();
                XTEditSignalClient.destroy();
                if (heartBeatTimer != null) {
                    heartBeatTimer.cancel();
                    heartBeatTimer = null;
                }
            }
        });
    }

    /**
     * The scan code and press state pass through unchanged, so a press and its release take two
     * separate calls.
     */
    public void sendKeyboardEvent(final int scanCode, final boolean isPressed) {
        executor.execute(new Runnable() {

            @Override
            public void run() {

                XTEditSignalClient.sendKeyBoardEvent(scanCode, isPressed);
            }
        });

    }

    /**
     * Converts the enum to its code, for example 4 for RDOWN.
     */
    public void sendMouseEvent(final float xAxis, final float yAxis, final MouseEvent event) {
        executor.execute(new Runnable() {

            @Override
            public void run() {

                XTEditSignalClient.sendMouseEvent(xAxis, yAxis, event.getValue());
            }
        });

    }

    /**
     * Passed to the native side as the client screen size, width first.
     */
    public void sendVideoResolution(final int width, final int height) {
        executor.execute(new Runnable() {

            @Override
            public void run() {

                XTEditSignalClient.sendClientScreenSize(width, height);
            }
        });

    }

    /**
     * A plain field write on the caller's thread; unlike the other methods it is not posted to the
     * executor.
     */
    public void setEventListener(XTEditSignalEvent eventNotifier) {
        this.eventNotifier = eventNotifier;
    }

    /**
     * Nothing is returned here; the call is only queued on the executor.
     */
    public void startAcquireImeList(final String clientId, final String userId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XTEditSignalClient.getIMEList(clientId, userId);
            }
        });
    }

    /**
     * Arguments keep the same order in the native startSession.
     */
    public void startEditSession(final String userId, final String userName,
            final String token, final String appId, final String fileId, final String fileName,
            final String clientId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XTEditSignalClient.startSession(userId, userName, token, appId, fileId,
                        fileName, clientId);

            }
        });
    }

    public enum EditConnectionStatus {
        CLOSED, CONNECTING, RECONNECTING, APPSTARTED, SESSIONSTARTED, VIDEOREADY, CONNECTED;
    }

    /**
     * Each code is a distinct bit, so one native value can carry several of them and Type has to
     * pick one.
     */
    public enum ImeType {
        NONE(0), SOUGOU(256), WUBI(512), AMERICA(1024);
        private int code;

        private ImeType(int code) {
            this.code = code;
        }

        /**
         * Tests the bits in a fixed priority of SOUGOU, then WUBI, then AMERICA. So 768 (256|512)
         * maps to SOUGOU, 1024 maps to AMERICA, and 0 or a value with none of these bits, such as
         * 128, maps to NONE.
         */
        public static ImeType Type(int value) {
            return ((value & SOUGOU.getValue()) != 0) ? SOUGOU
                    : ((value & WUBI.getValue()) != 0) ? WUBI
                            : ((value & AMERICA.getValue()) != 0) ? AMERICA : NONE;

        }

        public int getValue() {
            return this.code;
        }
    }

    /**
     * The codes are single bits from 1 to 16, and getValue passes the code unchanged to the native
     * sendMouseEvent.
     */
    public enum MouseEvent {
        NONE(0), LDOWN(1), MDOWN(2), RDOWN(4), WHEELFORWARD(8), WHELLBACKWARD(16);
        private int code;

        private MouseEvent(int code) {
            this.code = code;
        }

        public int getValue() {
            return this.code;
        }
    }

    /**
     * Codes 1 to 5. onParticipantEventRecieved forwards the raw int rather than one of these
     * constants.
     */
    public enum NotifyParticipantEvent {
        NotifyParticipantHostKick(1), // 线下踢人
        NotifyParticipantHostLeave(2), // 离开
        NotifyParticipantHostDisconnect(3), // 掉线
        NotifyParticipantHostReconnect(4), // 二次连接
        NotifyParticipantAppMerging(5); // 处理合到别的会议
        private int event;

        private NotifyParticipantEvent(int event) {
            this.event = event;
        }

        public int getValue() {
            return this.event;
        }
    }

    /**
     * Callback contract handed to the native layer through setObserver. Its parameters carry raw
     * native values, some of which XTEditSignalObserver converts before they reach the listener.
     */
    public static interface Observer {

        public void OnParticipantNickNameChanged(String userId, String clientId, String newNickName);

        public void onConnectionToProxyClosed();

        public void onConnectionToProxyFailed();

        public void onConnectionToProxyOpened();

        public void onControllerAcquired(boolean cmdResult);

        public void onControllerChanged(String userId);

        public void onError(int errorCode);

        public void onHeartBeatRecieved(int msSinceLastHeartBeat);

        public void onIMEChanged(int imeType);

        public void onIMEListAcquired(int[] availableImeList, int activeIme);

        public void onLeaveSession(int result);

        public void onParticipantEventRecieved(int event);

        public void onParticipantListChanged(String userId, String clientId, boolean isJoin);

        public void onParticipantTransformed(String newUserId, String newClientId, String oldUserId,
                String oldClientId, String nickname, String extraData);

        public void onScreenSizeChanged(int screenWidth, int screenHeight);

        public void onSessionStarted(String mcuHostName, int mcuPort, String sessionId, String hostId,
                String controllerId, EditParticipant[] participants);

        public void onStartApp(String mcuHost, int mcuPort, String sessionId);

        public void onStartAppInProgress(int result);

        public void onUserTransformResult(int result);

    }

    /**
     * Declared as an inner class so its tasks can reach the outer executor, listener and heartbeat
     * fields. Each callback copies its arguments into a task on the executor instead of calling
     * the listener directly.
     */
    class XTEditSignalObserver implements Observer {

        @Override
        public void OnParticipantNickNameChanged(final String userId, final String clientId,
                final String newNickName) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    eventNotifier.OnParticipantNickNameChanged(userId, clientId,
                            newNickName);

                }
            });

        }

        @Override
        public void onConnectionToProxyClosed() {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onConnectionToProxyClosed();
                }
            });

        }

        @Override
        public void onConnectionToProxyFailed() {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onConnectionToProxyFailed();
                }
            });

        }

        @Override
        public void onConnectionToProxyOpened() {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onConnectionToProxyOpened();
                }
            });

        }

        @Override
        public void onControllerAcquired(final boolean cmdResult) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onControllerAcquired(cmdResult);
                }
            });
        }

        @Override
        public void onControllerChanged(final String userId) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onControllerChanged(userId);
                }
            });
        }

        @Override
        public void onError(final int errorCode) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    // The raw code is converted with XTEditError.getError before the listener sees
                    // it.
                    eventNotifier.onError(XTEditError.getError(errorCode));
                }
            });
        }

        /**
         * The interval argument is not passed on; the listener only learns that a heartbeat
         * arrived.
         */
        @Override
        public void onHeartBeatRecieved(final int msSinceLastHeartBeat) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // Set before the timer check, so the tick that runs at once on a newly created
                    // Timer consumes this heartbeat. The following tick then needs a new one.
                    heartBeatSuccess.set(true);
                    eventNotifier.onHeartBeatRecieved();
                    // Only the first heartbeat of a watch creates a Timer; later heartbeats just
                    // set the flag. Example: the watch starts at 0 and that tick clears the flag.
                    // A heartbeat at 3000 sets it and the tick at 4000 clears it. With no
                    // heartbeat before 8000, the tick at 8000 posts a timeout.
                    if (heartBeatTimer == null) {
                        // Kept in a final local so the posted task can compare it with the field
                        // and tell whether this Timer is still current.
                        final Timer timer = new Timer();
                        heartBeatTimer = timer;
                        // reports a timeout when no heartbeat arrived within one period
                        heartBeatTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's own thread, so the timeout report and
                                // the field reset are handed back to the executor. The flag is
                                // read and cleared at once, so each period needs its own heartbeat.
                                if (!heartBeatSuccess.getAndSet(false)) {
                                    executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Dropped when the watch has ended or been replaced
                                            // since it was posted.
                                            if (heartBeatTimer != timer)
                                                return;
                                            // Notifies the listener first, then ends the watch, so
                                            // the next heartbeat creates a new Timer.
                                            eventNotifier.onHeartBeatTimeout();
                                            heartBeatTimer.cancel();
                                            heartBeatTimer = null;
                                        }
                                    });
                                }
                            }
                        }, 0, HEART_BEAT_TIME_OUT_MS);
                    }
                }
            });
        }

        @Override
        public void onIMEChanged(final int imeType) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    // Mapped through ImeType.Type, so a combined value reports only its
                    // highest-priority IME.
                    eventNotifier.onIMEChanged(ImeType.Type(imeType));
                }
            });
        }

        @Override
        public void onIMEListAcquired(final int[] availableImeList, final int activeIme) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // One entry per array element, in the same order. An empty array gives an
                    // empty list and duplicates are kept. Example: [256, 1024] with active 512
                    // gives [SOUGOU, AMERICA] and WUBI.
                    List<ImeType> imeTypeList = new ArrayList<ImeType>();
                    for (int i = 0; i < availableImeList.length; i++) {
                        imeTypeList.add(ImeType.Type(availableImeList[i]));
                    }
                    ImeType activeImeType = ImeType.Type(activeIme);
                    eventNotifier.onIMEListAcquired(imeTypeList, activeImeType);
                }
            });
        }

        @Override
        public void onLeaveSession(final int result) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onLeaveSession(result);
                }
            });
        }

        @Override
        public void onParticipantEventRecieved(final int event) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onParticipantEventRecieved(event);
                }
            });
        }

        @Override
        public void onParticipantListChanged(final String userId, final String clientId,
                final boolean isJoin) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    eventNotifier.onParticipantListChanged(userId, clientId, isJoin);

                }
            });
        }

        @Override
        public void onParticipantTransformed(final String newUserId, final String newClientId,
                final String oldUserId, final String oldClientId,
                final String nickname, final String extraData) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    // Arguments keep their order: new ids, then old ids, then nickname and extra
                    // data.
                    eventNotifier.onParticipantTransformed(newUserId, newClientId, oldUserId,
                            oldClientId, nickname, extraData);
                }
            });

        }

        @Override
        public void onScreenSizeChanged(final int screenWidth, final int screenHeight) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onScreenSizeChanged(screenWidth, screenHeight);
                }
            });
        }

        @Override
        public void onSessionStarted(final String mcuHostName, final int mcuPort,
                final String sessionId, final String hostId, final String controllerId,
                final EditParticipant[] participants) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    // The participants array is handed on as received.
                    eventNotifier.onSessionStarted(mcuHostName, mcuPort, sessionId,
                            hostId, controllerId,
                            participants);
                }
            });
        }

        @Override
        public void onStartApp(final String mcuHost, final int mcuPort, final String sessionId) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onStartApp(mcuHost, mcuPort, sessionId);
                }
            });
        }

        @Override
        public void onStartAppInProgress(final int result) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onStartAppInProgress(result);
                }
            });
        }

        @Override
        public void onUserTransformResult(final int result) {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    eventNotifier.onUserTransformResult(result);
                }
            });
        }

    }

}
