/*
 * Handles the View action of the module notification: it cancels that notification and opens
 * ModulesMain, passing on the released video ids it received.
 */
package com.example.ehealth.lab.university.modules;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class ViewModuleReceiver extends BroadcastReceiver {
    private String TAG = "ViewModuleReceiver";
    private ArrayList<Integer> releaseVideoId;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The list arrives under the videoIdList and ARRAYLIST keys that NotificationModuleRelease
        // writes, and is forwarded under the same keys.
        Bundle args = intent.getBundleExtra("videoIdList");
        releaseVideoId = (ArrayList<Integer>) args.getSerializable("ARRAYLIST");
        Log.i(TAG, "releaseVideoId: " + releaseVideoId.toString());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id the notification was posted with.
        manager.cancel(ModulesBootReceiver.NOTIFICATION_MODULE_ID);

        Intent in = new Intent(context, ModulesMain.class);

        Bundle arg = new Bundle();
        arg.putSerializable("ARRAYLIST", releaseVideoId);
        in.putExtra("videoIdList", arg);

        // starting an activity from a receiver context needs a new task
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }
}
