/*
 * Binds a list of articles to one-line text rows of a RecyclerView. The adapter keeps the caller's
 * list by reference rather than a copy, so the owner adds to or clears it and then notifies the
 * adapter. Each bind reads the row's article by position and sets a click listener that captures
 * that article.
 */
package cn.brilelix.statecouncil.tongguan.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.tongguan.model.Article;

import java.util.List;

/**
 * Shows each article's title in a row and hands a tapped article to the listener.
 */
public class ArticleListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Article item);
    }

    private final Context context;
    private final List<Article> articles;
    private final OnListFragmentInteractionListener mListener;

    public ArticleListRecyclerViewAdapter(Context context, List<Article> articles,
            OnListFragmentInteractionListener listener) {
        this.context = context;
        this.articles = articles;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the root of
        // simple_list_item_1 is itself the TextView that onBindViewHolder casts.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Article article = articles.get(position);
        ((TextView) holder.itemView).setText(article.getTitle());
        // Rows are recycled, so the listener is set again on every bind; otherwise a reused row
        // would hand over the article it showed before.
        holder.itemView.setOnClickListener(v -> mListener.onListFragmentInteraction(article));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
}
