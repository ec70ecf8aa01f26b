/*
 * Exercises MainFrameActivity's radio-button tabs and three paged fragments (apps and recent
 * files, notifications, profile) against StubServer data, reading both what is on screen and
 * StubServer.state() to confirm server-side effects. Each test signs in through TestSupport, then
 * start() registers a real EditService binder with Robolectric and builds the activity. Helpers
 * wait for lists to get adapters, scroll rows into view and read text by id. tearDown destroys any
 * screen still alive and disconnects the push service so leftover fragments do not receive pushes
 * from later tests. Tests that destroy the screen themselves null the controller so tearDown skips
 * it.
 */
package com.pelveno.uzerme;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.impl.XTPushServiceImpl;
import com.pelveno.biz.model.EditFileInfo;
import com.pelveno.biz.model.EditNotification;
import com.pelveno.cache.AccountCache;
import com.pelveno.stub.StubServer;
import com.pelveno.uzerme.service.EditService;
import com.pelveno.uzerme.util.Utils;
import com.pelveno.uzerme.view.AutoScrollMoreListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelveno.uzerme.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and its three pages, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest {

    /**
     * Set by start(); left null, or set back to null, when a test has already destroyed the
     * screen.
     */
    private ActivityController<MainFrameActivity> controller;
    private MainFrameActivity activity;

    @Before
    public void signIn() {
        // Puts the token and user record straight into AccountCache, so the main screen starts
        // signed in without going through the login form.
        TestSupport.signIn();
    }

    /** Stops the screen's fragments listening to pushes meant for later tests. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The push service comes from the factory's shared instance, so it has to be disconnected
        // explicitly rather than going away with the activity.
        XTServiceFactory.Instance().create(XTPushServiceImpl.class).disconnect();
    }

    /** Builds the main screen as Android would, with EditService bound for real. */
    private MainFrameActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run services for bindService by itself; registering the binder from
        // a real EditService's onBind hands that binder to every bindService call for this
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EditService.class),
                Robolectric.setupService(EditService.class).onBind(null));
        controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.main_pager);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The click only posts its work; idling the main looper lets the page change run before
        // anything is asserted.
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Checks both the pager position and that only the named radio button is checked, so a stale
     * second checked tab also fails.
     */
    private void assertTab(int page, int checkedId) {
        assertEquals(page, pager().getCurrentItem());
        for (int id : new int[]{R.id.rb_app, R.id.rb_notification, R.id.rb_profile}) {
            assertEquals(id == checkedId, ((RadioButton) activity.findViewById(id)).isChecked());
        }
    }

    @Test
    public void tabsAndPagesStayInStep() {
        start();
        assertTab(0, R.id.rb_app);

        click(R.id.rb_notification);
        assertTab(1, R.id.rb_notification);
        // the current tab again: nothing changes
        click(R.id.rb_notification);
        assertTab(1, R.id.rb_notification);
        click(R.id.rb_profile);
        assertTab(2, R.id.rb_profile);

        // Moving the pager directly must carry the checked radio button along, the reverse of the
        // clicks above.
        pager().setCurrentItem(0);
        assertTab(0, R.id.rb_app);
        pager().setCurrentItem(1);
        assertTab(1, R.id.rb_notification);

        // closing the screen releases every page's binding to EditService
        controller.pause().stop().destroy();
        controller = null;
        // Zero connections left means each page that bound EditService unbound it while being
        // destroyed.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    private ListView list(final int id) {
        // A list exists once its page's view is built but gets an adapter only after its data
        // arrives, so both conditions are polled.
        waitFor("list " + id, () -> activity.findViewById(id) != null
                && ((ListView) activity.findViewById(id)).getAdapter() != null);
        return (ListView) activity.findViewById(id);
    }

    /** The on-screen row of an adapter position, laid out. */
    private View row(final ListView list, final int position) {
        // setSelection asks for the position to be scrolled into view; layout happens on the
        // looper, so the range is polled. getChildAt takes an index among visible rows: position 5
        // with row 3 first visible gives child 2.
        list.setSelection(position);
        waitFor("row " + position, () -> list.getFirstVisiblePosition() <= position
                && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void appTabListsGroupsAppsAndRecentFilesAndDeletesAFile() {
        start();
        ListView groups = list(R.id.app_group_list);
        ListAdapter adapter = groups.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Group rows are built straight from the adapter with no convertView, so every group
            // is read however many fit on screen; each row holds a GridView whose own adapter
            // yields the app names.
            View group = adapter.getView(i, null, groups);
            StringBuilder line = new StringBuilder(text(group, R.id.group_name) + ":");
            ListAdapter apps = ((GridView) group.findViewById(R.id.grid)).getAdapter();
            for (int j = 0; j < apps.getCount(); j++) {
                line.append(' ').append(text(apps.getView(j, null, groups), R.id.name));
            }
            shown.add(line.toString());
        }
        // Each expected entry is a group name, a colon, then its apps in adapter order.
        assertEquals(Arrays.asList("Office: Writer Sheets Slides", "Design: Slides Photo",
                "Engineering: Drafting Planner"), shown);

        final ListView files = list(R.id.file_list);
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L), fileIds(files));
        View first = row(files, 0);
        assertEquals("Quarterly report.docx", text(first, R.id.file_name));
        // The expected text comes from Utils.getDataTimeString itself, so the check holds whatever
        // time zone the test machine uses.
        assertEquals(Utils.getDataTimeString(1797490000000L), text(first, R.id.file_timestamp));
        assertEquals(R.drawable.icon_doc, shadowOf(((ImageView) first.findViewById(R.id.file_icon))
                .getDrawable()).getCreatedFromResId());

        // The row disappears from the adapter at once (checked with no wait), while the
        // server-side delete is polled for separately.
        first.findViewById(R.id.file_del_btn).performClick();
        assertEquals(Arrays.asList(102L, 103L, 104L), fileIds(files));
        // The server's file array is searched as JSON text for the resourceId entry of file 101.
        waitFor("file 101 deleted on the server", () -> !StubServer.state().getJSONArray("files")
                .toJSONString().contains("\"resourceId\":101"));
    }

    private static List<Long> fileIds(ListView files) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            ids.add(((EditFileInfo) files.getAdapter().getItem(i)).getResourceId());
        }
        return ids;
    }

    @Test
    public void appTabShowsServerFailure() {
        // Both the group load and the file-list load fail, and each failure must show its own
        // toast.
        StubServer.fail("/uz-classification");
        StubServer.fail("/uz-resourcemgr");
        start();
        waitFor("toasts", () -> ShadowToast.showedToast(activity.getString(R.string.error_msg_web_disconnect))
                && ShadowToast.showedToast(activity.getString(R.string.error_msg_get_file_list_failed)));
        // the progress dialog closes on failure too
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appTabShowsServerRejection() {
        // HTTP 200 with success false and no data
        StubServer.fail("/uz-classification", 200);
        start();
        // Only the group load is rejected here, so it is the latest toast that must carry the
        // disconnect message.
        waitFor("toast", () -> activity.getString(R.string.error_msg_web_disconnect)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repliesAfterTheScreenClosesAreDropped() {
        // Both requests fail, so any reply that reached the destroyed screen would show a toast;
        // none within 1.5 s means both were dropped.
        StubServer.fail("/uz-classification");
        StubServer.fail("/uz-notify");
        synchronized (StubServer.LOCK) {
            start();
            controller.pause().stop().destroy();
            controller = null;
        }
        TestSupport.settle(1500);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void editTokenAfterTheScreenClosesIsDropped() {
        start();
        ListView files = list(R.id.file_list);
        int position = fileIds(files).indexOf(102L);
        View row = row(files, position);
        synchronized (StubServer.LOCK) {
            // Tapping a file asks the server for an edit token; the screen is destroyed before
            // that reply can be handled.
            files.performItemClick(row, position, position);
            controller.pause().stop().destroy();
            controller = null;
        }
        // No assertion follows: the test passes as long as handling the late reply throws nothing
        // while the looper is pumped.
        TestSupport.settle(1500);
    }

    @Test
    public void fileWithoutArtifactsIsNotOpened() {
        start();
        ListView files = list(R.id.file_list);
        int position = fileIds(files).indexOf(104L);
        files.performItemClick(row(files, position), position, position);
        // File 104 has no artifact infos in the server data, so tapping it only shows this toast
        // and starts nothing.
        assertEquals("no artifactinfo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAFilesTemporaryCopyOpensItForEditing() {
        start();
        ListView files = list(R.id.file_list);
        int position = fileIds(files).indexOf(101L);
        files.performItemClick(row(files, position), position, position);
        // Opening file 101 first asks, via the tmp_file_alert_tip dialog, what to do with its
        // temporary copy; left_btn picks saving it.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tmp_file_alert_tip), ((TextView) choice.findViewById(R.id.content)).getText().toString());
        choice.findViewById(R.id.left_btn).performClick();

        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
        // one-element array, which it can assign to because the array reference is effectively
        // final.
        waitFor("edit screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EditActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("101", started[0].getStringExtra("fileId"));
        assertEquals("writer", started[0].getStringExtra("appId"));
        // the temporary copy is now the saved one
        assertEquals("[{\"artifactId\":9012,\"type\":2}]", file(101).getJSONArray("artifactInfos").toJSONString());
    }

    /**
     * Linear search over the server's files; a missing id fails the test rather than returning
     * null.
     */
    private static JSONObject file(long resourceId) {
        for (Object f : StubServer.state().getJSONArray("files")) {
            if (((JSONObject) f).getLongValue("resourceId") == resourceId) {
                return (JSONObject) f;
            }
        }
        throw new AssertionError("no file " + resourceId);
    }

    @Test
    public void notificationTabPagesIgnoresAndShowsEmptyImage() {
        start();
        click(R.id.rb_notification);
        final ListView list = list(R.id.notification_list);
        // the list's own adapter (a footer wraps it while loading)
        final AutoScrollMoreListAdapter adapter = (AutoScrollMoreListAdapter) list.getAdapter();
        // The first page holds six notifications, in the order the server sends them.
        assertEquals(Arrays.asList("3001", "3002", "3003", "3004", "3005", "3006"), notificationIds(adapter));
        assertEquals("Bo Chen invites you to edit in Slides", text(row(list, 0), R.id.notification_item_content));

        // the expired session's invitation
        row(list, 1).performClick();
        waitFor("session expired toast", () -> activity.getString(R.string.error_msg_session_expired)
                .equals(ShadowToast.getTextOfLatestToast()));

        // Scrolling to the last row and then calling onScrollStateChanged directly stands in for
        // the user's scroll, which triggers loading the next page.
        row(list, 5);
        adapter.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        waitFor("next page", () -> notificationIds(adapter).contains("3009"));
        assertEquals(Arrays.asList("3001", "3002", "3003", "3004", "3005", "3006", "3007", "3008", "3009"),
                notificationIds(adapter));

        // The count is taken first so the wait can look for exactly one fewer row.
        int before = adapter.getCount();
        String ignored = notificationIds(adapter).get(0);
        row(list, 0).findViewById(R.id.notification_ignore_btn).performClick();
        waitFor("one ignored", () -> adapter.getCount() == before - 1);
        assertFalse(notificationIds(adapter).contains(ignored));
        // Ignoring a notification must also mark it read on the server, not only drop it from the
        // list.
        assertTrue(read(ignored));

        // Ignore-all empties the list and shows the empty view; ids from the first page, the
        // middle and the loaded second page are all checked as read.
        click(R.id.notification_ignore_all);
        waitFor("all ignored", () -> adapter.getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_no_notification_view).getVisibility());
        for (String id : Arrays.asList("3001", "3005", "3009")) {
            assertTrue(read(id));
        }
    }

    @Test
    public void tappingAnInvitationJoinsItsSession() {
        start();
        click(R.id.rb_notification);
        ListView list = list(R.id.notification_list);
        // The first row is the invitation to session 7001, which the tap below joins.
        assertEquals(7001, ((EditNotification) list.getItemAtPosition(0)).getParams().getSessionId());
        row(list, 0).performClick();

        final Intent[] started = new Intent[1];
        waitFor("edit screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EditActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("cs-7001-slides", started[0].getStringExtra("sessionId"));
        assertEquals("slides", started[0].getStringExtra("appId"));
        // After joining, the session's participants are the inviter 10002 followed by the
        // signed-in USER_ID.
        assertEquals("[10002,10001]", StubServer.state().getJSONArray("sessions").getJSONObject(0)
                .getJSONArray("participants").toJSONString());
    }

    private static List<String> notificationIds(ListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((EditNotification) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /**
     * Looks the notification up in the server state and fails the test if the id is absent.
     */
    private static boolean read(String notificationId) {
        for (Object n : StubServer.state().getJSONArray("notifications")) {
            if (((JSONObject) n).getString("id").equals(notificationId)) {
                return ((JSONObject) n).getBooleanValue("isRead");
            }
        }
        throw new AssertionError("no notification " + notificationId);
    }

    @Test
    public void profileTabShowsUserAndLogsOut() {
        start();
        click(R.id.rb_profile);
        waitFor("profile", () -> activity.findViewById(R.id.profile_subject_name_tv) != null);
        assertEquals("Lin Qiao", text(activity.getWindow().getDecorView(), R.id.profile_subject_name_tv));
        assertEquals(TestSupport.PHONE, text(activity.getWindow().getDecorView(), R.id.profile_subject_phone_tv));

        // Logging out finishes the activity and clears the cache: the token becomes an empty
        // string and the user info null.
        click(R.id.profile_logout_btn);
        assertTrue(activity.isFinishing());
        assertEquals("", AccountCache.Instance().getUserToken());
        assertNull(AccountCache.Instance().getUserInfo());

        // opened again with no account cached, the profile shows no user
        controller.pause().stop().destroy();
        // start() registers the binder again and builds a new screen, now with nothing cached.
        start();
        click(R.id.rb_profile);
        assertFalse("Lin Qiao".equals(text(activity.getWindow().getDecorView(), R.id.profile_subject_name_tv)));
    }
}
