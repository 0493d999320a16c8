/*
 * Activity whose only work, when created, is to start MainActivity with a plain explicit intent
 * carrying no extras.
 */
package it.garronex.bvsun.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import it.garronex.bvsun.activity.MainActivity;

public class NotificationReceiver extends Activity {
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
    }
}
