package com.fenriro.b55.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import timber.log.Timber;

/**
 * Keeps the bound BluetoothService and tells the handler, when there is one, once it is bound.
 */
public class BluetoothServiceConnection implements ServiceConnection {

    private final Handler mHandler;
    private BluetoothService mBluetoothService;

    /**
     * The context is the binding side; the connection itself only needs the handler.
     */
    public BluetoothServiceConnection(Context context, Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mBluetoothService = ((BluetoothService.LocalBinder) service).getService();
        Timber.d("BluetoothService bound");
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mBluetoothService = null;
    }

    public BluetoothService getBluetoothService() {
        return mBluetoothService;
    }

    /**
     * Asks the bound service to look for the watch; does nothing before binding.
     */
    public void startConnection() {
        if (mBluetoothService != null) {
            mBluetoothService.startConnection();
        }
    }
}
