package com.torlemex.cdripper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import host.UsbCdDriveStandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The host's part for the tests: creates CdRipperService and gives its binder to bindService. */
public final class ServiceHost {
    public final ServiceController<CdRipperService> controller;
    public final ComponentName component;

    public ServiceHost() {
        Application app = RuntimeEnvironment.getApplication();
        component = new ComponentName(app, CdRipperService.class);
        controller = Robolectric.buildService(CdRipperService.class).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(component,
                controller.get().onBind(new Intent().setComponent(component)));
    }

    public CdRipperService service() {
        return controller.get();
    }

    /** Unplugs the drive, which stops it and the web server, and destroys the service. */
    public void destroy() {
        UsbCdDriveStandIn.unplug(RuntimeEnvironment.getApplication(), UsbCdDriveStandIn.device());
        ShadowLooper.idleMainLooper();
        controller.destroy();
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static void await(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
