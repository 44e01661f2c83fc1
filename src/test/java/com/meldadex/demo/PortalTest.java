/*
 * Starts the portal program in a separate JVM before a test class and stops it afterwards. It also
 * provides waitFor, which lets Volley's background replies reach the main thread under
 * Robolectric, where main-thread work waits until the looper is run.
 */
package com.meldadex.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Runs the merchant portal stand-in around a test class. */
public abstract class PortalTest {
    private static Process portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djavax.net.ssl.keyStore=target/portal.jks",
                "-Djavax.net.ssl.keyStorePassword=changeit", "stubs/MerchantPortal.java").inheritIO().start();
        // Tries to connect to the port up to 150 times, 100 ms apart, which is about 15 seconds.
        // The first successful connect means the server is up. If no connect succeeds, the loop
        // ends and setup returns without an error.
        for (int i = 0; i < 150; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopPortal() throws Exception {
        portal.destroy();
        portal.waitFor();
    }

    /** Runs the main looper, moving its clock, until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
