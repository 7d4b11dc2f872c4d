// Part of the stand-in for the Pico colour sensor and its Bluetooth link (see PicoConnection).
package com.zalbevia.pico.device;

/**
 * Hears how the connection to the device goes.
 */
public interface DeviceListener {
    void onConnected();

    void onDisconnected();

    void onConnectError(ConnectionError error);
}
