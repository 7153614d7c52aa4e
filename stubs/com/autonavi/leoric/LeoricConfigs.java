/*
 * Stand-in for the Leoric keep-alive library's configuration (outside code, not served).
 */
package com.autonavi.leoric;

import android.content.Context;
import android.content.Intent;

public final class LeoricConfigs {
    public final Config config;
    public OnBootReceivedListener onBootReceivedListener;

    public LeoricConfigs(Config config) {
        this.config = config;
    }

    public void setOnBootReceivedListener(OnBootReceivedListener listener) {
        onBootReceivedListener = listener;
    }

    public static final class Config {
        public final String processName;
        public final String serviceName;

        public Config(String processName, String serviceName) {
            this.processName = processName;
            this.serviceName = serviceName;
        }
    }

    public interface OnBootReceivedListener {
        void onReceive(Context context, Intent intent);
    }
}
