/*
 * Shows a paged article list for one column, first from a local Realm cache filtered by the column
 * id and then from the network. setUp fills the list from the cache, builds the first-page call
 * and runs loadData on a background thread. The XRecyclerView's refresh and load-more callbacks
 * build a new call and run loadData again. loadData parses the reply and posts the rows to
 * updateArticles, then posts updateList and saveToRealm; these run on the UI thread in call order,
 * so the adapter is notified and the cache written only after the rows are in place. isLoadMore,
 * shared by all of these, chooses between replace and append, picks the completion callback and
 * decides whether to cache.
 */
package cn.brilelix.statecouncil.tongguan.ui;

import android.content.Context;
import android.view.View;

import cn.brilelix.statecouncil.tongguan.App;
import cn.brilelix.statecouncil.tongguan.R;
import cn.brilelix.statecouncil.tongguan.model.Article;
import cn.brilelix.statecouncil.tongguan.model.ArticleRealmObject;
import cn.brilelix.statecouncil.tongguan.network.EX8Api;
import cn.brilelix.statecouncil.tongguan.network.PageInfo;
import cn.brilelix.statecouncil.tongguan.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_item_list)
public class MsgMoreInfoFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewById
    XRecyclerView list;

    /**
     * Column id: filters cached rows in setUp and is stamped on each article before it is saved.
     */
    @FragmentArg
    int id;
    /**
     * Endpoint passed as the first argument to every list request.
     */
    @FragmentArg
    String url;

    ArticleListRecyclerViewAdapter myItemRecyclerViewAdapter;

    /**
     * Backing list shared with the adapter by reference, so it is changed in place and never
     * reassigned.
     */
    List<Article> articles = new ArrayList<>();

    private ArticleListRecyclerViewAdapter.OnListFragmentInteractionListener mListener;
    Call<ResponseBody> listCall;
    /**
     * Paging state from the last successful reply; the PageInfo made here only supplies the page
     * size for the first request.
     */
    PageInfo pageLinks = new PageInfo();
    /**
     * Set by onRefresh and onLoadMore before each load, and read afterwards by the UI-thread steps
     * that load posts.
     */
    boolean isLoadMore = false;

    /**
     * 处理 请求
     */
    void initCall() {
        // Requests page 0, taking the page size from the PageInfo made at construction because no
        // reply has arrived yet.
        listCall = App.retrofitEX8.create(EX8Api.class)
                .getEX8ArticleList(url,0,pageLinks.getPageSize());
    }


    /**
     * 初始化界面
     */
    @AfterViews
    public void setUp() {
        myItemRecyclerViewAdapter = new ArticleListRecyclerViewAdapter(getContext(),articles, mListener);
        list.setAdapter(myItemRecyclerViewAdapter);
        list.setLoadingListener(this);

        // Cached rows for this column are shown at once, before any network reply, and are
        // converted to Article so the Realm instance can be closed right after.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ArticleRealmObject> results = realm.where(ArticleRealmObject.class)
                .equalTo("columnId", id).findAll();
        for(ArticleRealmObject articleRealmObject:results){
            articles.add(articleRealmObject.toArticle());
        }
        realm.close();
        if(articles.size()>0){
            updateList();
        }

        // The call must exist before loadData runs, because loadData skips the request when
        // listCall is null.
        initCall();
        loadData();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener handed to the adapter; any other host
        // fails at attach time.
        if (context instanceof ArticleListRecyclerViewAdapter.OnListFragmentInteractionListener) {
            mListener = (ArticleListRecyclerViewAdapter.OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomTabsInteractionListener");
        }
    }

    @Background
    public void loadData() {
        // A call that has already run is not run again, but the list is still refreshed and the
        // completion callback still fires below.
        if (listCall != null && !listCall.isExecuted()) {
            try {
                Response<ResponseBody> response = listCall.execute();
                if (response != null && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject == null) {
                            updateNoDataView(View.VISIBLE);
                            return;
                        }

                        response.body().close();
                        // Status 1 and -9 are both handled as a page of data; any other status
                        // shows the reply's desc text and leaves the list unchanged.
                        if ("1".equals(jsonObject.optString("status"))||"-9".equals(jsonObject.optString("status"))) {
                            // Replacing pageLinks with the reply's data object is what moves
                            // onLoadMore to the next page and lets it detect the last one.
                            pageLinks = new PageInfo(jsonObject.optJSONObject("data"));
                            // The articles sit as a JSON string under data.data, so they are
                            // decoded a second time with Gson into a List<Article>.
                            String data = jsonObject.optJSONObject("data").optString("data");
                            Logger.d("data------->>>>>>>>>  " + data);
                            if (data != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<Article>>() {
                                }.getType();
                                List<Article> list = gson.fromJson(data, listType);
                                if (list != null && list.size() > 0) {
                                    updateArticles(list);
                                } else {
                                    // An empty load-more page leaves the no-data view as it was.
                                    if (!isLoadMore) {
                                        updateNoDataView(View.VISIBLE);
                                    }
                                }

                            } else {
                                updateNoDataView(View.VISIBLE);
                            }
                        } else {

                            showToast(jsonObject.optString("desc"));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        // Reached after success, error statuses and caught exceptions alike, so the refresh or
        // load-more indicator stops in each of those cases.
        updateList();
        saveToRealm();
    }

    /**
     * A refresh replaces the list and a load-more appends to it, on the UI thread that the adapter
     * reads it from.
     */
    @UiThread
    void updateArticles(List<Article> list) {
        if (!isLoadMore) {
            updateNoDataView(View.GONE);
            articles.clear();
        }
        articles.addAll(list);
    }

    @UiThread
    void saveToRealm() {
        // Only a refresh with rows is written back, so the cache holds the first page only and
        // load-more pages are never persisted.
        if(!isLoadMore && articles.size() > 0){
            List<ArticleRealmObject> articleRealmObjects = new ArrayList<ArticleRealmObject>();
            for(Article article:articles){
                // Stamping the column id is what lets setUp find these rows again with equalTo on
                // columnId.
                article.setColumnId(id);

                articleRealmObjects.add(article.toArticleRealmObject());
            }

            // 先删除原来的
            Realm deleteRealm = Realm.getDefaultInstance();
            // The old rows for this column are deleted in their own transaction before the new
            // ones are copied, so the cached page is replaced rather than merged.
            RealmResults<ArticleRealmObject> results = deleteRealm.where(ArticleRealmObject.class)
                    .equalTo("columnId", id).findAll();
            deleteRealm.beginTransaction();
            results.deleteAllFromRealm();
            deleteRealm.commitTransaction();
            deleteRealm.close();

            // 在保存当前
            Realm copyRealm = Realm.getDefaultInstance();
            copyRealm.beginTransaction();
            copyRealm.copyToRealm(articleRealmObjects);
            copyRealm.commitTransaction();

            copyRealm.close();
        }
    }
    @UiThread
    void showToast(String desc) {
        App.toastor.showSingletonToast(desc);
    }

    @UiThread
    void updateNoDataView(int visibility) {
        // The no-data view is looked up in the host activity, not in this fragment's view, and is
        // skipped when the fragment is detached or the layout has no such view.
        if(getActivity()!=null){
            View noData = getActivity().findViewById(R.id.no_data);
            if (noData != null) {
                noData.setVisibility(visibility);
            }
        }

    }

    @UiThread
    public void updateList() {
        Logger.d("updateList");
        if (articles.size() >= 0) {
            myItemRecyclerViewAdapter.notifyDataSetChanged();
        }
        if (list != null) {
            // isLoadMore picks the XRecyclerView completion call that matches the gesture that
            // started the load.
            if (isLoadMore) {
                list.loadMoreComplete();
            } else {
                list.refreshComplete();
            }
        } else {
            Logger.w(" list is null");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passes the current call to the base class's cancelCall, then drops the listener
        // reference taken in onAttach.
        cancelCall(listCall);
        mListener = null;
    }



    @Override
    public void onRefresh() {
        if (null != pageLinks) {
            isLoadMore = false;
            listCall = App.retrofitEX8.create(EX8Api.class)
                    .getEX8ArticleList(url,0,pageLinks.getPageSize());
            // Resets the list's loading state before page 0 is requested again.
            list.reset();
            loadData();
        } else {
            Logger.w("pageLinks is null");
        }

    }

    @Override
    public void onLoadMore() {
        // With no next page, the list is marked as having no more and a toast is shown instead of
        // a request. Otherwise the next page number from the last reply is requested with the same
        // page size.
        if (pageLinks.isLastPage()) {
            list.setIsnomore(true);
            App.toastor.showSingletonToast(getString(R.string.has_last_page));
        } else {
            isLoadMore = true;
            listCall = App.retrofitEX8.create(EX8Api.class)
                    .getEX8ArticleList(url,pageLinks.getNext(),pageLinks.getPageSize());
            loadData();
        }
    }
}
