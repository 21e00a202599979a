/*
 * Base for tests that call the account server. Before each test it starts a new AccountServer and
 * writes the value returned by start into Client.HOST_BASE; after the test it stops the server.
 * The static helpers type into and click views, run the main looper, poll for a condition and read
 * or clear dialogs.
 */
package com.nortetia.testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nortetia.common.Client;
import com.nortetia.stub.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in account server for each test and points the real Client at it. */
public abstract class AppTestSupport {
    protected AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        // HOST_BASE is static, so each test overwrites it with its own server's address.
        Client.HOST_BASE = server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; background AsyncTasks run on real threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // Each round idles the looper and checks the condition before checking the ten-second
        // deadline. The test therefore fails only after a failed check made past the deadline,
        // with rounds 20 ms apart.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than ending the wait silently.
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so clicking a button
        // without a handler fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest dialog shown, or null. */
    public static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was shown and then dismissed also gives null.
        if (dialog == null || !dialog.isShowing()) return null;
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    public static void dismissDialogs() {
        ShadowDialog.reset();
    }
}
