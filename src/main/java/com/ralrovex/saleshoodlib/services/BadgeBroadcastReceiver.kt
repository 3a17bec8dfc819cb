/*
 * Delivers a badge notification to the UI. When the application reports a top activity, it sends
 * the badge id and user id as a local "ACTION_BROADCAST_NOTIFICATION" broadcast, first relaunching
 * that activity's class if the app is not in the foreground. Otherwise it starts HomeActivity with
 * the same two extras. Any missing extra is passed on as -1.
 */
package com.ralrovex.saleshoodlib.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralrovex.saleshoodlib.ui.main.HomeActivity
import com.ralrovex.saleshoodlib.utils.SHApplication

class BadgeBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The safe cast yields null when the application context is not an SHApplication, which
        // sends control to the HomeActivity branch.
        val appContext = context.applicationContext as? SHApplication
        val activity = appContext?.topActivity

        if (null != activity) {
            val uiIntent = Intent("ACTION_BROADCAST_NOTIFICATION")
            uiIntent.putExtra("KEY_BADGE_ID", intent.getIntExtra("KEY_BADGE_ID", -1))
            uiIntent.putExtra("UserId", intent.getIntExtra("UserId", -1))
            uiIntent.putExtra("type", "Badge")
            // The !! cannot throw here, since a non-null activity implies a non-null appContext.
            if (appContext!!.isForeground) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(uiIntent)
            } else {
                val startActivityIntent = Intent(context, activity::class.java)
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context. RESET_TASK_IF_NEEDED lets an existing task be brought forward and
                // reset.
                startActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                context.startActivity(startActivityIntent)
                LocalBroadcastManager.getInstance(context).sendBroadcast(uiIntent)
            }
        } else {
            // With no tracked activity there is no listener for a local broadcast, so the ids
            // travel as extras on the launch intent, and "type" is not set.
            val builder = TaskStackBuilder.create(context)
            val homeIntent = Intent(context, HomeActivity::class.java)
            homeIntent.putExtra("KEY_BADGE_ID", intent.getIntExtra("KEY_BADGE_ID", -1))
            homeIntent.putExtra("UserId", intent.getIntExtra("UserId", -1))
            builder.addNextIntent(homeIntent)
            builder.startActivities()
        }
    }
}
