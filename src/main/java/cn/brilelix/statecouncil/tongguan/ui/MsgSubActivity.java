/*
 * Lets a user write and submit a guestbook message for a column, after loading the receiving units
 * or officials from the server. initViews hides the form, binds the spinner to governmentUnits and
 * starts loadData in the background; updateList then labels the spinner from the first unit's
 * recType and reveals the form. Selecting in the spinner stores either a unit id or a user code,
 * chosen by that same recType. Tapping submit validates the fields, sets isSubmitting and runs
 * submitMsg in the background. Its reply goes to handleRes on the UI thread, which either finishes
 * the activity or allows another submit.
 */
package cn.brilelix.statecouncil.tongguan.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.statecouncil.tongguan.App;
import cn.brilelix.statecouncil.tongguan.R;
import cn.brilelix.statecouncil.tongguan.model.GovernmentUnit;
import cn.brilelix.statecouncil.tongguan.network.EX8Api;
import cn.brilelix.statecouncil.tongguan.ui.base.BaseThemeActivity;
import cn.brilelix.statecouncil.tongguan.utils.CheckValidity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.activity_msg_sub)
public class MsgSubActivity extends BaseThemeActivity {


    /**
     * Column id: sent as columnId when loading units and parsed as a long when submitting.
     */
    @Extra
    String msgId;

    @ViewById(R.id.msg_sub_name)
    EditText etName;

    @ViewById(R.id.msg_sub_phone)
    EditText etPhone;

    @ViewById(R.id.msg_sub_namely)
    LinearLayout lyName;

    @ViewById(R.id.msg_sub_phonely)
    LinearLayout lyPhone;

    @ViewById
    Toolbar toolbar;

    @Extra
    String title;

    @ViewById(R.id.msg_sub_title)
    EditText etTitle;

    @ViewById(R.id.msg_sub_content)
    EditText etContent;

    @ViewById(R.id.msg_sub_unit)
    Spinner mSpinner;

    @ViewById(R.id.msg_sub_ok)
    Button btnSubmit;

    @ViewById(R.id.msg_sub_ly)
    LinearLayout msgSubLy;

    /**
     * Passed unchanged to the submit request.
     */
    @Extra
    String classCode;

    private GovernmentUnitAdapter mGovernmentUnitAdapter;

    /**
     * Shared with the spinner adapter by reference; loadData appends to it and updateList notifies
     * the adapter.
     */
    List<GovernmentUnit> governmentUnits = new ArrayList<>();

    private long siteId;

    @ViewById(R.id.msg_sub_unit_label)
    TextView unitLabel;

    private long userId;

    private boolean isSubmitting;

    /**
     * Form values are stored by subOk on the UI thread so that submitMsg can read them from its
     * background thread.
     */
    private String guestBookContent;
    private String msgTitle;
    private String msgName;
    private String msgPhone;
    /**
     * A selection sets only one of these two, chosen by the first unit's recType; the other keeps
     * its prior value, which is 0 or null until it is set.
     */
    private String receiveUserCode;
    private long receiveId;

    Call<ResponseBody> dataCall;



    @AfterViews
    void initViews() {
        lyName.setVisibility(View.VISIBLE);
        lyPhone.setVisibility(View.VISIBLE);

        // Fixed site id sent with both the unit request and the submission.
        siteId = 2653856L;

        setTitle(title);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);// 打开左上角的默认logo(home-as-up)
        ab.setDisplayHomeAsUpEnabled(true); // 将默认返回箭头设为可用
        ab.setHomeButtonEnabled(true);// 开启app icon响应


        // The form stays hidden until updateList runs, and that happens only when the unit request
        // returns a body.
        msgSubLy.setVisibility(View.GONE);

        mSpinner.setPrompt(getString(R.string.please_select));
        mGovernmentUnitAdapter = new GovernmentUnitAdapter(this, governmentUnits);
        mSpinner.setAdapter(mGovernmentUnitAdapter);

