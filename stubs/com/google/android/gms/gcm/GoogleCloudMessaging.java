/*
 * Plain stand-in for Google Cloud Messaging's client (play-services-gcm, not served): there is no
 * push service to ask, so each registration makes a fresh id for the sender on this device.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** Blocking, as the service's own call is: run it off the main thread. */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) throw new IOException("MISSING_SENDER");
        return context.getPackageName() + ":" + senderIds[0] + ":" + UUID.randomUUID();
    }
}
