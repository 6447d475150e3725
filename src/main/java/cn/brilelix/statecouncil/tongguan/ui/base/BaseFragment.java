package cn.brilelix.statecouncil.tongguan.ui.base;

import android.support.v4.app.Fragment;

import retrofit2.Call;

public class BaseFragment extends Fragment {

    /**
     * Cancels a request that may still be under way, as when the fragment leaves its host.
     */
    public void cancelCall(Call<?> call) {
        if (call != null) {
            call.cancel();
        }
    }
}
