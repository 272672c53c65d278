/*
 * Loads one article by the integer "id" extra through the shared Retrofit client and, once a body
 * arrives, shows it in an ArticleFragment that replaces the activity's content view. The fetch
 * happens only on a fresh start, and errors or empty replies leave the screen blank.
 */
package io.github.melnofen.diymobile.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.github.melnofen.diymobile.fragments.ArticleFragment;
import io.github.melnofen.diymobile.model.Article;
import io.github.melnofen.diymobile.util.ApiClient;
import io.github.melnofen.diymobile.util.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has its fragment back; no second fetch.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) != null) {
            return;
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Without an "id" extra, the request asks for id 0.
        Call<Article> call = apiService.getSingleArticle(getIntent().getIntExtra("id", 0));
        call.enqueue(new Callback<Article>() {
            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {
                // Retrofit gives a null body for a non-2xx reply, such as a 404 for an unknown id,
                // so nothing is shown then.
                if (response.body() != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, new ArticleFragment(response.body()))
                            .commit();
                }
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {}
        });
    }
}
