// Stand-in for the Pico colour sensor (a device, not rebuilt here). It makes up no colour: it
// measures the surface that a test or a try puts it on with placeOn, when the app calls startScan
// or when pressButton stands for the device's own button. Averaging, the scan buffer,
// calibration and the battery are its own, reported to its listeners.
package com.zalbevia.pico.device;

import com.zalbevia.pico.colorspace.LabColor;

import java.util.ArrayList;
import java.util.List;

public final class PicoDevice {

    public enum AverageMode {
        None(1),
        Average3(3),
        Average5(5);

        private final int scanCount;

        AverageMode(int scanCount) {
            this.scanCount = scanCount;
        }

        public int getScanCount() {
            return scanCount;
        }
    }

    public enum BatteryState {
        Discharging,
        Charging
    }

    public static final class Battery {
        public BatteryState state = BatteryState.Discharging;
        private int level = 100;

        public boolean hasLevel() {
            return level >= 0;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * The device's identity, its Bluetooth address.
     */
    public final String address;
    public final Battery battery = new Battery();

    private final List<PicoListener> listeners = new ArrayList<>();
    private final List<LabColor> scans = new ArrayList<>();
    private AverageMode averageMode = AverageMode.None;
    private LabColor surface;
    private boolean scanning;

    PicoDevice(String address) {
        this.address = address;
    }

    /**
     * Puts the device on a surface of this colour; null lifts it off.
     */
    public void placeOn(LabColor surface) {
        this.surface = surface;
    }

    /**
     * The device's own scan button.
     */
    public void pressButton() {
        measure(true);
    }

    /**
     * The charger plugged in or out, and the charge left in percent.
     */
    public void setBattery(boolean charging, int level) {
        battery.state = charging ? BatteryState.Charging : BatteryState.Discharging;
        battery.level = level;
    }

    public void addListener(PicoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListeners() {
        listeners.clear();
    }

    void reportDisconnected() {
        for (PicoListener listener : copyOfListeners()) {
            listener.onDisconnected();
        }
    }

    public void startScan() {
        measure(false);
    }

    public boolean isScanning() {
        return scanning;
    }

    public AverageMode getAverageMode() {
        return averageMode;
    }

    /**
     * A new mode empties the scan buffer.
     */
    public void setAverageMode(AverageMode mode) {
        averageMode = mode;
        scans.clear();
    }

    public List<LabColor> getScans() {
        return new ArrayList<>(scans);
    }

    public void startCalibration() {
        for (PicoListener listener : copyOfListeners()) {
            listener.onCalibrateResult(true);
        }
    }

    public void requestBattery() {
        for (PicoListener listener : copyOfListeners()) {
            listener.onBatteryStateChanged(battery.state);
            listener.onBatteryLevelChanged(battery.level);
        }
    }

    public void requestStatus() {
        requestBattery();
        for (PicoListener listener : copyOfListeners()) {
            listener.onPicoStateChanged();
        }
    }

    /**
     * Off a surface, or when a listener blocks scans, nothing is measured. Each measurement goes
     * into the buffer; once it holds the mode's scan count, their average is the scanned colour.
     */
    private void measure(boolean hardware) {
        if (surface == null) {
            return;
        }
        for (PicoListener listener : copyOfListeners()) {
            if (listener.isScanBlocked()) {
                return;
            }
        }
        scanning = true;
        scans.add(surface);
        for (PicoListener listener : copyOfListeners()) {
            listener.onScanReceived(surface, hardware);
        }
        if (scans.size() >= averageMode.getScanCount()) {
            double l = 0, a = 0, b = 0;
            for (LabColor scan : scans) {
                l += scan.l;
                a += scan.a;
                b += scan.b;
            }
            int count = scans.size();
            scans.clear();
            LabColor color = new LabColor(l / count, a / count, b / count);
            for (PicoListener listener : copyOfListeners()) {
                listener.onColorScanned(color, hardware);
            }
        }
        scanning = false;
        for (PicoListener listener : copyOfListeners()) {
            listener.onPicoStateChanged();
        }
    }

    private List<PicoListener> copyOfListeners() {
        return new ArrayList<>(listeners);
    }
}
