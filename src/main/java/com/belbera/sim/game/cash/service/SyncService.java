/*
 * Each start runs one blocking LevelDataRequest on a new thread, then stops the service for that
 * start's id.
 */
package com.belbera.sim.game.cash.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Syncs the level data off the main thread, then stops.
 */
public class SyncService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LevelDataRequest(getApplicationContext()).executeSync();
                // Stopping by startId keeps the service running if a later start arrived in the
                // meantime.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
