package cn.brilelix.statecouncil.tongguan.network;

import org.json.JSONObject;

/**
 * The paging that the server reports beside a page of the list.
 */
public class PageInfo {

    private int pageSize = 10;
    private int next;
    private boolean lastPage;

    public PageInfo() {
    }

    public PageInfo(JSONObject data) {
        pageSize = data.optInt("pageSize", pageSize);
        next = data.optInt("next");
        lastPage = data.optBoolean("lastPage");
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getNext() {
        return next;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
