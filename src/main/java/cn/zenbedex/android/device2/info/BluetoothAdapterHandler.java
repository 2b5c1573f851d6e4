/*
 * Adapts the platform's default Bluetooth adapter lookup to the InvokeHandler contract, so invoke
 * returns whatever getBluetoothAdapter yields, which is null on devices without Bluetooth.
 */
package cn.zenbedex.android.device2.info;

import android.bluetooth.BluetoothAdapter;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class BluetoothAdapterHandler implements InvokeHandler {

    public BluetoothAdapterHandler() {
    }

    @Override
    public Object invoke() {
        return getBluetoothAdapter();
    }


    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
