package e;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Minified name of androidx's AlertDialog.Builder: {@code b} its parameters, {@code c} and the
 * method {@code b} the positive and negative buttons, {@code a()} creates the dialog.
 */
public final class i_2 {
    public final e_2 b;
    private final AlertDialog.Builder builder;

    public i_2(Context context) {
        this.builder = new AlertDialog.Builder(context);
        this.b = new e_2(builder.getContext());
    }

    public final i_2 c(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public final i_2 b(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public final AlertDialog a() {
        builder.setTitle(b.d).setCancelable(b.k).setView(b.p);
        if (b.f != null) builder.setMessage(b.f);
        if (b.m != null) builder.setItems(b.m, b.o);
        return builder.create();
    }
}
