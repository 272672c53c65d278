/*
 * Shows the user's bookmarked articles in a list by reading the comma-separated bookmark id string
 * that ArticleFragment saves in shared preferences. It asks the API for all of those articles in
 * one asynchronous request and fills a ListView through an adapter backed by the shared
 * articleList. A loading indicator stays up until the response or failure arrives, and then either
 * the list or an empty-state text is made visible. Tapping a row opens ArticleActivity with that
 * article's id, and the toolbar's up arrow acts as back.
 */
package io.github.melnofen.diymobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.melnofen.diymobile.R;
import io.github.melnofen.diymobile.adapter.CustomListAdapter;
import io.github.melnofen.diymobile.fragments.ArticleFragment;
import io.github.melnofen.diymobile.model.Article;
import io.github.melnofen.diymobile.util.ApiClient;
import io.github.melnofen.diymobile.util.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookmarkActivity extends AppCompatActivity {

    /**
     * Backing list that is shared with the adapter, so rows appear once the request fills it and
     * notifyDataSetChanged is called.
     */
    private List<Article> articleList = new ArrayList<>();

    private ListView listView;
    private CustomListAdapter adapter;
    private AVLoadingIndicatorView avi;
    private TextView emptyBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bookmark");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = (ListView) findViewById(R.id.list);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        emptyBookmark = (TextView) findViewById(R.id.empty_bookmark);

        // ArticleFragment.BOOKMARK_ID serves as both the preferences file name and the key,
        // matching where ArticleFragment writes. When nothing has been bookmarked yet, the default
        // is an empty string.
        SharedPreferences prefs = getSharedPreferences(ArticleFragment.BOOKMARK_ID, MODE_PRIVATE);
        String ids = prefs.getString(ArticleFragment.BOOKMARK_ID, "");

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The whole id string, for example "3,7,9", goes out unchanged as the single ids query
        // value.
        Call<List<Article>> call = apiService.getArticleBookmarks(ids);
        // Retrofit on Android delivers these callbacks later on the main thread. By then onCreate
        // has finished and the adapter below has been created, so touching views and the adapter
        // here is fine.
        call.enqueue(new Callback<List<Article>>() {
            @Override
            public void onResponse(Call<List<Article>> call, Response<List<Article>> response) {
                List<Article> results = response.body();
                // A missing body, such as from a non-success HTTP response, is routed to onFailure
                // with a null Throwable. That hides the spinner and shows the toast.
                if (results == null) {
                    onFailure(call, null);
                    return;
                }

                // Copies only id, title, time and image URL into fresh Article objects, so the
                // list rows only rely on those four fields.
                for (int i = 0; i < results.size(); i++) {
                    String image_url = results.get(i).getImage_url();
                    String title = results.get(i).getTitle();
                    String time = results.get(i).getTime();
                    int id = results.get(i).getId();

                    Article article = new Article();
                    article.setId(id);
                    article.setTitle(title);
                    article.setTime(time);
                    article.setImage_url(image_url);

                    // add Article to list
                    articleList.add(article);
                }
                adapter.notifyDataSetChanged();
                // The spinner hides once the articles arrive. Then either the list or the
                // empty-bookmark text becomes visible, depending on how many articles came back.
                avi.setVisibility(View.GONE);
                if(results.size() > 0){
                    listView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyBookmark.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Article>> call, Throwable t) {
                avi.setVisibility(View.GONE);
                Toast.makeText(BookmarkActivity.this, "Failed to load bookmarks.", Toast.LENGTH_LONG).show();
            }

        });

        // The adapter holds the same articleList instance that the callback appends to, which is
        // why a notify is enough to refresh it.
        adapter = new CustomListAdapter(BookmarkActivity.this, articleList);
        listView.setAdapter(adapter);

        // set OnItemClickListener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // create intent
                Intent intent = new Intent(BookmarkActivity.this, ArticleActivity.class);
                // Indexing articleList by position works because the adapter shows that same list
                // in the same order.
                intent.putExtra("id", articleList.get(position).getId());

                // start activity
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is handled like the back button. Any other item falls through
            // to the default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
