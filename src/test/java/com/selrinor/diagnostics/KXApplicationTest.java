package com.selrinor.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrinor.da.nui.process.CP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KXApplicationTest {

    @Test
    public void startPicksCpForTheMainProcessAndRunsItsOnCreate() {
        KXApplication app = (KXApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), app.processName);
        assertTrue(app.processor instanceof CP);
        assertTrue(((CP) app.processor).isMainProcess);
        assertTrue(app.initialized);
    }
}
