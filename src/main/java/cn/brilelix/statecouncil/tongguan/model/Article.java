/*
 * Plain article record of title, link and column; toArticleRealmObject copies all three fields
 * into a new Realm cache object, the reverse of ArticleRealmObject.toArticle.
 */
package cn.brilelix.statecouncil.tongguan.model;

public class Article {

    String title;
    String url;
    int columnId;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public ArticleRealmObject toArticleRealmObject() {
        ArticleRealmObject object = new ArticleRealmObject();
        object.title = title;
        object.url = url;
        object.columnId = columnId;
        return object;
    }
}
