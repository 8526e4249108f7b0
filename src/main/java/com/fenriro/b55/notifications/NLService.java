/*
 * Collects caller names from start intents and sends them as CommandWrite requests once
 * BluetoothService is bound. Both the handler message sent on binding and each later
 * onStartCommand call sendCallers. Each flush empties the list and calls stopSelf with the last
 * start id, so the service ends only if no newer start arrived; onDestroy then unbinds.
 */
package com.fenriro.b55.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.fenriro.b55.bluetooth.BluetoothService;
import com.fenriro.b55.bluetooth.BluetoothServiceConnection;
import com.fenriro.b55.bluetooth.CharFenriroExtended;
import com.fenriro.b55.bluetooth.ServiceWriter;
import com.fenriro.b55.entities.CommandWrite;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Started by CallServiceReceiver for each incoming call: binds BluetoothService and writes the
 * caller to the watch's notification characteristic, then stops. Callers arriving before the
 * binding completes wait for it.
 */
public class NLService extends Service {
    public static final String EXTRA_NOTIFICATION_CALLER = "EXTRA_NOTIFICATION_CALLER";

    /**
     * Callers not sent yet; touched only on the main thread, where onStartCommand and the handler,
     * built on that thread's looper, both run.
     */
    private final ArrayList<String> mCallers = new ArrayList<>();
    private BluetoothServiceConnection mBtServiceConnection;
    /**
     * The start id of the newest intent; stopSelf with an older id is ignored by Android, so a
     * later start keeps the service alive.
     */
    private int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        mBtServiceConnection = new BluetoothServiceConnection(this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                sendCallers();
                return true;
            }
        }));
        bindService(new Intent(this, BluetoothService.class), mBtServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mCallers.add(intent.getStringExtra(EXTRA_NOTIFICATION_CALLER));
        mLastStartId = startId;
        if (mBtServiceConnection.getBluetoothService() != null) {
            sendCallers();
        }
        // Not restarted after being killed, so callers still waiting are lost.
        return START_NOT_STICKY;
    }

    private void sendCallers() {
        BluetoothService service = mBtServiceConnection.getBluetoothService();
        for (String caller : mCallers) {
            // requestCommand returns false while the watch is not connected; such callers are only
            // logged, then cleared with the rest.
            boolean accepted = service.requestCommand(new CommandWrite(CharFenriroExtended.FENRIRO_NOTIFICATION,
                    ServiceWriter.getDataForCallNotification(caller)));
            Timber.d("Caller %s sent to watch: %b", caller, accepted);
        }
        mCallers.clear();
        stopSelf(mLastStartId);
    }

    @Override
    public void onDestroy() {
        unbindService(mBtServiceConnection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
