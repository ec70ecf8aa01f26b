/*
 * Checks that server pushes reach a running MainFrameActivity: a new edit invitation lands at the
 * top of the notification list, a file change elsewhere reloads the recent files, a push arriving
 * before the first page has loaded causes no failure, and a detached and reattached notification
 * page still receives pushes. setUp signs in, registers a real EditService binder and builds the
 * screen; tearDown destroys it and disconnects the push service. Each test waits for the initial
 * data, then waits for StubServer.awaitUser before triggering a push, and finally polls the list
 * count for the change.
 */
package com.pelveno.uzerme;

import android.app.Application;
import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.impl.XTPushServiceImpl;
import com.pelveno.biz.model.EditFileInfo;
import com.pelveno.biz.model.EditNotification;
import com.pelveno.cache.AccountCache;
import com.pelveno.stub.StubServer;
import com.pelveno.uzerme.fragment.NotificationFragment;
import com.pelveno.uzerme.service.EditService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes reaching the main screen: an edit invitation and a file list reload. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private ActivityController<MainFrameActivity> controller;
    private MainFrameActivity activity;

    @Before
    public void setUp() {
        TestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Registers the binder from a real EditService so the screen's bindService calls connect
        // to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EditService.class),
                Robolectric.setupService(EditService.class).onBind(null));
        controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        XTServiceFactory.Instance().create(XTPushServiceImpl.class).disconnect();
    }

    @Test
    public void pushedInvitationComesFirst() throws Exception {
        activity.findViewById(R.id.rb_notification).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.notification_list);
        TestSupport.waitFor("notifications", () -> list.getAdapter() != null && list.getCount() > 0);
        int before = list.getAdapter().getCount();
        // The push is only triggered once awaitUser returns true within 10 s; a false result fails
        // the test at this point.
        assertTrue(StubServer.awaitUser(TestSupport.USER_ID, 10000));

        // addInvitation returns the stored notification from 10002 for session 7001; its id must
        // match the top row, so a pushed invitation goes first, above the six already shown.
        JSONObject added = StubServer.addInvitation(10002, TestSupport.USER_ID, 7001);
        TestSupport.waitFor("pushed invitation", () -> list.getAdapter().getCount() == before + 1);
        EditNotification first = (EditNotification) list.getItemAtPosition(0);
        assertEquals(added.getString("id"), first.getId());
        assertEquals(7001, first.getParams().getSessionId());
        assertEquals("Bo Chen", first.getParams().getNickName());
    }

    @Test
    public void anInvitationPushedBeforeTheFirstPageIsLeftToIt() throws Exception {
        // With the notification page's first load failing, the screen is rebuilt, and the failure
        // toast marks that this load has finished.
        StubServer.fail("/uz-notify");
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
        TestSupport.waitFor("failure toast", () -> ShadowToast.shownToastCount() > 0);
        assertTrue(StubServer.awaitUser(TestSupport.USER_ID, 10000));
        StubServer.addInvitation(10002, TestSupport.USER_ID, 7001);
        // No assertion follows: the test passes if handling the invitation pushed with no first
        // page loaded throws nothing.
        TestSupport.settle(1000);
    }

    @Test
    public void aRecreatedNotificationPageStillTakesPushes() throws Exception {
        Fragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last NotificationFragment found among the manager's fragments, or null if
            // there is none.
            page = fragment instanceof NotificationFragment ? fragment : page;
        }
        // as the pager does with a page it lets go of and takes back
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // commitNow runs each change at once; attaching rebuilds the fragment's view, so the list
        // is looked up again through page.getView() rather than the activity.
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        final ListView list = (ListView) page.getView().findViewById(R.id.notification_list);
        // Six is the size of the first page, so the list has reloaded before the push is sent.
        TestSupport.waitFor("notifications", () -> list.getAdapter() != null && list.getCount() == 6);
        assertTrue(StubServer.awaitUser(TestSupport.USER_ID, 10000));

        StubServer.addInvitation(10002, TestSupport.USER_ID, 7001);
        TestSupport.waitFor("pushed invitation", () -> list.getCount() == 7);
    }

    @Test
    public void pushedReloadRefreshesRecentFiles() throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.file_list);
        TestSupport.waitFor("recent files", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertTrue(StubServer.awaitUser(TestSupport.USER_ID, 10000));

        // another client deletes a file: the server pushes reload_file_list {"status":"3"}
        Request delete = new Request.Builder().delete().url(
                "https://api.example/uz-resourcemgr/api/file/104?access_token=" + AccountCache.Instance().getUserToken())
                .build();
        // The delete goes to the server directly over OkHttp, as another client would;
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(delete).execute()) {
            assertTrue(response.isSuccessful());
        }
        // The reload pushed after the delete brings the list from four files down to three, none
        // of them file 104.
        TestSupport.waitFor("reloaded files", () -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((EditFileInfo) list.getItemAtPosition(i)).getResourceId() != 104);
        }
    }
}
