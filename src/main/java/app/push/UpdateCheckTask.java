package app.push;

import android.content.SharedPreferences;

public final class UpdateCheckTask implements Runnable {
    public final /* synthetic */ UpdateManager manager;
    public final /* synthetic */ l1.b_2 result;
    public final /* synthetic */ long checkTime;

    public UpdateCheckTask(UpdateManager updateManager, l1.b_2 checkResult, long j) {
        this.manager = updateManager;
        this.result = checkResult;
        this.checkTime = j;
    }

    @Override
    public final void run() {
        UpdateManager this$0 = this.manager;
        l1.b_2 checkResult = this.result;
        long j = this.checkTime;
        t1.c.e(this$0, "this$0");
        this$0.checking = false;
        // A null result means the check failed, so lastCheckTime stays unchanged and a later check
        // can retry.
        if (checkResult != null) {
            UpdateManager.lastCheckTime = j;
            ReleaseInfo releaseInfo = (ReleaseInfo) checkResult.b;
            this$0.release = releaseInfo;
            if (releaseInfo != null && this$0.isActivityAlive()) {
                ReleaseInfo release = this$0.release;
                boolean isSnoozed;
                // A forced release ignores the snooze; otherwise the dialog is skipped only while
                // the snoozed versionCode matches and the snooze time has not yet passed.
                if (!release.force && ((SharedPreferences) this$0.prefs.a()).getInt("update_snooze_vc", 0) == release.versionCode && System.currentTimeMillis() < ((SharedPreferences) this$0.prefs.a()).getLong("update_snooze_until", 0L)) {
                    isSnoozed = true;
                }
                else {
                    isSnoozed = false;
                }
                if (!isSnoozed) {
                    this$0.showUpdateDialog();
                    return;
                }
            }
        }
    }
}
