package cn.brilelix.statecouncil.tongguan.model;

import io.realm.RealmObject;

/**
 * An article as cached in Realm under the column it was listed in.
 */
public class ArticleRealmObject extends RealmObject {

    String title;
    String url;
    int columnId;

    public Article toArticle() {
        Article article = new Article();
        article.title = title;
        article.url = url;
        article.columnId = columnId;
        return article;
    }
}
