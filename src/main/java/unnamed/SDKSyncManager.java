package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Tells the SDK which packages run the automatic weather update: the update task only refreshes
 * in a process whose package is named by getSyncTask or one of getSyncTasks.
 */
public interface SDKSyncManager {
    List<SyncTask> getSyncTasks(Context context);

    SyncTask getSyncTask(Context context);
}
