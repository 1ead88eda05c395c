package app.push;

import com.pngv2.app.MainActivity;

public final class ShareResultTask implements Runnable {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ boolean succeeded;
    public final /* synthetic */ J.a_2 fileInfo;
    public final /* synthetic */ String appName;

    public ShareResultTask(MainActivity activity, boolean succeeded, J.a_2 fileInfo, String appName) {
        this.activity = activity;
        this.succeeded = succeeded;
        this.fileInfo = fileInfo;
        this.appName = appName;
    }

    @Override
    public final void run() {
        int i = MainActivity.STATIC_FLAGS;
        MainActivity this$0 = this.activity;
        t1.c.e(this$0, "this$0");
        String appName = this.appName;
        t1.c.e(appName, "$appName");
        // Nothing is shown once the activity is finishing, so a late result after the screen
        // closes is dropped.
        if (!this$0.isFinishing()) {
            // A failed share shows the generic error text; otherwise image MIME types get their
            // own message, and everything else gets the file message.
            String s = !this.succeeded
                    ? this$0.getString(2131623991)
                    : x1.m_2.k0((String) this.fileInfo.c_2, "image/", false)
                            ? this$0.getString(2131623999, appName)
                            : this$0.getString(2131623998, appName);
            t1.c.b(s);
            this$0.showToast(s);
        }
    }
}
