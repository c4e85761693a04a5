package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fails when the aapt resource build or its wiring into Robolectric breaks. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesResolveThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Rider", context.getString(R.string.app_name));
        assertEquals(0xFFE65100, ContextCompat.getColor(context, R.color.colorPrimary));
    }
}
