/*
 * Robolectric tests of the message form. open builds MsgSubActivity_ with the column (msgId), bar
 * title and classCode as Intent extras, then waits until the receiver list has loaded from the
 * local PortalServer. The tests fill the four text fields, tap submit and read the latest toast.
 * They check the order of the form's checks, the fields PortalServer recorded in messages, and its
 * request count. Column 101 lists units, 102 leaders and 103 shows no receiver choice, while 999
 * is unknown to the portal.
 */
package cn.brilelix.statecouncil.tongguan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.brilelix.statecouncil.tongguan.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MsgSubActivityTest extends PortalTest {

    /**
     * msgId carries the column as a String, later sent as columnId; settle waits until the unit
     * fetch and the spinner update it brings have finished.
     */
    static MsgSubActivity_ open(String column, String classCode) throws InterruptedException {
        MsgSubActivity_ form = Robolectric.buildActivity(MsgSubActivity_.class, MsgSubActivity_
                .intent(RuntimeEnvironment.getApplication()).msgId(column).title("我要留言")
                .classCode(classCode).get()).setup().get();
        settle();
        return form;
    }

    /**
     * Empty strings leave a field blank, so each check can be reached in turn.
     */
    static void fill(MsgSubActivity_ form, String title, String content, String name, String phone) {
        form.etTitle.setText(title);
        form.etContent.setText(content);
        form.etName.setText(name);
        form.etPhone.setText(phone);
    }

    /** Taps submit and returns the toast that it brings. */
    static String submit(MsgSubActivity_ form) throws InterruptedException {
        form.btnSubmit.performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFirstUnitsRecTypeLabelsTheSpinner() throws InterruptedException {
        MsgSubActivity_ units = open("101", "zx");
        assertEquals("我要留言", units.getSupportActionBar().getTitle());
        // msgSubLy is the form body: it shows once the units load, and stays hidden when they
        // cannot be fetched, as when the portal is stopped below.
        assertEquals(View.VISIBLE, units.msgSubLy.getVisibility());
        assertEquals(units.getString(R.string.receiver_unit), units.unitLabel.getText().toString());
        assertEquals("县教育局", units.mSpinner.getItemAtPosition(1).toString());
        assertEquals(units.getString(R.string.receiver_leadership),
                open("102", "zx").unitLabel.getText().toString());
        MsgSubActivity_ other = open("103", "zx");
        assertEquals(View.GONE, other.unitLabel.getVisibility());
        assertEquals(View.GONE, other.mSpinner.getVisibility());

        open("999", "zx");
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
        portal.stop();
        assertEquals(View.GONE, open("101", "zx").msgSubLy.getVisibility());
    }

    @Test
    public void theFirstFailingCheckShowsAndNothingIsSent() throws InterruptedException {
        MsgSubActivity_ form = open("101", "zx");
        // The checks run in order: title, content, name, then phone. 12800000000 fails isMobile
        // because its second digit must be 3 to 9. The single request is the unit fetch made by
        // open, so no failing form was sent.
        assertEquals(form.getString(R.string.title_not_null), submit(form));
        fill(form, "路灯", "", "", "");
        assertEquals(form.getString(R.string.content_not_null), submit(form));
        fill(form, "路灯", "路灯坏了", "", "");
        assertEquals(form.getString(R.string.name_not_null), submit(form));
        fill(form, "路灯", "路灯坏了", "张三", "12800000000");
        assertEquals(form.getString(R.string.phone_format_wrong), submit(form));
        assertEquals(1, portal.requests);
    }

    @Test
    public void aMessageGoesOutOnceWithThePickedUnitAndTheFormCloses() throws InterruptedException {
        MsgSubActivity_ form = open("101", "zx");
        // Picking position 1 makes that unit's recUnitId, 12, the receiveId sent.
        form.mSpinner.setSelection(1);
        fill(form, "路灯", "路灯坏了", "张三", "13800000000");
        // Submit is tapped twice, once here without settling and again inside submit, yet only one
        // message must reach the portal.
        form.btnSubmit.performClick();
        assertEquals(form.getString(R.string.submit_success), submit(form));
        assertTrue(form.isFinishing());
        assertEquals(1, portal.messages.size());
        // Map.of equals only a map with exactly these keys, so no receiveUserCode goes out for a
        // unit receiver; userId 0 and siteId 2653856 are set by the form, not by the test.
        assertEquals(Map.of("receiveId", "12", "title", "路灯", "content", "路灯坏了", "name", "张三",
                "phone", "13800000000", "userId", "0", "siteId", "2653856", "columnId", "101",
                "classCode", "zx"), portal.messages.get(0));

        MsgSubActivity_ leaders = open("102", "zx");
        leaders.mSpinner.setSelection(1);
        fill(leaders, "路灯", "路灯坏了", "张三", "13800000000");
        submit(leaders);
        // For a leader, the picked receiver's recUserId goes out as receiveUserCode.
        assertEquals("li", portal.messages.get(1).get("receiveUserCode"));
    }

    @Test
    public void aFailedSubmitSaysWhyAndAllowsAnother() throws InterruptedException {
        // Retrofit leaves a null @Field out of the body, so PortalServer replies with status 0 and
        // its desc, which the form shows as the toast.
        MsgSubActivity_ form = open("101", null);
        fill(form, "路灯", "路灯坏了", "张三", "13800000000");
        assertEquals("留言缺少classCode", submit(form));
        // With the portal stopped the call itself fails and gives submit_fail; clearing the toasts
        // before the retry proves the second submit_fail is a new toast, so a failure leaves the
        // form able to submit again.
        portal.stop();
        assertEquals(form.getString(R.string.submit_fail), submit(form));
        ShadowToast.reset();
        assertEquals(form.getString(R.string.submit_fail), submit(form));
    }
}
