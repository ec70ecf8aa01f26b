/*
 * Tests Lamda's request helpers against the backend that TestSupport.backend() prepares: form
 * POST, GET with query parameters, JSON PUT, DELETE, download and multipart upload. Uploads go to
 * a local HttpServer, so the test can inspect the body that was sent. Each request is started with
 * start() and reports to a Recorder, which logs every callback and whether any arrived off the
 * main looper. Recorder.result() waits for the outcome and requires exactly one onComplete with no
 * error. Each success test therefore checks both the data and the error and threading rules, and
 * the failure test checks the reverse.
 */
package com.pelveno.lamda;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.stub.StubServer;
import com.pelveno.uzerme.TestSupport;
import com.squareup.picasso.NetworkPolicy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.pelveno.uzerme.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Lamda against the stand-in backend (and a local multipart receiver for uploads). */
@RunWith(RobolectricTestRunner.class)
public class LamdaTest {

    private static final String HOST = "https://api.example";

    private Lamda lamda;
    /**
     * An access_token query map for TestSupport.USER_ID, built once per test for the PUT and
     * DELETE calls.
     */
    private Map<String, String> token;

    @Before
    public void setUp() {
        TestSupport.backend();
        lamda = Lamda.with(RuntimeEnvironment.getApplication());
        token = Collections.singletonMap("access_token", StubServer.tokenFor(TestSupport.USER_ID));
    }

    @Test
    public void getFormPostPutAndDeleteReachOnCompleteWithTheParsedJson() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("username", TestSupport.PHONE);
        form.put("password", TestSupport.PASSWORD);
        Recorder<JSONObject> post = new Recorder<>();
        lamda.sendPostRequestJson(HOST + "/uz-auth/oauth/token", form, post).start();
        // The token issued by this POST is reused for the GET below, so the login check depends on
        // this first POST succeeding.
        String issued = post.result().getString("access_token");
        assertFalse(issued.isEmpty());
        Recorder<String> text = new Recorder<>();
        // sendPostRequestWithParams hands back the raw body as a String, so the test parses it to
        // find the same access_token field.
        lamda.sendPostRequestWithParams(HOST + "/uz-auth/oauth/token", form, text).start();
        assertFalse(JSONObject.parseObject(text.result()).getString("access_token").isEmpty());

        Recorder<JSONObject> get = new Recorder<>();
        lamda.sendGetRequestJson(HOST + "/uz-account/api/user/login", Collections.singletonMap("access_token", issued),
                get).start();
        JSONObject login = get.result();
        assertEquals(TestSupport.USER_ID, login.getJSONObject("data").getLongValue("id"));
        assertEquals(TestSupport.PHONE, login.getJSONObject("data").getString("mobileNo"));

        JSONObject change = new JSONObject();
        change.put("isRead", false);
        Recorder<JSONObject> put = new Recorder<>();
        lamda.sendPutRequestWithJson(HOST + "/uz-notify/api/notification/3010", token, change, put).start();
        assertFalse(put.result().getJSONObject("data").getBooleanValue("isRead"));

