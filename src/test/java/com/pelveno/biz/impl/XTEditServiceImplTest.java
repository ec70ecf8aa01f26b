/*
 * Drives XTEditServiceImpl through its two-step load and checks the result. The handler asks for
 * the app list only after the group list succeeds, and it collects each app list it receives. The
 * test then compares group order and each group's apps, and finally checks how a file name is
 * mapped to an app id.
 */
package com.pelveno.biz.impl;

import com.pelveno.biz.api.XTEditService;
import com.pelveno.biz.model.AppDesc;
import com.pelveno.biz.model.AppGroup;
import com.pelveno.biz.model.ProxyInfo;
import com.pelveno.uzerme.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app center's data: groups, then apps merged into them, as AppFragment asks for them. */
@RunWith(RobolectricTestRunner.class)
public class XTEditServiceImplTest {

    @Test
    public void appsJoinEveryGroupOfTheirsAndGroupsFollowIndex() {
        // Signs in before the service is created and initialised, so its requests run as a
        // signed-in user.
        TestSupport.signIn();
        final XTEditServiceImpl service = new XTEditServiceImpl();
        final List<List<AppGroup>> received = new ArrayList<>();
        service.init(RuntimeEnvironment.getApplication(), new XTEditService.EventHandler() {
            @Override
            public void onGetAppGroupList(boolean success, String message) {
                assertTrue(message, success);
                // The app list is requested from inside the group callback, so groups are always
                // loaded first.
                service.getAppList();
            }

            @Override
            public void onGetAppList(List<AppGroup> appGroups, boolean success, String message) {
                assertTrue(message, success);
                received.add(appGroups);
            }

            @Override
            public void onCorrelatedSessionId(long sessionId, String correlatedSessionId, boolean success, String message) {
            }

            @Override
            public void onGetProxy(ProxyInfo proxyInfo, boolean success, String message) {
            }

            @Override
            public void onParticipantJoinSession(boolean success, String message) {
            }

            @Override
            public void onGetEditToken(String token, boolean success, String message) {
            }
        });
        service.getAppGroupList();
        // Blocks until the first app list arrives, because the callbacks complete after
        // getAppGroupList has already returned.
        TestSupport.waitFor("app list", () -> !received.isEmpty());

        List<String> groups = new ArrayList<>();
        List<List<String>> apps = new ArrayList<>();
        for (AppGroup group : received.get(0)) {
            groups.add(group.getName());
            List<String> names = new ArrayList<>();
            for (AppDesc app : group.getChildList()) {
                names.add(app.getAppName());
            }
            apps.add(names);
        }
        // The groups keep the server's index order, not alphabetical order.
        assertEquals(Arrays.asList("Office", "Design", "Engineering"), groups);
        // Slides appears in both Office and Design: an app is added to every group it belongs to,
        // not only to the first one.
        assertEquals(Arrays.asList(Arrays.asList("Writer", "Sheets", "Slides"), Arrays.asList("Slides", "Photo"),
                Arrays.asList("Drafting", "Planner")), apps);

        // Only the last extension counts: plan.v2.docx gives docx, which maps to writer.
        assertEquals("writer", service.getAppIdFromFileName("plan.v2.docx"));
        assertEquals("slides", service.getAppIdFromFileName("deck.pptx"));
        // No dot, or nothing after the last dot, gives an empty string.
        assertEquals("", service.getAppIdFromFileName("README"));
        assertEquals("", service.getAppIdFromFileName("draft."));
        // An extension that no app claims gives null, not an empty string, so callers must handle
        // both results.
        assertNull(service.getAppIdFromFileName("archive.zip"));
    }
}
