/*
 * On any broadcast it receives, logs the intent and launches LoginActivity without checking the
 * intent's action.
 */
package com.pelveno.uzerme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelveno.logger.XTLog;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        XTLog.d("BootUpReceiver", "onReceiver, intent: "+intent);
        Intent i=new Intent(context, LoginActivity.class);
        // Needed to start an activity from a receiver's context, which is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
