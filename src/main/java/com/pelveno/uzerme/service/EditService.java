/*
 * Bound Android service that holds one EditFragment.EditSession for clients, which reach it
 * through LocalBinder.getService. Callers first store a session with updateEditSession and may
 * then overwrite single fields of that same object. A later startEdit opens EditActivity, passing
 * the session's connection, user and file details as intent extras. The getters and the field
 * updaters dereference session directly, so updateEditSession must first have stored a non-null
 * session.
 */
package com.pelveno.uzerme.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelveno.uzerme.EditActivity;
import com.pelveno.xteditcontroller.EditFragment;

public class EditService extends Service {
    private final IBinder mBinder = new LocalBinder();
    private EditFragment.EditSession session;

    public String getFileId() {
        return session.fileId;
    }

    public String getSessionId() {
        return session.sessionId;
    }

    public String getVersion() {
        return session.version;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Does nothing until a session is stored. The new-task flag is needed because a service has no
     * activity task to launch into.
     */
    public void startEdit() {
        if (session != null) {
            Intent i = new Intent(EditService.this, EditActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("sessionId", session.sessionId);
            i.putExtra("host", session.host);
            i.putExtra("port", session.port);
            i.putExtra("userId", session.userId);
            i.putExtra("userName", session.userName);
            i.putExtra("token", session.token);
            i.putExtra("appId", session.appId);
            i.putExtra("fileId", session.fileId);
            i.putExtra("fileName", session.fileName);
            EditService.this.startActivity(i);
        }
    }

    public void updateEditSession(EditFragment.EditSession session) {
        // The caller's object itself is kept, so the field updaters below also change what the
        // caller holds.
        this.session = session;
    }

    public void updateEditSessionToken(String token) {
        this.session.token = token;
    }

    public void updateEditSessionWithFileIdVersion(String fileId, String version) {
        this.session.fileId = fileId;
        this.session.version = version;
    }

    public void updateEditSessionWithHostPort(String host, String port) {
        this.session.host = host;
        this.session.port = port;
    }

    /**
     * This overload also replaces the session id and then passes host and port to the two-argument
     * form.
     */
    public void updateEditSessionWithHostPort(String sessionId, String host, String port) {
        this.session.sessionId = sessionId;
        updateEditSessionWithHostPort(host, port);
    }

    public void updateEditSessionWithSessionId(String sessionId) {
        this.session.sessionId = sessionId;
    }

    /**
     * onBind returns this binder so that in-process clients can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public EditService getService() {
            return EditService.this;
        }
    }
}
