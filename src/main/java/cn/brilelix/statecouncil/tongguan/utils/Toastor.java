package cn.brilelix.statecouncil.tongguan.utils;

import android.content.Context;
import android.widget.Toast;

public class Toastor {

    private final Context context;

    private Toast toast;

    public Toastor(Context context) {
        this.context = context;
    }

    /**
     * Shows text in place of the toast still on screen, so only one shows at a time.
     */
    public void showSingletonToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
