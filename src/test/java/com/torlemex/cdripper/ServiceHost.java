package com.torlemex.cdripper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import host.UsbCdDriveStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for the tests: creates CdRipperService and gives its binder to bindService. The
 * service's web server takes the machine's port 8090, so builds running side by side take turns:
 * one host at a time holds a lock file.
 */
public final class ServiceHost {
    /**
     * One lock file in the shared temp folder, so every build on this machine contends for the
     * same lock.
     */
    private static final Path LOCK = Paths.get(System.getProperty("java.io.tmpdir"), "cdripper-port-8090.lock");

    public final ServiceController<CdRipperService> controller;
    public final ComponentName component;
    private final FileChannel lock;

    public ServiceHost() {
        try {
            // lock() blocks until another process releases the file. A second host in this JVM
            // before destroy() throws OverlappingFileLockException rather than waiting.
            lock = FileChannel.open(LOCK, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            lock.lock();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        component = new ComponentName(app, CdRipperService.class);
        controller = Robolectric.buildService(CdRipperService.class).create();
        // Any bindService call for this component gets the binder returned here.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(component,
                controller.get().onBind(new Intent().setComponent(component)));
    }

    public CdRipperService service() {
        return controller.get();
    }

    /**
     * Waits for the web server that the drive's arrival starts, unplugs the drive, which stops it
     * and the web server, and destroys the service.
     */
    public void destroy() {
        // A successful connect is the only sign that the server listens. The socket is closed at
        // once.
        await("web server", 10000, () -> {
            try (Socket socket = new Socket("127.0.0.1", 8090)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        UsbCdDriveStandIn.unplug(RuntimeEnvironment.getApplication(), UsbCdDriveStandIn.device());
        // Runs the detach handling on the main looper before the service is destroyed.
        ShadowLooper.idleMainLooper();
        controller.destroy();
        try {
            // Closing the channel releases the lock only after the server has stopped, so the next
            // host can take port 8090.
            lock.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static void await(String what, long millis, BooleanSupplier condition) {
        // The condition is checked before the deadline, so a true condition returns at once. The
        // deadline is checked only after a false check.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try {
                // The pause lets background threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
