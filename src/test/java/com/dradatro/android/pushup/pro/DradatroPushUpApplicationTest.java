/*
 * Starts the application under Robolectric with a locale qualifier and checks first-start
 * behaviour: the unit system chosen from the region, and an app-install event sent once to the web
 * service that the class rule runs. Install events are counted per device only after a later
 * marker event has been answered.
 */
package com.dradatro.android.pushup.pro;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dradatro.android.common.util.device.DeviceInfo;
import com.dradatro.android.pushup.activities.AppStart;
import com.dradatro.android.pushup.activities.Phone;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.web.LoginRequestFactory;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.stub.webservice.StandInEvents;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class DradatroPushUpApplicationTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    @Config(qualifiers = "en-rUS")
    public void firstStartInUsaSetsImperialUnitsAndReportsTheInstallOnce() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The US locale is expected to give unit system 2; the German test below expects 1.
        assertEquals(2, unitSystem());
        assertEquals(1, appInstallEvents());

        // A second onCreate stands for a second start: the start count reaches 2, but no second
        // install event is sent.
        application.onCreate();
        assertEquals(1, appInstallEvents());
        assertEquals(2, (int) PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.get());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void firstStartElsewhereSetsMetricUnits() {
        assertEquals(1, unitSystem());
    }

    private static int unitSystem() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().unitSystem.get();
    }

    /**
     * The client sends one request after the other, so once a later event is answered the earlier
     * ones have reached the stand-in.
     */
    private static int appInstallEvents() throws InterruptedException {
        AppStart.Answer answer = new AppStart.Answer();
        // This event is a marker only; its answer shows that all earlier events have been
        // received.
        ServerClient.sendAppEvent(LoginRequestFactory.createEventRequest("test", 0L), answer);
        answer.await();
        // Only events carrying this device's id are counted, so events from other tests on the
        // same server do not change the result.
        return StandInEvents.count(AppStart.webservice, "app_install", DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