        Recorder<JSONObject> delete = new Recorder<>();
        lamda.sendDeleteRequestJson(HOST + "/uz-resourcemgr/api/file/101", token, delete).start();
        assertTrue(delete.result().getBooleanValue("success"));
        // The delete is also checked in StubServer's state: resource 101 must no longer appear in
        // the files array.
        assertFalse(StubServer.state().getJSONArray("files").toJSONString().contains("\"resourceId\":101"));
    }

    @Test
    public void failedRequestReachesOnErrorOnceAndNeverOnComplete() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("username", TestSupport.PHONE);
        // With a wrong password the server replies with status 400, which the last assertion
        // expects to see in the error message.
        form.put("password", "wrong");
        Recorder<JSONObject> badPassword = new Recorder<>();
        lamda.sendPostRequestJson(HOST + "/uz-auth/oauth/token", form, badPassword).start();

        // Binding to port 0 takes a free loopback port. try-with-resources closes it again before
        // the request, so the GET below is sent to a port with no listener.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Recorder<JSONObject> unreachable = new Recorder<>();
        lamda.sendGetRequestJson("http://127.0.0.1:" + closedPort + "/x", null, unreachable).start();

        // Both requests run at the same time. Once each has an error, TestSupport.settle(300)
        // leaves room for a second onError or a stray onComplete to show up before the counts are
        // checked.
        waitFor("both errors", () -> !badPassword.errors.isEmpty() && !unreachable.errors.isEmpty());
        TestSupport.settle(300);
        for (Recorder<JSONObject> r : Arrays.asList(badPassword, unreachable)) {
            assertEquals(1, r.errors.size());
            assertTrue(r.completed.isEmpty());
            assertFalse(r.offMain);
        }
        assertTrue(badPassword.errors.get(0), badPassword.errors.get(0).contains("400"));
    }

    @Test
    public void downloadReportsProgressAndWritesTheFile() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // The file is first filled with 4096 zero bytes, so finding the PNG signature at its start
        // proves the download overwrote it instead of appending to it.
        Files.write(out.toPath(), new byte[4096]);
        Recorder<String> r = new Recorder<>();
        lamda.download("https://app.example/app_statics/501/avatar", out.getPath(), r).start();

        assertEquals(out.getPath(), r.result());
        byte[] bytes = Files.readAllBytes(out.toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));
        // Progress arrives as (received, total) pairs: for an n-byte file the first is [0, n] and
        // the last is [n, n].
        int[] first = r.progress.get(0);
        int[] last = r.progress.get(r.progress.size() - 1);
        assertArrayEquals(new int[]{0, bytes.length}, first);
        assertArrayEquals(new int[]{bytes.length, bytes.length}, last);

        // a policy set by name becomes the request's cache directive
        String url = "https://app.example/app_statics/501/avatar";
        // build() makes the request without sending it. NetworkPolicy.NO_CACHE becomes
        // "Cache-Control: no-cache", and OFFLINE becomes a value that contains only-if-cached.
        assertEquals("no-cache", new LamdaDownloadRequest(lamda, url, null).networkPolicy(NetworkPolicy.NO_CACHE).build().header("Cache-Control"));
        assertTrue(new LamdaDownloadRequest(lamda, url, null).networkPolicy(NetworkPolicy.OFFLINE).build().header("Cache-Control")
                .contains("only-if-cached"));
    }

    @Test
    public void uploadSendsTheFileAndFormParts() throws Exception {
        final Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the upload URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            // The handlers run on the server's own threads, so the map is guarded by its own lock,
            // which the assertions below also take.
            synchronized (seen) {
                seen.put("method", exchange.getRequestMethod());
                seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                seen.put("agent", exchange.getRequestHeaders().getFirst("User-Agent"));
                seen.put("body", new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            }
            // The JSON reply carries fileId 77, which the upload callback must parse and deliver.
            byte[] reply = "{\"success\":true,\"data\":{\"fileId\":77}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.createContext("/page", exchange -> {
            synchronized (seen) {
                seen.put("page", new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            }
            // A 200 reply with an HTML body checks that a reply which is not JSON is reported as
            // an error, not as a success.
            byte[] reply = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        try {
            File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note-on-disk.bin");
            // "hello upload" is 12 bytes in UTF-8, which is the Content-Length expected on the
            // file part.
            Files.write(note.toPath(), "hello upload".getBytes(StandardCharsets.UTF_8));
            HashMap<String, String> fields = new HashMap<>();
            fields.put("owner", "10001");
            fields.put("folder", "docs");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";

            Recorder<JSONObject> r = new Recorder<>();
            lamda.upload(url, "attachment", "note.txt", note.getPath(), fields, r).start();

            assertEquals(77, r.result().getJSONObject("data").getIntValue("fileId"));
            synchronized (seen) {
                assertEquals("POST", seen.get("method"));
                assertTrue(seen.get("type"), seen.get("type").startsWith("multipart/form-data; boundary="));
                assertTrue(seen.get("agent").endsWith(Lamda.NET_IDENTITY_STRING));
                // CRLF line ends are turned into "\n" so the part headers can be matched as plain
                // strings. "10001" is 5 bytes and "docs" is 4, matching their Content-Length
                // lines.
                String body = seen.get("body").replace("\r\n", "\n");
                assertTrue(body, body.contains("Content-Disposition: form-data; name=\"attachment\"; filename=\"note.txt\"\n"
                        + "Content-Type: text/plain\nContent-Length: 12\n\nhello upload\n"));
                assertTrue(body, body.contains("name=\"owner\"\nContent-Length: 5\n\n10001\n"));
                assertTrue(body, body.contains("name=\"folder\"\nContent-Length: 4\n\ndocs\n"));
            }

            // no file name given: the file's own name; a reply that is not JSON is an error
            Recorder<JSONObject> page = new Recorder<>();
            // This upload overload takes no part name or file name, so the server sees a part
            // named "file" carrying the file's own name.
            lamda.upload(url.replace("/upload", "/page"), null, note.getPath(), page).start();
            waitFor("page reply", () -> !page.errors.isEmpty());
            assertEquals(Collections.singletonList("parse response error"), page.errors);
            synchronized (seen) {
                assertTrue(seen.get("page"), seen.get("page").contains("name=\"file\"; filename=\"note-on-disk.bin\""));
            }
        } finally {
            server.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the request body chunk by chunk until read stops returning bytes; the buffer only
        // sets the chunk size.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Records what reaches the callback, and whether any of it arrived off the main looper. */
    private static class Recorder<T> implements LamdaCallback<T> {
        /**
         * The lists fill in the order the callbacks arrive, and offMain stays true once any
         * callback ran off the main looper.
         */
        final List<T> completed = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        final List<int[]> progress = new ArrayList<>();
        boolean offMain;

        @Override
        public void onError(String errMsg) {
            check();
            errors.add(errMsg);
        }

        @Override
        public void onProgress(int progress, int total) {
            check();
            this.progress.add(new int[]{progress, total});
        }

        @Override
        public void onComplete(boolean ok, T data) {
            check();
            // An onComplete with ok false fails the test at once, so only successful completions
            // are recorded.
            assertTrue(ok);
            completed.add(data);
        }

        /** Waits for the outcome; it must be one onComplete, on the main looper. */
        T result() {
            // The wait ends on either outcome, so an unexpected error shows up as a failed
            // assertion that prints its message rather than as a timeout.
            waitFor("reply", () -> !completed.isEmpty() || !errors.isEmpty());
            assertEquals(Collections.emptyList(), errors);
            assertEquals(1, completed.size());
            assertFalse(offMain);
            return completed.get(0);
        }

        private void check() {
            // myLooper is null on a thread without a looper, so that also counts as off main, and
            // the |= keeps the flag set once it is true.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }
    }
}
