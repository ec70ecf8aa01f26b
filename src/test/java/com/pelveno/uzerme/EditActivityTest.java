/*
 * Tests EditActivity, which opens a remote session through a proxy whose host and port come from
 * StubServer's state. A session starts either from a tap on the first app in MainFrameActivity's
 * app list, with EditService bound to a real instance, or from a hand-built intent with a chosen
 * port. Dialogs are found through ShadowDialog and identified by their content text. Every screen
 * that is built is kept in screens so that tearDown takes it through pause, stop and destroy. Each
 * test signs in first through TestSupport.signIn().
 */
package com.pelveno.uzerme;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.AppDesc;
import com.pelveno.stub.StubServer;
import com.pelveno.uzerme.fragment.data.InputMethodDto;
import com.pelveno.uzerme.service.EditService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edit screen and its error reports, from a tap in the app tab to leaving it, against the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller created by open() is added here, and tearDown ends them in the order they
     * were opened.
     */
    private final List<ActivityController<EditActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /** Ends each session as leaving the screen does, so no native session outlives its test. */
    @After
    public void tearDown() {
        for (ActivityController<EditActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void tappingAnAppOpensItsSessionUntilQuit() {
        Intent intent = tapFirstApp();
        JSONObject proxy = StubServer.state().getJSONObject("proxy");
        // The started intent carries the proxy's host and port from StubServer's state, the
        // signed-in user id, an empty session id for a new session and a non-empty token.
        assertEquals(proxy.getString("proxyIpAddress"), intent.getStringExtra("host"));
        assertEquals(proxy.getString("proxyPort"), intent.getStringExtra("port"));
        assertEquals(String.valueOf(TestSupport.USER_ID), intent.getStringExtra("userId"));
        assertEquals("", intent.getStringExtra("sessionId"));
        assertFalse(intent.getStringExtra("token").isEmpty());

        EditActivity edit = open(intent);
        // Right after opening, the latest dialog is the progress dialog. The later assertSame
        // shows it is hidden once the video is ready, not replaced by another dialog.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.progress_dialog_message_opening), text(progress, R.id.content));
        TestSupport.waitFor("video ready", () -> !progress.isShowing());
        assertSame(progress, ShadowDialog.getLatestDialog());
        final ImageView network = (ImageView) edit.findViewById(R.id.network_status);
        // The network icon is identified by the drawable resource it was created from, which must
        // become the excellent-status icon.
        TestSupport.waitFor("network status", () ->
                shadowOf(network.getDrawable()).getCreatedFromResId() == R.drawable.icon_net_status_excellent);

        // a heartbeat timeout on the live session reconnects and rejoins it
        edit.editFragment.onHeartBeatTimeout();
        // The same progress dialog switches to the reopening message while the reconnect is under
        // way.
        assertEquals(app.getString(R.string.progress_dialog_message_reopening), text(progress, R.id.content));
        TestSupport.waitFor("rejoined", () -> !progress.isShowing());

        edit.findViewById(R.id.btn_quit).performClick();
        // The screen stays until the proxy has closed the connection it left.
        assertFalse(edit.isFinishing());
        // waitFor gets the method reference as its condition, since isFinishing turns true only
        // later.
        TestSupport.waitFor("finished", edit::isFinishing);
    }

    @Test
    public void anUnreachableProxyOffersExitOrReopen() {
        // An empty proxy port makes the proxy unreachable, so the session ends with the
        // disconnected alert.
        StubServer.setProxy("127.0.0.1", "");
        EditActivity edit = open(tapFirstApp());
        Dialog alert = awaitAlert(R.string.alert_dialog_message_disconnected, null);

        // right_btn reopens the session and left_btn leaves the screen. Passing the first alert to
        // awaitAlert makes only a newly shown dialog count.
        alert.findViewById(R.id.right_btn).performClick();
        // Reopened, the session starts again and, still unreachable, closes with a new alert.
        Dialog again = awaitAlert(R.string.alert_dialog_message_disconnected, alert);
        assertFalse(edit.isFinishing());
        again.findViewById(R.id.left_btn).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void anErrorFromTheProxyShowsItsMessageAndIsTraced() {
        // An empty port in the hand-built intent leads to the first disconnected alert.
        EditActivity edit = open(editIntent(""));
        awaitAlert(R.string.alert_dialog_message_disconnected, null);

        // The proxy is back; a heartbeat timeout makes the screen reconnect and rejoin its session
        // by id, and a session that never got one is answered as expired.
        edit.editSession.port = StubServer.state().getJSONObject("proxy").getString("proxyPort");
        // Setting the port on editSession directly points the reconnect at the working proxy
        // without a new intent.
        edit.editFragment.onHeartBeatTimeout();
        awaitAlert(R.string.error_msg_session_expired, null);
        // Waits until some trace report that StubServer received has extraData ending in
        // errorCode=50599.
        TestSupport.waitFor("trace report", () -> {
            for (Map<String, String> report : StubServer.traceReports()) {
                // String.valueOf turns a report with no extraData into "null" instead of throwing
                // on it.
                if (String.valueOf(report.get("extraData")).endsWith("errorCode=50599")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theImeListFillsTheDropdownAndARowChangesIt() {
        final EditActivity edit = open(editIntent(StubServer.state().getJSONObject("proxy").getString("proxyPort")));
        // Asked before the list is known, the dropdown opens once it arrives.
        edit.findViewById(R.id.btn_input).performClick();
        // The popup is fetched through the application shadow and must both exist and be showing.
        TestSupport.waitFor("dropdown", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        final ListView list = (ListView) popup.getContentView().findViewById(R.id.input_method_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((InputMethodDto) list.getItemAtPosition(i)).getInputMethodName());
        }
        assertEquals(Arrays.asList(app.getString(R.string.input_method_sougou_pinyin),
                app.getString(R.string.input_method_sougou_wubi), app.getString(R.string.input_method_english)), names);

        // Picks the row after the checked one, wrapping around: with three input methods and row 2
        // checked, (2 + 1) % 3 gives row 0.
        final int other = (list.getCheckedItemPosition() + 1) % list.getCount();
        list.performItemClick(null, other, other);
        // A row click closes the dropdown at once, but currentIme changes only later, so the test
        // waits for it.
        assertFalse(popup.isShowing());
        TestSupport.waitFor("IME changed", () ->
                edit.currentIme == ((InputMethodDto) list.getItemAtPosition(other)).getImeType());
        edit.findViewById(R.id.btn_input).performClick();
        assertTrue(popup.isShowing());
        // Reopening shows the same popup with the chosen row now checked.
        assertEquals(other, list.getCheckedItemPosition());
    }

    /** Opens the app tab as the app does and taps the first app; returns the intent EditService started. */
    private Intent tapFirstApp() {
        // Binding to EditService is routed to the binder of a service Robolectric sets up, so
        // MainFrameActivity's bind reaches a real EditService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EditService.class),
                Robolectric.setupService(EditService.class).onBind(null));
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        final ListView groups = (ListView) main.findViewById(R.id.app_group_list);
        TestSupport.waitFor("app groups", () -> groups.getChildCount() > 0);
        final GridView grid = (GridView) groups.getChildAt(0).findViewById(R.id.grid);
        TestSupport.waitFor("apps", () -> grid.getChildCount() > 0);
        AppDesc first = (AppDesc) grid.getItemAtPosition(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        TestSupport.waitFor("edit screen", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EditActivity.class.getName(), started[0].getComponent().getClassName());
        // The appId extra must equal the identifier of the app that was tapped.
        assertEquals(first.getAppIdentify(), started[0].getStringExtra("appId"));
        return started[0];
    }

    /** A new session (no id) of the stand-in user on the stand-in proxy's host. */
    private Intent editIntent(String port) {
        // sessionId, fileId and fileName are empty, and the port is the caller's, so an empty port
        // leaves the proxy unreachable.
        return new Intent(app, EditActivity.class)
                .putExtra("sessionId", "")
                .putExtra("host", StubServer.state().getJSONObject("proxy").getString("proxyIpAddress"))
                .putExtra("port", port)
                .putExtra("userId", String.valueOf(TestSupport.USER_ID))
                .putExtra("userName", "tester")
                .putExtra("token", StubServer.tokenFor(0))
                .putExtra("appId", "writer")
                .putExtra("fileId", "")
                .putExtra("fileName", "");
    }

    private EditActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so tearDown can end the session.
        ActivityController<EditActivity> screen = Robolectric.buildActivity(EditActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Waits for an alert other than previous, showing with the message. */
    private Dialog awaitAlert(final int message, final Dialog previous) {
        TestSupport.waitFor(app.getString(message), () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != previous && latest.isShowing()
                    && app.getString(message).equals(text(latest, R.id.content));
        });
        // Returns the dialog the wait accepted, read again from ShadowDialog.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // The view with this id is cast to TextView, so a dialog without it throws a
        // NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
