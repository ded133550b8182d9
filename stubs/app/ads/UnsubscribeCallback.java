// Stand-in for the missing ad library's topic-unsubscribe callback: logs the outcome.
package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class UnsubscribeCallback implements OnCompleteListener<Void> {

    @Override public void onComplete(Task<Void> task) {
        AdsLog.logError(task.isSuccessful() ? "unsubscribeFromTopic done"
                : "unsubscribeFromTopic failed: " + task.getException());
    }
}
