package com.valravio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valravio.android.page.MainPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start, as Android would do it: Robolectric creates the manifest's
 * Application (WtApp); the service the app asks for is created and started, the launcher
 * Activity (MainPage) is opened, and each page it starts is opened in turn. The start writes a
 * picture of the screen it reaches to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = WtApp.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity page = launch();
        File picture = new File("target/first-screen.png");
        draw(page, picture);
        System.out.println(RuntimeEnvironment.getApplication().getClass().getSimpleName() + " shows "
                + page.getClass().getSimpleName() + ": " + picture);
    }

    /** Waits for the service the app asks for, then creates and starts it. */
    public static Service startService() {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null) {
                return Robolectric.buildService(WtService.class, intent).create().startCommand(0, 1).get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(50);
        }
        throw new IllegalStateException("the app started no service");
    }

    /** Grants what the manifest asks for, as an install does. */
    public static void install() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Starts the service, opens the launcher page and follows the pages it opens. */
    public static Activity launch() throws Exception {
        install();
        startService();
        return follow(Robolectric.buildActivity(MainPage.class).setup().get());
    }

    /** Opens each page that the given page starts, as Android would, and returns the last one. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity page) {
        Intent next;
        while ((next = shadowOf(page).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                page = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return page;
    }

    public static void draw(Activity page, File file) throws Exception {
        View view = page.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
