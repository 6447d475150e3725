package cn.brilelix.statecouncil.tongguan.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.brilelix.statecouncil.tongguan.model.Article;
import cn.brilelix.statecouncil.tongguan.ui.base.BaseThemeActivity;

/**
 * Hosts the article list of column "id", fetched from "url" (both Intent extras), and opens the
 * link of a tapped article.
 */
public class MsgMoreInfoActivity extends BaseThemeActivity
        implements ArticleListRecyclerViewAdapter.OnListFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    MsgMoreInfoFragment_.builder().id(getIntent().getIntExtra("id", 0))
                            .url(getIntent().getStringExtra("url")).build()).commit();
        }
    }

    @Override
    public void onListFragmentInteraction(Article item) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
    }
}
