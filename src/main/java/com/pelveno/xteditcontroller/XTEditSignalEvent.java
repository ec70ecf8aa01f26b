package com.pelveno.xteditcontroller;

import java.util.List;

/**
 * Interface that listens to ErizoSignal events. User should implement
 * and manually register it.
 *
 * User in interested mainly in this methods:
 *         1) onConnectionToProxyFailed - calls when connection problem occurs
 *         2) onConnectionToProxyClosed - in case if you want to finish you app
 *            gracefully
 *
 */
public interface XTEditSignalEvent {

    /**
     * Callback method telling the user whether he is the controller.
     * @param acquired
     *                  true:   user is the controller.
     *                  false:  user is not the controller.
     */
    public void onControllerAcquired(boolean acquired);

    /**
     * Carries a String user id, whereas onControllerAcquired gets a boolean; nothing in this
     * signature rules out a null or empty id.
     */
    public void onControllerChanged(String userId);

    /**
     * Callback method on the step initiating app session.
     * @param mcuHostName
     *                          host of the media server that streams the session.
     */
    public void onSessionStarted(String mcuHostName, int mcuPort, final String sessionId, final String hostId, final String controllerId, EditParticipant[] participants);

    /**
     * Callback method on the step when App is started(start or rotate).
     * @param mcuHost
     *                          host of the media server that streams the new session.
     */
    public void onStartApp(String mcuHost, int mcuPort, final String sessionId);

    /**
     * Callback method on the step when App is starting (start or rotate).
     */
    public void onStartAppInProgress(int result) ;

    /**
     * Callback method for on participant change(join or leave).
     */
    public void onParticipantListChanged(final String participantName, final String participantID, boolean join);

    /**
     * Callback method for on participant transform.
     */
    public void onParticipantTransformed(final String participantName, final String publicSessionId, final String appViewTopLayerWidth, final String appViewTopLayerHeight, final String appViewDecodedWidth, final String appViewDecodedHeight);

    /**
     * Callback method for on participant name changed).
     */
    public void OnParticipantNickNameChanged(final String participantID, final String participantName, final String publicSessionId);

    /**
     * Callback method for on participant event).
     */
    public void onParticipantEventRecieved(int event);

    /**
     * Callback method when connection to service failed
     */
    public void onConnectionToProxyFailed();

    /**
     * Callback method when connection to service opened
     */
    public void onConnectionToProxyOpened();

    /**
     * Callback received signal for heart beat.
     */
    public void onHeartBeatRecieved();

    /**
     * Callback on heart beat timeout.
     */
    public void onHeartBeatTimeout();

    /**
     * Callback method when connection to service closed.
     */
    public void onConnectionToProxyClosed();

    /**
     * Callback method for user session leaving.
     */
    public void onLeaveSession(int result);

    /**
     * Callback method for screen size change.
     */

    public void onScreenSizeChanged(int newWidth,int newHeight);

    /*
     * Callback method for IME change.
     */
    public void onIMEChanged(XTEditSignalClient.ImeType newImeType);

    /*
     * Callback method when IME list is get.
     */
    public void onIMEListAcquired(List<XTEditSignalClient.ImeType> imeTypes, XTEditSignalClient.ImeType currentImeType);

    /*
     * Callback method for the user transform result.
     */
    public void onUserTransformResult(int type);

    /**
     * Errors arrive as an XTEditError object, unlike the int result codes passed to onStartApp and
     * onLeaveSession.
     */
    public void onError(XTEditError error);
}
