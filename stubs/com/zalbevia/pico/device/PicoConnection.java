// Stand-in for the Bluetooth link to the Pico colour sensor (a device, not rebuilt here). There is
// one stand-in device; connect reports it connected while Bluetooth is on, the location permission
// that Bluetooth scans need is granted, and the device is switched on (setDeviceOn).
package com.zalbevia.pico.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PicoConnection {

    private static PicoConnection instance;

    private final Context context;
    private final PicoDevice standInDevice = new PicoDevice("00:1B:35:00:00:01");
    private boolean deviceOn = true;
    private boolean autoReconnect = true;
    private DeviceListener listener;
    private PicoDevice device;

    private PicoConnection(Context context) {
        this.context = context;
    }

    public static synchronized PicoConnection getInstance(Context context) {
        if (instance == null) {
            instance = new PicoConnection(context);
        }
        return instance;
    }

    /**
     * The connected device, or null.
     */
    public PicoDevice getDevice() {
        return device;
    }

    public void connect(DeviceListener listener) {
        this.listener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            listener.onConnectError(ConnectionError.BLEUnsupported);
        } else if (!adapter.isEnabled()) {
            listener.onConnectError(ConnectionError.BTDisabled);
        } else if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            listener.onConnectError(ConnectionError.LocationPermissionNotGranted);
        } else if (!deviceOn) {
            listener.onConnectError(ConnectionError.DeviceNotFound);
        } else {
            device = standInDevice;
            listener.onConnected();
        }
    }

    /**
     * Whether the link connects again by itself when the device comes back.
     */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * The screen lets go of the link: its listeners hear no more, and the device stays connected.
     */
    public void release() {
        listener = null;
        standInDevice.removeListeners();
    }

    /**
     * The device switched on or off. Off drops the connection; on reconnects when auto reconnect
     * is on and a screen is listening.
     */
    public void setDeviceOn(boolean on) {
        deviceOn = on;
        if (!on && device != null) {
            device = null;
            standInDevice.reportDisconnected();
        } else if (on && device == null && autoReconnect && listener != null) {
            connect(listener);
        }
    }
}
