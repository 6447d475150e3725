/*
 * Base activity with a progress dialog that subclasses may create; dismissProgressDialog ignores
 * one that is null or not showing.
 */
package cn.brilelix.statecouncil.tongguan.ui.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseThemeActivity extends AppCompatActivity {

    protected ProgressDialog progressDialog;

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
