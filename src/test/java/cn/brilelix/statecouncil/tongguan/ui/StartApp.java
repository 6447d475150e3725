package cn.brilelix.statecouncil.tongguan.ui;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

/**
 * The app's start (see README): opens column 201's article list and column 101's message form
 * through their Intents, against the portal stand-in, and prints what each screen shows.
 */
public class StartApp extends PortalTest {

    @Test
    public void start() throws InterruptedException {
        XRecyclerView list = MsgMoreInfoFragmentTest.list(MsgMoreInfoFragmentTest.open(201));
        System.out.println("Article list of column 201:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("  " + MsgMoreInfoFragmentTest.row(list, i));
        }
        MsgSubActivity_ form = MsgSubActivityTest.open("101", "zx");
        System.out.println("Message form of column 101, " + form.getSupportActionBar().getTitle()
                + ": " + form.unitLabel.getText());
        for (int i = 0; i < form.mSpinner.getCount(); i++) {
            System.out.println("  " + form.mSpinner.getItemAtPosition(i));
        }
    }
}
