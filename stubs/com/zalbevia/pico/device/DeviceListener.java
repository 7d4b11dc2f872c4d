// Part of the stand-in for the Pico colour sensor and its Bluetooth link (see PicoConnection).
package com.zalbevia.pico.device;

/**
 * Hears how a connection attempt goes.
 */
public interface DeviceListener {
    void onConnected();

    void onConnectError(ConnectionError error);
}
