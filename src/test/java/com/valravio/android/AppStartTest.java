/*
 * Checks a signed-out start: the application is WtApp, the started service is a WtService, and
 * opening MainPage leads to FirstPage with its login button on screen.
 */
package com.valravio.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valravio.android.page.FirstPage;
import com.valravio.android.page.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void signedOutStartRunsTheServiceAndShowsTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WtApp);
        assertTrue(StartApp.startService() instanceof WtService);

        // follow moves from the launched MainPage to the page it ends on.
        Activity page = StartApp.follow(Robolectric.buildActivity(MainPage.class).setup().get());

        assertTrue(page instanceof FirstPage);
        assertTrue(page.findViewById(R.id.login_button).isShown());
    }
}
