// Part of the stand-in for the Pico colour sensor and its Bluetooth link (see PicoConnection).
package com.zalbevia.pico.device;

import com.zalbevia.pico.colorspace.LabColor;

/**
 * Hears what the connected device reports.
 */
public interface PicoListener {
    /**
     * Asked before a measurement: true stops it.
     */
    boolean isScanBlocked();

    void onDisconnected();

    void onPicoStateChanged();

    void onPicoUpdated();

    /**
     * One measurement, added to the scan buffer; hardware when the device's own button took it.
     */
    void onScanReceived(LabColor lab, boolean hardware);

    /**
     * The colour of a finished scan: the average of the buffer in 3 and 5 scan modes.
     */
    void onColorScanned(LabColor lab, boolean hardware);

    void onBufferChanged(int[] buffer);

    void onCalibrateResult(boolean success);

    void onBatteryStateChanged(PicoDevice.BatteryState state);

    void onBatteryLevelChanged(int level);
}
