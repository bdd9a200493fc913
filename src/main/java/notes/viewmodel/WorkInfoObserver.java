/*
 * Watches WorkInfo updates for the main activity, showing and playing its animation view while any
 * work item is running, and hiding and cancelling it otherwise.
 */
package notes.viewmodel;

import android.view.View;

import com.solneren.fieldscout.ui.MainActivity;

import androidx.work.WorkInfo;

import java.util.List;

public final class WorkInfoObserver implements androidx.lifecycle.Observer {
    public final MainActivity activity;

    public WorkInfoObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        List<WorkInfo> list = (List) obj;
        // An empty list leaves the animation as it is.
        if (!list.isEmpty()) {
            boolean running = false;
            // The scan stops at the first RUNNING entry; for states ENQUEUED, RUNNING, SUCCEEDED
            // it stops at the second, and the animation plays.
            for (WorkInfo workInfo : list) {
                if (workInfo.getState() == WorkInfo.State.RUNNING) {
                    running = true;
                }
                if (running) {
                    break;
                }
            }
            // A non-empty list with nothing running, such as all SUCCEEDED, hides the view.
            if (running) {
                mainActivity.binding.animationView.setVisibility(View.VISIBLE);
                mainActivity.binding.animationView.playAnimation();
            } else {
                // GONE, so the hidden view takes no layout space.
                mainActivity.binding.animationView.setVisibility(View.GONE);
                mainActivity.binding.animationView.cancelAnimation();
            }
        }
    }
}