        loadData();
    }

    @Background
    void loadData() {
        Response<ResponseBody> response = null;
        // Units are requested by site and column, with msgId appended as the columnId parameter.
        String url = "https://www.portal.example/mobile/getGuestbookUnit?siteId=" + siteId + "&columnId=" + msgId;
        try {
            dataCall = App.retrofitEX8.create(EX8Api.class).getGovernmentUnit(url);
            // On an IOException, response stays null and the form is never shown, because
            // updateList is only called when a body arrived.
            response = dataCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.body() != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if (jsonObject == null) {
                    return;
                }

                response.body().close();
                // Only status 1 adds units. -9 is ignored and any other status shows desc, but
                // both still reach updateList below and so reveal the form.
                if ("1".equals(jsonObject.optString("status"))) {
                    String data = jsonObject.optString("data");
                    if (data != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<GovernmentUnit>>() {
                        }.getType();
                        List<GovernmentUnit> list = gson.fromJson(data, listType);
                        if (list != null && list.size() > 0) {

                            // Units are appended, not replaced, so each successful load adds to
                            // whatever the list already holds.
                            governmentUnits.addAll(list);

                        }
                    }
                } else if ("-9".equals(jsonObject.optString("status"))) {

                } else {

                    showToast(jsonObject.optString("desc"));
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateList();
        }
    }


    @UiThread
    void showToast(String desc) {
        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void updateList() {
        if (governmentUnits.size() >= 0) {
            // The first unit's recType sets the label for the whole list: 0 names receiving units,
            // 1 names leadership, and any other value hides both the label and the spinner. An
            // empty list keeps the label as laid out but still shows the form.
            if (governmentUnits.size() > 0) {
                if (governmentUnits.get(0).getRecType() == 0) {
                    unitLabel.setText(R.string.receiver_unit);
                } else if (governmentUnits.get(0).getRecType() == 1) {
                    unitLabel.setText(R.string.receiver_leadership);
                } else {
                    unitLabel.setVisibility(View.GONE);
                    mSpinner.setVisibility(View.GONE);
                }
            }
            mGovernmentUnitAdapter.notifyDataSetChanged();
            msgSubLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order and only the first failure is shown. isSubmitting blocks a second submit
     * until handleRes resets it on failure.
     */
    @Click(R.id.msg_sub_ok)
    void subOk(View v) {
        // The trimmed values are the ones validated and sent, so input of only whitespace counts
        // as empty.
        msgTitle = etTitle.getText().toString().trim();
        guestBookContent = etContent.getText().toString().trim();

        msgName = etName.getText().toString().trim();
        msgPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(msgTitle)) {
            Toast.makeText(getApplicationContext(), R.string.title_not_null,
                    Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(guestBookContent)) {
            Toast.makeText(getApplicationContext(), R.string.content_not_null,
                    Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(msgName)) {
            Toast.makeText(getApplicationContext(), R.string.name_not_null,
                    Toast.LENGTH_LONG).show();
        } else if (!CheckValidity.isMobile(msgPhone)) {
            Toast.makeText(getApplicationContext(), R.string.phone_format_wrong,
                    Toast.LENGTH_SHORT).show();
        } else if (!isSubmitting) {
            isSubmitting = true;
            submitMsg();
        }
    }

    @ItemSelect(R.id.msg_sub_unit)
    void myItemSelected(boolean selected, GovernmentUnit selectedItem) {
        // Reads governmentUnits.get(0), so it relies on the list being non-empty when a selection
        // arrives.
        if (governmentUnits.get(0).getRecType() == 0) {
            //回执接受单位
            receiveId = selectedItem.getRecUnitId();

        } else if (governmentUnits.get(0).getRecType() == 1) {
            //回执接受用户名
            receiveUserCode = selectedItem.getRecUserId();
        }
    }


    @Background
    void submitMsg() {
        String url = "https://www.portal.example/mobile/saveGuestBook";


        try {
            // Posts the selected receiver, the form values, userId, siteId, msgId as a long and
            // classCode in this order; msgId must parse as a number.
            Response<ResponseBody> response = App.retrofitEX8.create(EX8Api.class).subMsg(url,
                    receiveId,
                    receiveUserCode,
                    msgTitle,
                    guestBookContent
                    , userId, siteId
                    , Long.valueOf(msgId)
                    , classCode
                    , msgName
                    , msgPhone
            ).execute();
            // A missing body and an IOException are both passed on as null, which handleRes treats
            // as a failure.
            if (response.body() != null) {
                handleRes(response.body().string());
                response.body().close();
            } else {
                handleRes(null);
            }


        } catch (IOException e) {
            handleRes(null);
        }

    }

    @UiThread
    void handleRes(String res) {
        // The progress dialog from the base activity is dismissed whatever the outcome.
        dismissProgressDialog();
        // Each failure branch clears isSubmitting so the user can try again; on success the
        // activity finishes instead.
        if (res == null) {
            isSubmitting = false;
            Toast.makeText(getApplicationContext(), R.string.submit_fail, Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                isSubmitting = false;
                Toast.makeText(getApplicationContext(), R.string.submit_fail, Toast.LENGTH_SHORT).show();
            } else if ("1".equals(jsonObject.optString("status"))) {
                Toast.makeText(getApplicationContext(), R.string.submit_success, Toast.LENGTH_SHORT).show();
                finish();
            } else if ("-9".equals(jsonObject.optString("status"))) {

            } else {
                isSubmitting = false;
                Toast.makeText(getApplicationContext(), jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
