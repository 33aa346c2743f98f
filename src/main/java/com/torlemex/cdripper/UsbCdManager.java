/*
 * Finds attached USB devices whose first interface matches a fixed mass-storage profile, opens
 * them once permission is held, and reports each opened drive to a single listener. Monitoring is
 * driven by setListener: the first non-null listener registers a broadcast receiver and scans
 * devices already present, and clearing the listener unregisters it and forgets the drives.
 * Devices without permission trigger an asynchronous request whose result comes back as a
 * broadcast that re-enters addCdDevice. Opened drives are kept in a map keyed by USB device name,
 * which is also what detach events use to find them.
 */
package com.torlemex.cdripper;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

public class UsbCdManager {
    private static final String tag = UsbCdManager.class.getSimpleName();
    /**
     * The same action string must be used for the permission PendingIntent and the receiver
     * filter, or grant results are never delivered here.
     */
    private static final String permissionAction = "com.torlemex.cdripper.USB_PERMISION";
    private Context context = null;
    private UsbCdListener listener;
    private UsbManager usbManager;
    private boolean registered = false;
    private BroadcastReceiver receiver;
    /**
     * Holds only drives that were opened and reported through onDeviceAdded; the device-name key
     * makes repeated attach or grant events for one device a no-op.
     */
    private HashMap<String, UsbCdDrive> devices = new HashMap<>();

    public UsbCdManager(Service service) {
        context = service;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Called only once permission is known to be held; the drive is stored before the listener is
     * told, so a detach arriving afterwards can find it.
     */
    private void addDevice(UsbDevice usbDevice) {
        Log.i(tag, "addUsbCd");
        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
        UsbCdDrive newDevice = new UsbCdDrive(usbDevice, connection);
        devices.put(usbDevice.getDeviceName(), newDevice);
        if (listener != null) {
            listener.onDeviceAdded(newDevice);
        }
    }

    private void addCdDevice(UsbDevice usbDevice) {
        Log.i(tag, "addCdDevice");
        // Duplicate attach, scan or grant events for a device already in the map are ignored.
        if (!devices.containsKey(usbDevice.getDeviceName())) {
            if (usbManager.hasPermission(usbDevice)) {
                Log.i(tag, "  has permission");
                addDevice(usbDevice);
            } else {
                Log.i(tag, "addCdDevice: Requesting permission");
                // The request completes later; the result arrives in the receiver under
                // permissionAction and only then is the device added.
                PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(permissionAction), 0);
                usbManager.requestPermission(usbDevice, permissionIntent);
            }
        }
    }

    /**
     * Attach broadcasts cover only devices plugged in later, so this picks up drives that were
     * already connected when monitoring began.
     */
    private void scanDevices() {
        HashMap<String, UsbDevice> usbCdDrives = usbManager.getDeviceList();
        Collection<UsbDevice> usbCdDevices = usbCdDrives.values();

        for (UsbDevice device : usbCdDevices) {
            Log.i(tag, "device Vendor " + device.getVendorId() + " Product " + device.getProductId());
            if (isCdDevice(device)) {
                addCdDevice(device);
            }
        }
    }

    private void startMonitoring() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(tag, "USB_Broadcast - UsbDevice: " + intent.getAction());
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {
                    Log.i(tag, "Vendor " + device.getVendorId() + " Product " + device.getProductId());
                }
                // Each action leads to a different step: attach and grant both go through
                // addCdDevice, while detach removes by device name.
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                    Log.d("UsbCdManager", "USB Device Attached.");
                    if (isCdDevice(device)) {
                        addCdDevice(device);
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                    // The listener hears of a removal only if the drive had been added, so a
                    // device that never got permission produces no callback.
                    UsbCdDrive usbDevice = devices.remove(device.getDeviceName());
                    if (usbDevice != null && listener != null) {
                        listener.onDeviceRemoved(usbDevice);
                    }
                } else if (permissionAction.equals(intent.getAction())) {
                    // A denied drive is left alone until it is attached again.
                    boolean permision = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    Log.i(tag, "Vendor " + device.getVendorId() + " Product " + device.getProductId() + " granted " + permision);
                    // The device class is checked again because grant broadcasts are not filtered
                    // by device type.
                    if (permision && isCdDevice(device)) {
                        addCdDevice(device);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(permissionAction);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The receiver is registered before the scan so that a device attached during the scan
        // still produces an event.
        context.registerReceiver(receiver, filter);
        scanDevices();
    }

    private void stopMonitoring() {
        context.unregisterReceiver(receiver);
        // Drives are forgotten without onDeviceRemoved calls, since the listener has already been
        // cleared by the time this runs.
        devices.clear();
    }

    /**
     * Three cases: the first non-null listener starts monitoring, null after a listener stops it,
     * and anything else, a swap between two listeners or null to null, only replaces the reference
     * without re-registering.
     */
    public void setListener(UsbCdListener listener) {
        Log.i(tag, "setListener " + listener);
        if (this.listener == null && listener != null) {
            this.listener = listener;
            startMonitoring();
        } else if (listener == null && this.listener != null) {
            this.listener = null;
            stopMonitoring();
        } else {
            this.listener = listener;
        }
    }

    /**
     * Only the first interface is inspected: it must have class 8, subclass 2 or 5, and at least
     * two endpoints, the first two of which are bulk.
     */
    private boolean isCdDevice(UsbDevice device) {
        if (device.getInterfaceCount() > 0) {
            UsbInterface usbInterface = device.getInterface(0);
            if ((usbInterface.getInterfaceClass() == 8) &&
                    (usbInterface.getInterfaceSubclass() == 2 || usbInterface.getInterfaceSubclass() == 5 ) &&
                    (usbInterface.getEndpointCount() >= 2) &&
                    ((usbInterface.getEndpoint(0).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) &&
                            (usbInterface.getEndpoint(1).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Both callbacks run from the broadcast receiver, and onDeviceRemoved receives the same drive
     * object that was passed to onDeviceAdded.
     */
    public interface UsbCdListener {
        public void onDeviceAdded(UsbCdDrive usbDevice);

        public void onDeviceRemoved(UsbCdDrive usbDevice);
    }
}
