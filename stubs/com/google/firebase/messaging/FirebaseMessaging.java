// Stand-in for Firebase messaging: with no Firebase service here, topic (un)subscriptions complete
// at once as failed.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>(new IOException("Firebase messaging not available"));
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return new Task<>(new IOException("Firebase messaging not available"));
    }
}
