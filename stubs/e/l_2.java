package e;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

/** Minified name of androidx's AppCompatActivity; {@code m} registers a result launcher on it. */
public class l_2 extends AppCompatActivity {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final androidx.activity.result.c m(androidx.activity.result.b_2 callback, ActivityResultContract contract) {
        return new androidx.activity.result.c(registerForActivityResult(contract, (ActivityResultCallback) callback));
    }
}
