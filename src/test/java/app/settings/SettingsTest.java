/*
 * Reads two settings with nothing stored. It then writes map_theme straight into the profile
 * preferences and expects the new value on read, plus exactly one setValue call recorded by
 * RecordingEngine.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garmin.android.apps.garminnavi.RecordingEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingReadsStoredElseXmlElseOwnDefaultAndChangesReachTheEngine() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingEngine engine = RecordingEngine.bind();
        assertEquals("en_US", SettingsBase.currentLocaleSetting.read(context));
        assertEquals("Garmin", MapSettings.mapThemeSetting.read(context));

        // commit writes synchronously, so the read on the next line already sees the stored value.
        SettingsBase.getProfilePreferences(context).edit().putString("map_theme", "Night").commit();
        assertEquals("Night", MapSettings.mapThemeSetting.read(context));
        assertEquals(Arrays.asList("setValue map_theme=Night"), engine.calls);
    }
}
