/*
 * Broadcast receiver that, when a user is signed in, reschedules all reminders through
 * ReminderScheduler and subscribes the device to the three FCM topics that
 * JaldanixMessagingService accepts. The subscriptions are spread out over time through a Handler,
 * while the receiver finishes right after posting them.
 */
package com.jaldanix.rider.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldanix.rider.app.util.ReminderScheduler;

import java.util.ArrayList;
import java.util.List;

public class ServiceStarter extends WakefulBroadcastReceiver {

    /**
     * Stored so that subscribeTopics can read the uid; it is set again on each broadcast.
     */
    private FirebaseUser user;
    private List<String> topics;

    @Override
    public void onReceive(Context context, Intent intent) {

        user = FirebaseAuth.getInstance().getCurrentUser();
        if(user != null) {

            // start reminder
            ReminderScheduler scheduler = new ReminderScheduler(context);
            scheduler.rescheduleAll();

            // subscribe to fcm topics
            subscribeTopics();
        }

        //complete the receiver task
        completeWakefulIntent(intent);
    }

    /**
     * The topic names must match the senders checked in JaldanixMessagingService.onMessageReceived.
     */
    private void subscribeTopics(){
        topics = new ArrayList<>();

        topics.add("user_" + user.getUid());
        topics.add("public");
        topics.add("public_rider");

        int delay = 0;
        final int delayIncrement = 5000;
        // A Handler created here binds to the looper of the thread running onReceive.
        Handler myHandler = new Handler();

        for (int i = 0; i < topics.size(); i++) {

            // A final copy of the loop index is needed for the anonymous Runnable to capture it.
            final int topicIndex = i;

            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Runnable reads the topics field when it runs, not when it is posted.
                    FirebaseMessaging.getInstance().subscribeToTopic(topics.get(topicIndex));
                }
            }, delay);
            // The delays come out as 0, 5000 and 10000 ms, so one topic is subscribed every five
            // seconds.
            delay += delayIncrement;
        }

    }
}
