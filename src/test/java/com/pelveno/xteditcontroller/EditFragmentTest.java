/*
 * Robolectric tests of the edit screen's fragment when the proxy cannot be reached. Each test
 * first opens EditActivity and waits until its first connect has failed, then drives the fragment.
 * Two tests put a recording listener in the screen's place and check the reconnect statuses and
 * heartbeat errors. These arrive through the signal client's executor, so the tests poll, or queue
 * a marker task behind that work, before they assert. The input test swaps the executor for one
 * that records the MouseEvent, int and boolean fields of each queued call instead of running it,
 * and it always restores the executor. The last test checks the code-to-enum lookups directly.
 */
package com.pelveno.xteditcontroller;

import android.app.Dialog;
import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelveno.uzerme.EditActivity;
import com.pelveno.uzerme.TestSupport;
import com.pelveno.xteditcontroller.XTEditSignalClient.EditConnectionStatus;
import com.pelveno.xteditcontroller.XTEditSignalClient.ImeType;
import com.pelveno.xteditcontroller.XTEditSignalClient.MouseEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** EditFragment's rules: reconnect attempts, input to mouse events, the codes of the native side. */
@RunWith(RobolectricTestRunner.class)
public class EditFragmentTest {

    /**
     * Set by openClosedSession; tearDown winds it down so no activity outlives its test.
     */
    private ActivityController<EditActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            // Pause, stop and destroy in lifecycle order, since setup() left the activity resumed.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void reconnectsAtMostTenTimesThenCloses() {
        final EditFragment fragment = openClosedSession();
        // A thread-safe list, because the fragment reports from the executor's thread while this
        // thread reads the list in waitFor and assertEquals.
        final List<EditConnectionStatus> statuses = new CopyOnWriteArrayList<>();
        // Only the statuses are checked here; the errors list is filled and ignored.
        listen(fragment, statuses, new CopyOnWriteArrayList<XTEditError>());
        // A heartbeat timeout on a closed session starts reconnecting, to a proxy still unreachable.
        XTEditSignalClient.getInstance().executor.execute(new Runnable() {
            public void run() {
                fragment.onHeartBeatTimeout();
            }
        });
        TestSupport.waitFor("closed", () -> statuses.contains(EditConnectionStatus.CLOSED));
        // Exactly ten RECONNECTING reports, then one CLOSED: an eleventh attempt, a missing CLOSED
        // or a repeated status all make the lists differ.
        List<EditConnectionStatus> expected = new ArrayList<>(Collections.nCopies(10, EditConnectionStatus.RECONNECTING));
        expected.add(EditConnectionStatus.CLOSED);
        assertEquals(expected, statuses);
    }

    @Test
    public void aTimeoutPostedAfterTheSessionLeftIsDropped() throws Exception {
        final EditFragment fragment = openClosedSession();
        final List<XTEditError> errors = new CopyOnWriteArrayList<>();
        listen(fragment, new CopyOnWriteArrayList<EditConnectionStatus>(), errors);
        XTEditSignalClient client = XTEditSignalClient.getInstance();
        // client.new binds the observer to the singleton client, as an inner-class instance needs
        // its outer instance.
        client.new XTEditSignalObserver().onHeartBeatRecieved(0);
        // the leave is queued while the executor is busy, then the watch posts its timeout behind it
        final CountDownLatch busy = new CountDownLatch(1);
        // Holds the executor until busy is released, so tasks posted in the meantime wait behind
        // this one.
        client.executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        client.leaveEditSession();
        // Leaves 4.5 seconds for the watch to post its timeout while the leave still sits in the
        // queue.
        Thread.sleep(4500);
        busy.countDown();
        final CountDownLatch after = new CountDownLatch(1);
        // A marker queued after the leave and the timeout; once it runs, the tasks queued ahead of
        // it have run too.
        client.executor.execute(after::countDown);
        assertTrue(after.await(5, TimeUnit.SECONDS));
        // A further 300 ms for work those tasks pass on, before errors is read.
        TestSupport.settle(300);
        // Only this error is checked; other errors from the failed session are allowed.
        assertFalse(errors.contains(XTEditError.ERR_HEART_BEAT_TIMEOUT));
    }

    @Test
    public void touchHoverWheelAndKeysReachTheProxy() throws Exception {
        EditFragment fragment = openClosedSession();
        EditActivity activity = screen.get();
        View video = activity.findViewById(R.id.remote_video_view);
        View parent = (View) video.getParent();
        // The touch point is at the video's horizontal centre, a quarter of the way down, in the
        // parent's coordinates.
        float x = video.getLeft() + video.getWidth() / 2f;
        float y = video.getTop() + video.getHeight() / 4f;

        final List<Object> sent = new ArrayList<>();
        XTEditSignalClient client = XTEditSignalClient.getInstance();
        LooperExecutor executor = client.executor;
        // Takes the signal client's calls instead of the native side, keeping mouse events and key codes.
        client.executor = new LooperExecutor() {
            @Override
            public synchronized void execute(Runnable call) {
                // Records every captured value of type MouseEvent, int or boolean in each posted
                // call, in the order getDeclaredFields lists them; other field types are skipped.
                for (Field field : call.getClass().getDeclaredFields()) {
                    if (field.getType() == MouseEvent.class || field.getType() == int.class || field.getType() == boolean.class) {
                        field.setAccessible(true);
                        try {
                            sent.add(field.get(call));
                        } catch (IllegalAccessException e) {
                            throw new AssertionError(e);
                        }
                    }
                }
            }
        };
        try {
            parent.dispatchTouchEvent(pointer(MotionEvent.ACTION_DOWN, x, y, 0, 0));
            parent.dispatchTouchEvent(pointer(MotionEvent.ACTION_MOVE, x, y, 0, 0));
            parent.dispatchTouchEvent(pointer(MotionEvent.ACTION_UP, x, y, 0, 0));
            // posX and posY are fractions of the video view: (width/2)/width = 0.5 and
            // (height/4)/height = 0.25, within 0.01.
            assertEquals(0.5f, fragment.posX, 0.01f);
            assertEquals(0.25f, fragment.posY, 0.01f);
            // This hover goes to the video view itself, so its point is made relative to the view;
            // the activity-level events below use the parent's coordinates.
            video.dispatchGenericMotionEvent(pointer(MotionEvent.ACTION_HOVER_MOVE, x - video.getLeft(), y - video.getTop(), 0, 0));
            // BUTTON_BACK held during a hover; RDOWN is the only right-button event in the
            // expected list.
            activity.onGenericMotionEvent(pointer(MotionEvent.ACTION_HOVER_MOVE, x, y, MotionEvent.BUTTON_BACK, 0));
            activity.onGenericMotionEvent(pointer(MotionEvent.ACTION_HOVER_MOVE, x, y, 0, 0));
            // A wheel step of +1 and then -1; these are expected to give the last two mouse
            // events, WHEELFORWARD and WHELLBACKWARD.
            activity.onGenericMotionEvent(pointer(MotionEvent.ACTION_SCROLL, x, y, 0, 1));
            activity.onGenericMotionEvent(pointer(MotionEvent.ACTION_SCROLL, x, y, 0, -1));
            // a key as its PC scan code, pressed and released; a key with none is not sent
            activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
            activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        } finally {
            // Restored in finally, so a failed assertion leaves no recording executor on the
            // singleton client for later tests.
            client.executor = executor;
        }
        // The record is flat, so each key call adds two entries: 0x1E, true for the press of A and
        // 0x1E, false for its release.
        assertEquals(Arrays.asList(MouseEvent.LDOWN, MouseEvent.LDOWN, MouseEvent.NONE, MouseEvent.NONE,
                MouseEvent.RDOWN, MouseEvent.WHEELFORWARD, MouseEvent.WHELLBACKWARD, 0x1E, true, 0x1E, false), sent);
    }

    @Test
    public void nativeCodesMapToImeTypesAndNetStates() {
        // The first bit set wins, in the order SOUGOU, WUBI, AMERICA.
        assertEquals(ImeType.SOUGOU, ImeType.Type(256 | 512 | 1024));
        assertEquals(ImeType.WUBI, ImeType.Type(512 | 1024));
        assertEquals(ImeType.AMERICA, ImeType.Type(1024));
        // A code with none of the three bits maps to NONE rather than failing.
        assertEquals(ImeType.NONE, ImeType.Type(1));
        // Each NetState's value must map back to the same constant, which requires the values to
        // be distinct.
        for (XTEditMediaClient.NetState state : XTEditMediaClient.NetState.values()) {
            assertEquals(state, XTEditMediaClient.NetState.getState(state.getValue()));
        }
        // 5 is expected to match no state's value and so falls back to NONE.
        assertEquals(XTEditMediaClient.NetState.NONE, XTEditMediaClient.NetState.getState(5));
    }

    /** The edit screen on a proxy that can't be reached, once its first connect has failed. */
    private EditFragment openClosedSession() {
        TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("sessionId", "")
                .putExtra("host", "127.0.0.1")
                .putExtra("port", "")
                .putExtra("userId", String.valueOf(TestSupport.USER_ID))
                .putExtra("token", "token")
                .putExtra("appId", "writer");
        // setup() creates, starts and resumes the activity and makes it visible; the controller is
        // kept for tearDown and for reaching the activity.
        screen = Robolectric.buildActivity(EditActivity.class, intent).setup();
        final String disconnected = RuntimeEnvironment.getApplication().getString(R.string.alert_dialog_message_disconnected);
        // Polls until the latest dialog is showing the disconnected message, which marks the
        // failed first connect; a dialog with other text does not end the wait.
        TestSupport.waitFor("closed", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing()
                    && disconnected.equals(((TextView) latest.findViewById(R.id.content)).getText().toString());
        });
        // The fragment is found by its container id in the activity's support fragment manager.
        return (EditFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_edit);
    }

    /** Takes the screen's place as the fragment's listener, recording statuses and errors. */
    private static void listen(EditFragment fragment, final List<EditConnectionStatus> statuses,
                               final List<XTEditError> errors) {
        fragment.setUiEventListener(new EditFragment.UIEventListener() {
            public void onConnectionStatus(EditConnectionStatus status) {
                statuses.add(status);
            }

            public void onError(XTEditError error) {
                errors.add(error);
            }

            // The IME and network callbacks are accepted and dropped.
            public void onImeListInit(List<ImeType> imeList, ImeType curIme) {
            }

            public void onImeChange(ImeType selectedIme) {
            }

            public void onNetworkStatus(XTEditMediaClient.NetState netState) {
            }
        });
    }

    /** A mouse event at (x, y) with the buttons pressed and the wheel moved by scroll. */
    private static MotionEvent pointer(int action, float x, float y, int buttons, float scroll) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        // The mouse tool type and SOURCE_MOUSE, below, make the event read as coming from a mouse
        // rather than a finger.
        properties.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        // The wheel amount goes in AXIS_VSCROLL and is 0 for every event that is not a scroll.
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, scroll);
        // After the coordinates come: metaState 0, buttonState, x and y precision 1, deviceId 0,
        // edgeFlags 0, the mouse source and flags 0; the down and event times are both 0.
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }
}
