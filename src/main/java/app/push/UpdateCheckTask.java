/*
 * Applies a finished version check to UpdateManager and touches dialogs, so it runs on the UI
 * thread. It always clears checking. On a non-null result it records the check time, stores the
 * release, and shows the update dialog unless the release is snoozed or the activity is gone. A
 * null result leaves lastCheckTime alone, so the next checkForUpdate runs again at once.
 */
package app.push;

import kotlin.Pair;

public final class UpdateCheckTask implements Runnable {
    public final /* synthetic */ UpdateManager manager;
    public final /* synthetic */ Pair<Boolean, ReleaseInfo> result;
    public final /* synthetic */ long checkTime;

    public UpdateCheckTask(UpdateManager updateManager, Pair<Boolean, ReleaseInfo> checkResult, long checkTime) {
        this.manager = updateManager;
        this.result = checkResult;
        this.checkTime = checkTime;
    }

    @Override
    public final void run() {
        Pair<Boolean, ReleaseInfo> checkResult = this.result;
        long checkTime = this.checkTime;
        manager.checking = false;
        if (checkResult != null) {
            // Only a non-null result starts the one-hour wait in checkForUpdate.
            UpdateManager.lastCheckTime = checkTime;
            ReleaseInfo releaseInfo = checkResult.getSecond();
            // A null release also overwrites any earlier offer.
            manager.release = releaseInfo;
            if (releaseInfo != null && manager.isActivityAlive()) {
                ReleaseInfo release = manager.release;
                boolean isSnoozed;
                // Forced releases ignore the snooze. A release with code 42 snoozed until t+6h
                // stays hidden at t+1h but shows at t+7h or when the code changes.
                if (!release.force && manager.prefs.getValue().getInt("update_snooze_vc", 0) == release.versionCode && System.currentTimeMillis() < manager.prefs.getValue().getLong("update_snooze_until", 0L)) {
                    isSnoozed = true;
                }
                else {
                    isSnoozed = false;
                }
                if (!isSnoozed) {
                    manager.showUpdateDialog();
                    return;
                }
            }
        }
    }
}
