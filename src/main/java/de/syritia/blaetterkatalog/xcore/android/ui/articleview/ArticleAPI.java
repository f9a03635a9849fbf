/*
 * Declares Retrofit GET calls that fetch a Summary or an Article from a full URL supplied at call
 * time.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ArticleAPI {
    @GET
    Call<Summary> loadSummary(@Url String url);

    @GET
    Call<Article> loadArticle(@Url String url);
}
