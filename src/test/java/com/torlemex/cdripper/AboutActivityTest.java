/*
 * Checks that AboutActivity shows the manifest's version name in version_txt and finishes itself
 * five seconds after it starts. The main looper is advanced 4900 ms and then 100 ms more, so the
 * activity must close exactly at the 5000 ms mark and not earlier.
 */
package com.torlemex.cdripper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.convertav.cdripper.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheManifestVersionAndClosesAfterFiveSeconds() {
        // setup() takes the activity through create, start and resume before the clock is
        // advanced.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        assertEquals("2.0.1", ((TextView) activity.findViewById(R.id.version_txt)).getText().toString());

        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
