package cn.brilelix.statecouncil.tongguan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/**
 * Runs the app in its host, Robolectric, against a portal stand-in of its own on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    static final AtomicInteger running = new AtomicInteger();

    PortalServer portal;

    @Before
    public void startPortal() throws IOException {
        portal = new PortalServer();
        System.setProperty("portal.url", portal.url());
        // @Background work runs on threads counted here, so that settle() sees it end.
        BackgroundExecutor.setExecutor(task -> {
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            }).start();
        });
    }

    @After
    public void stopPortal() {
        portal.stop();
        System.clearProperty("portal.url");
    }

    /**
     * Lets the background work, and what it hands to the main thread, run until all is done.
     */
    static void settle() throws InterruptedException {
        do {
            awaitBackground();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } while (running.get() > 0);
    }

    /** Waits for the background work alone; what it hands to the main thread stays queued. */
    static void awaitBackground() throws InterruptedException {
        while (running.get() > 0) {
            Thread.sleep(5);
        }
    }
}
