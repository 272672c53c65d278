/*
 * Declares the Retrofit HTTP endpoints for articles: a list filtered by category, a single article
 * by path id, and a bookmark lookup by ids.
 */
package io.github.melnofen.diymobile.util;

import io.github.melnofen.diymobile.model.Article;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("articles")
    Call<List<Article>> getArticles(@Query("category") String category);

    @GET("articles/{id}")
    Call<Article> getSingleArticle(@Path("id") int id);

    /**
     * ids is the comma-separated bookmark string from preferences, passed whole as one query
     * value.
     */
    @GET("articles/bookmark")
    Call<List<Article>> getArticleBookmarks(@Query("ids") String ids);

}
