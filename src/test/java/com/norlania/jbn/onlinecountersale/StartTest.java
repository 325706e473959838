package com.norlania.jbn.onlinecountersale;

import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesOnToDeviceLoginWithoutSavedLogin() throws Exception {
        AppDriver.pointAtServer();
        AppDriver app = new AppDriver().start(SplashScreen.class, null);
        assertTrue(app.current() instanceof Main_Login);
    }
}
