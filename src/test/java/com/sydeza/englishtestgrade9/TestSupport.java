package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.sydeza.englishlib.Constants;
import com.sydeza.stub.ApiStubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared by the tests and the start: the API stand-in, waiting on the app's threads, screenshots. */
public final class TestSupport {
    private static ApiStubServer server;

    private TestSupport() {
    }

    /** Starts the API stand-in once and points the app's Constants.Host at it. */
    public static synchronized ApiStubServer startApi() throws java.io.IOException {
        if (server == null) {
            server = ApiStubServer.start(Integer.getInteger("stub.port", 0));
        }
        Constants.Host = server.getHost();
        return server;
    }

    /** Runs the main looper until the condition holds: AsyncTasks work on real background threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the activity's window into target/screenshots/name (needs GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File file = new File(System.getProperty("screenshots", "../screenshots"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
