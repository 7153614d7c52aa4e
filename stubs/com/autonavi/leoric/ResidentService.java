/*
 * Stand-in for the Leoric keep-alive library's resident service (outside code, not served): an
 * empty service that only keeps its process alive.
 */
package com.autonavi.leoric;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ResidentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
