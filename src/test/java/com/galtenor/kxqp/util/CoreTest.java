package com.galtenor.kxqp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.bytedancebi.BiManager;
import com.example.bytedancebi.BiReport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** Every host comes from the one setting, which defaults to this machine. */
    @Test
    public void hostsComeFromTheOneLocalSetting() {
        assertEquals("http://127.0.0.1:18080/", CommonData.serverBase(null));
        assertEquals("http://127.0.0.1:18080/", CommonData.serverBase("  "));
        assertEquals("http://127.0.0.1:9000/", CommonData.serverBase("http://127.0.0.1:9000"));
        String base = CommonData.serverBase(System.getProperty(CommonData.SERVER_SETTING));
        assertEquals(base, CommonData.multiOpenServerHostUrlSsl);
        assertTrue(CommonData.loginUrl.startsWith(base));
        assertTrue(CommonData.GOV_BEIAN_URL.startsWith(base));
        assertTrue(base.startsWith("http://127.0.0.1:") || System.getProperty(CommonData.SERVER_SETTING) != null);
    }

    /** A click is recorded with its screen and view; nothing is recorded while reporting is off. */
    @Test
    public void clickIsRecordedUnlessReportingIsOff() {
        BiReport.builder().clickView("My", "My-service");
        List<BiManager.Event> events = BiManager.getRecordedEvents();
        BiManager.Event last = events.get(events.size() - 1);
        assertEquals("da_click", last.name);
        assertEquals("My", last.params.get("da_activity"));
        assertEquals("My-service", last.params.get("da_view"));

        BiReport.Companion.setReportEnabled(false);
        try {
            BiReport.builder().putKey("da_activity", "My").apply("da_ui_exposure");
            List<BiManager.Event> after = BiManager.getRecordedEvents();
            assertFalse("da_ui_exposure".equals(after.get(after.size() - 1).name));
        } finally {
            BiReport.Companion.setReportEnabled(true);
        }
    }
}
