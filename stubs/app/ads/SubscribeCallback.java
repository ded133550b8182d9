// Stand-in for the missing ad library's topic-subscribe callback: logs the outcome.
package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SubscribeCallback implements OnCompleteListener<Void> {

    @Override public void onComplete(Task<Void> task) {
        AdsLog.logError(task.isSuccessful() ? "subscribeToTopic done"
                : "subscribeToTopic failed: " + task.getException());
    }
}
