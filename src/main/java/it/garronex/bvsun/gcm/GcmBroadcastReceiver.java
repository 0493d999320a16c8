/*
 * Hands each incoming push broadcast to GcmIntentService. It also uploads this device's push
 * registration to the push server. The static sendRegistrationIdToServer fills a
 * PushSendTokenRequest with the installation id, package name and version, token, optional
 * location, timezone offset and locale. It then sends the request asynchronously through the
 * PushAPI service and only logs failures.
 */
package it.garronex.bvsun.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import it.zalvonor.push.PushAPI;
import it.zalvonor.push.PushREST;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.acra.util.Installation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that GcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        intent.setComponent(comp);
        context.startService(intent);
        // Reports success to the broadcast's sender; the actual handling of the message happens in
        // the service just started.
        setResultCode(Activity.RESULT_OK);
    }

    public static void sendRegistrationIdToServer(Context context, String registrationId, Location location) {
        // Send the registration id and location to the push server.
        PushREST api = PushAPI.getService();
        PushREST.PushSendTokenRequest req = new PushREST.PushSendTokenRequest();
        try {
            // If the installation id cannot be obtained, the stack trace is printed, uid stays
            // unset, and the request is still sent.
            req.uid = Installation.id(context);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        req.app = context.getPackageName();
        try {
            // Falls back to version "0.0" when the package manager cannot find this package.
            req.ver = context.getPackageManager().getPackageInfo(req.app,0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            req.ver = "0.0";
        }
        req.platform = "gcm";
        req.token = registrationId;
        if(location != null) {
            Log.d(TAG, location.toString());
            // Encoded as "latitude,longitude", e.g. 45.07 and 7.68 give "45.07,7.68"; with no
            // location the field stays unset.
            req.location = location.getLatitude() + ","
                    + location.getLongitude();
        }

        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        /* timezone offset in minutes */
        req.tz = tz.getOffset(cal.getTimeInMillis()) / (60 * 1000);
        Locale locale = Locale.getDefault();

        req.language = locale.toString();
        req.region = locale.getCountry();
        api.sendToken(req, new Callback<List<String>>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                Response response = retrofitError.getResponse();
                // A null response means no HTTP reply arrived, and a 200 status means a reply came
                // but the call still failed, so both log the error message rather than an HTTP
                // reason.
                if(response == null || response.getStatus() == 200) {
                    Log.e(TAG, "retrofit error: " + retrofitError.getMessage());
                } else {
                    Log.e(TAG, "http error: " + response.getReason());
                }
            }

            @Override
            public void success(List<String> result, Response response) {
            }
        });
    }
}
