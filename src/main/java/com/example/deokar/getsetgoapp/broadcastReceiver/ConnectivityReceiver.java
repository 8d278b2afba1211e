/*
 * Reads the active network from the system ConnectivityManager through the application instance,
 * so callers need no context. It answers true only when an active network exists and reports
 * itself connected.
 */
package com.example.deokar.getsetgoapp.broadcastReceiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.deokar.getsetgoapp.TaskApplication;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TaskApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network at all counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
