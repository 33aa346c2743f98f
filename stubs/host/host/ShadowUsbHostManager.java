package host;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * Stand-in for the host's USB service, part of the USB CD drive stand-in: Robolectric's UsbManager
 * shadow that also keeps the PendingIntent of the last permission request, for
 * {@link UsbCdDriveStandIn#grantPermission} to answer as the system's permission dialog does.
 */
@Implements(UsbManager.class)
public class ShadowUsbHostManager extends ShadowUsbManager {
    private static PendingIntent permissionReply;

    /**
     * Only keeps the request: no dialog and no answer, unlike the platform.
     */
    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pendingIntent) {
        permissionReply = pendingIntent;
    }

    static PendingIntent permissionReply() {
        return permissionReply;
    }

    @Resetter
    public static void resetReply() {
        permissionReply = null;
    }
}
