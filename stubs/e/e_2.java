package e;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Minified name of androidx's alert parameters: {@code a} the context, {@code d} title, {@code f}
 * message, {@code k} cancelable, {@code m} items, {@code o} their listener, {@code p} a custom view.
 */
public final class e_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public boolean k = true;
    public CharSequence[] m;
    public DialogInterface.OnClickListener o;
    public View p;

    public e_2(Context a) {
        this.a = a;
    }
}
