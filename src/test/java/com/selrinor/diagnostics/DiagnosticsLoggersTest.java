package com.selrinor.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/** The diagnostics loggers log what their code says when called. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsLoggersTest {

    private static LogItem only(String tag) {
        List<LogItem> items = ShadowLog.getLogsForTag(tag);
        assertEquals(1, items.size());
        return items.get(0);
    }

    @Test
    public void sortLoopAndUuidLoggersLogTheirFixedLines() {
        new ArraySortLogger().sortAndLogConstant();
        LogItem sort = only("A");
        assertEquals(Log.DEBUG, sort.type);
        assertEquals("S:3", sort.msg);

        new LoopSumLogger().sumLoopSecond();
        LogItem loop = only("M");
        assertEquals(Log.VERBOSE, loop.type);
        assertEquals("R:10", loop.msg);

        new UuidLoggerTwo().logUuidCheck();
        LogItem uuid = only("U");
        assertEquals(Log.DEBUG, uuid.type);
        assertEquals("ID", uuid.msg);
    }

    @Test
    public void timeLoggersLogTheCurrentMillis() {
        long before = System.currentTimeMillis();
        new CurrentTimeLogger().logTimestamp();
        new TimeStampLogger2().logCurrentTime();
        long after = System.currentTimeMillis();

        List<LogItem> items = ShadowLog.getLogsForTag("S");
        assertEquals(2, items.size());
        for (LogItem item : items) {
            assertEquals(Log.INFO, item.type);
            long logged = Long.parseLong(item.msg);
            assertTrue(logged >= before && logged <= after);
        }
    }

    @Test
    public void errorLoggerCatchesItsExceptionAndLogsItsMessage() {
        ErrorAndLoopLogger logger = new ErrorAndLoopLogger();
        for (int i = 0; i < 100; i++) {
            logger.simulateError();
        }
        // About half of the calls throw; each caught exception logs "E" and none escapes.
        List<LogItem> items = ShadowLog.getLogsForTag("E");
        assertTrue(items.size() > 0 && items.size() < 100);
        for (LogItem item : items) {
            assertEquals(Log.ERROR, item.type);
            assertEquals("E", item.msg);
        }
    }
}
