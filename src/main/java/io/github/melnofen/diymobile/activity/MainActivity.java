/*
 * Lists articles, optionally filtered by the "category" extra. Tapping a row opens
 * ArticleActivity, and the "Bookmark" menu item opens BookmarkActivity. The list is fetched
 * asynchronously after the adapter is attached, so the screen starts empty and fills when the
 * response comes. articleList is shared: the adapter is built on it, and the click listener reads
 * it by position.
 */
package io.github.melnofen.diymobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import io.github.melnofen.diymobile.R;
import io.github.melnofen.diymobile.adapter.CustomListAdapter;
import io.github.melnofen.diymobile.model.Article;
import io.github.melnofen.diymobile.util.ApiClient;
import io.github.melnofen.diymobile.util.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Backing list of the adapter: adapter.addAll adds into it, which keeps row positions and the
     * indexes here equal. Change it only through the adapter so the list view is notified.
     */
    private List<Article> articleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ListView listView = (ListView) findViewById(R.id.list);
        final CustomListAdapter adapter = new CustomListAdapter(MainActivity.this, articleList);
        listView.setAdapter(adapter);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // With no extra, the category passed on is null.
        Call<List<Article>> call = apiService.getArticles(getIntent().getStringExtra("category"));
        call.enqueue(new Callback<List<Article>>() {
            @Override
            public void onResponse(Call<List<Article>> call, Response<List<Article>> response) {
                if (response.body() != null) {
                    // ApiClient delivers callbacks on the main looper, so the adapter can be
                    // updated here, and addAll notifies the list view of the change.
                    adapter.addAll(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Article>> call, Throwable t) {}
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ArticleActivity.class);
                // The id travels as an int extra, which ArticleActivity reads with a default of 0.
                intent.putExtra("id", articleList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Bookmark").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(MainActivity.this, BookmarkActivity.class));
                return true;
            }
        });
        // Returning true makes the menu appear.
        return true;
    }
}
