/*
 * Runs as a JUnit test only to launch the home screen against the local cover service, as the user
 * the system properties give, and print what it shows.
 */
package com.belnetra.edicolascanner2;

import android.content.Intent;

import coverservice.CoverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app (not a test) as the user that -Dg_email, -Dg_photourl and -Dg_letter give; prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CoverService.start("stubs/service/uploads.json");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        for (String extra : new String[] {"g_email", "g_photourl", "g_letter"}) {
            // An unset property gives a null extra, which MainActivity forwards as null.
            launcher.putExtra(extra, System.getProperty(extra));
        }
        // Polls for the full wait unless some text contains a line break, then prints whatever the
        // screen shows.
        System.out.println(AppTest.await(Robolectric.buildActivity(MainActivity.class, launcher).setup().get(), "\n"));
    }
}
