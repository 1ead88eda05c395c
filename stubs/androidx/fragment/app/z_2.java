package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.a_2;
import androidx.activity.result.contract.ActivityResultContract;

/** Minified name of androidx's StartActivityForResult contract (kind 3): starts an Intent, answers its result. */
public final class z_2 extends ActivityResultContract<Intent, a_2> {
    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public a_2 parseResult(int resultCode, Intent intent) {
        return new a_2(resultCode, intent);
    }
}
