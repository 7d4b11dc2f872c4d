package com.zalbevia.pico.color;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public final class BluetoothUtils {

    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The manager and the adapter can be null on devices without Bluetooth, so callers must
        // check the adapter before use.
        return manager != null ? manager.getAdapter() : null;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        // A missing adapter counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean hasBleFeature(Context context) {
        return context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
