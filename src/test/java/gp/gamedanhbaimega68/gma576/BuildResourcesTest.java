package gp.gamedanhbaimega68.gma576;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fails when the build stops making R and the resource apk from src/main/res and the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildResourcesTest {
    @Test
    public void resourcesAndManifestAreBuilt() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Game bai", app.getString(R.string.app_name));
        assertEquals("gp.gamedanhbaimega68.gma576", app.getPackageName());
    }
}
