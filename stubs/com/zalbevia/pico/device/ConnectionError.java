// Part of the stand-in for the Pico colour sensor and its Bluetooth link (see PicoConnection).
package com.zalbevia.pico.device;

/**
 * Why a connection attempt failed.
 */
public enum ConnectionError {
    LocationPermissionNotGranted,
    BLEUnsupported,
    BTDisabled,
    DeviceNotFound
}
