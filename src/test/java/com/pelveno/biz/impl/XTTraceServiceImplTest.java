/*
 * Signs in, then reports one edit error through an XTTraceService built by the factory, and checks
 * what the server recorded. Next, StubServer makes the trace endpoint fail, and the test checks
 * that a second report answers false and records nothing.
 */
package com.pelveno.biz.impl;

import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.api.XTTraceService;
import com.pelveno.stub.StubServer;
import com.pelveno.uzerme.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** An edit error reported to the trace endpoint. */
@RunWith(RobolectricTestRunner.class)
public class XTTraceServiceImplTest {

    @Test
    public void reportReachesTheServerAndFailureAnswersFalse() {
        TestSupport.signIn();
        List<Boolean> answers = new CopyOnWriteArrayList<>();
        XTTraceService trace = XTServiceFactory.Instance().create(XTTraceServiceImpl.class);
        // Each answer appends its success flag, so answers.get(i) belongs to the i-th report.
        trace.init(RuntimeEnvironment.getApplication(), (success, message) -> answers.add(success));

        trace.sendErrorReport("cs-7001-slides", 50599);
        TestSupport.waitFor("trace answer", () -> answers.size() == 1);
        assertEquals(true, answers.get(0));
        List<Map<String, String>> reports = StubServer.traceReports();
        assertEquals(1, reports.size());
        assertEquals("app:error", reports.get(0).get("action"));
        // extraData joins key=value pairs with commas, and its first key is spelled
        // editingSessionnId.
        assertEquals("editingSessionnId=cs-7001-slides,errorCode=50599", reports.get(0).get("extraData"));
        // The user id arrives as the string 10001.
        assertEquals("10001", reports.get(0).get("userId"));

        // From here on the trace endpoint fails.
        StubServer.fail("/trace-service");
        trace.sendErrorReport("cs-7001-slides", 50599);
        TestSupport.waitFor("failure answer", () -> answers.size() == 2);
        assertEquals(false, answers.get(1));
        // The failed report adds nothing, so the count stays at 1.
        assertEquals(1, StubServer.traceReports().size());
    }
}
