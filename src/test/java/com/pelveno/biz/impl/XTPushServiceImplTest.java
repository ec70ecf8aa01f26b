/*
 * Connects one XTPushServiceImpl as its own user, registers a listener of each kind, and has
 * StubServer push events over the socket. Each payload is sent in a different form: a string, a
 * fastjson object, or a map. The listeners append a short line to got, and the list must match the
 * expected order exactly. Listeners are then removed or reset, and one more push checks that only
 * the file listener still hears events. tearDown disconnects after each test.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTPushService;
import com.pelveno.biz.model.CommentInfo;
import com.pelveno.biz.model.NotificationInfo;
import com.pelveno.biz.model.PostInfo;
import com.pelveno.biz.model.annot.Annotation;
import com.pelveno.cache.AccountCache;
import com.pelveno.stub.StubServer;
import com.pelveno.uzerme.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the push socket receives reaches the right listeners, in the right shape. */
@RunWith(RobolectricTestRunner.class)
public class XTPushServiceImplTest {

    /** A user of its own, so the stand-in's pushes reach this test's socket and no screen's. */
    private static final long USER = 10003;

    /**
     * A fresh push service for each test instance, and tearDown disconnects it.
     */
    private final XTPushServiceImpl push = new XTPushServiceImpl();
    /**
     * A concurrent list, because waitFor reads it while the pushed events are still being
     * appended.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so a connected socket never outlives its test.
        push.disconnect();
    }

    @Test
    public void relaysEachEventToItsListeners() throws Exception {
        connectAs(USER);
        XTPushService.NewPostListener posts = (PostInfo post) -> got.add("post " + post.getPostId() + " " + post.getTitle());
        push.addNewPostListener(posts);
        // The same listener is added twice, yet post 9 appears only once in expected: a duplicate
        // registration is not called twice.
        push.addNewPostListener(posts);
        push.addNewCommentListener((CommentInfo comment) -> got.add("comment"));
        push.addNewNotificationListener((NotificationInfo n) -> got.add("notice " + n.getType() + " " + n.getContent()));
        push.addNewFileListener(() -> got.add("files"));
        push.setAnnotationListener(new XTPushService.NewAnnotationListener() {
            @Override
            public void onAnnotationRemoved(long annotId, int pageIndex) {
                got.add("removed " + annotId + "@" + pageIndex);
            }

            @Override
            public void onAnnotationChanged(Annotation a, int pageIndex) {
                got.add("changed " + a.getAnnotationId() + " " + a.getText() + "@" + pageIndex);
            }

            @Override
            public void onNewAnnotationReceived(Annotation a, int pageIndex) {
                got.add("created " + a.getAnnotationId() + " " + a.getText() + "@" + pageIndex);
            }
        });

        // The events are pushed in a fixed order, and expected relies on them being relayed in
        // that same order.
        StubServer.push("notification", "{\"purpose\":\"newPost\",\"post\":{\"postId\":9,\"title\":\"Plan\"}}");
        // an object payload arrives as the socket client's org.json.JSONObject
        StubServer.push("notification", JSONObject.parseObject("{\"purpose\":\"newPost\",\"post\":{\"postId\":8}}"));
        // An empty comment object still reaches the comment listener.
        StubServer.push("notification", "{\"purpose\":\"newComment\",\"comment\":{}}");
        StubServer.push("notification",
                "{\"purpose\":\"newNotification\",\"notification\":{\"type\":\"system\",\"content\":\"Hi\"}}");
        // The type here is Create with a capital letter and still counts as a creation, while
        // remove and update are lowercase.
        StubServer.push("annotation_change",
                "{\"type\":\"Create\",\"pageNum\":2,\"vo\":{\"annotationId\":41,\"text\":\"a\"}}");
        // A remove with no pageNum reports page 0, as removed 40@0 in expected shows.
        StubServer.push("annotation_change", JSONObject.parseObject("{\"type\":\"remove\",\"id\":40}"));
        StubServer.push("annotation_change",
                "{\"type\":\"update\",\"pageNum\":2,\"vo\":{\"annotationId\":41,\"text\":\"b\"}}");
        StubServer.push("annotation_change", "{\"type\":\"remove\",\"id\":41,\"pageNum\":3}");
        // reload_file_list takes an object as well, and only status "3"
        StubServer.push("reload_file_list", Collections.singletonMap("status", "1"));
        StubServer.push("reload_file_list", Collections.singletonMap("status", "3"));

        // post 8 null: a post without a title passes a null title to the listener.
        List<String> expected = Arrays.asList("post 9 Plan", "post 8 null", "comment", "notice system Hi",
                "created 41 a@2", "removed 40@0", "changed 41 b@2", "removed 41@3", "files");
        // Waits for at least as many entries as expected, then demands an exact match, so an extra
        // entry fails the test.
        TestSupport.waitFor("relayed events", () -> got.size() >= expected.size());
        assertEquals(expected, got);

        // a removed post listener and a reset annotation listener hear nothing more
        push.removeNewPostListener(posts);
        push.resetAnnotationListener();
        StubServer.push("notification", "{\"purpose\":\"newPost\",\"post\":{}}");
        StubServer.push("annotation_change", "{\"type\":\"remove\",\"id\":41,\"pageNum\":3}");
        StubServer.push("reload_file_list", "{\"status\":\"3\"}");
        // Waits for the first entry past the expected list. The next two asserts require it to be
        // files and to be the only new entry.
        TestSupport.waitFor("second reload", () -> got.size() > expected.size());
        assertEquals("files", got.get(got.size() - 1));
        assertEquals(expected.size() + 1, got.size());
    }

    /** Signs in as the user and connects; returns once the socket announced them. */
    private void connectAs(long userId) throws InterruptedException {
        // Signs in, then replaces the cached user info with the record for userId from
        // StubServer's users array, before connect is called.
        TestSupport.signIn();
        for (Object user : StubServer.state().getJSONArray("users")) {
            if (((JSONObject) user).getLongValue("id") == userId) {
                AccountCache.Instance().setUserInfo(((JSONObject) user).toJSONString());
            }
        }
        push.connect();
        // Fails the test unless the server saw this user connect within the wait.
        assertTrue(StubServer.awaitUser(userId, 10000));
    }
}
