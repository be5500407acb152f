package standin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsPointAtStandIn() throws Exception {
        StandInServer s = StandIn.start();
        Context c = RuntimeEnvironment.getApplication();
        String v = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("cw_server");
        assertEquals(s.baseUrl(), v);
        s.stop();
    }
}
