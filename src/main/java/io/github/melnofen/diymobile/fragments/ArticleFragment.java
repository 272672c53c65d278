/*
 * Displays one article in full: a header image, its materials split into two columns, numbered
 * tutorial steps, and a toolbar titled with the article. The article is stored in the fragment's
 * arguments by the constructor and read back in onCreate, and onCreateView relies on it. A
 * floating button appends the article's id to a comma-separated string in shared preferences, the
 * same store BookmarkActivity reads. roundUp sizes the left material column.
 */
package io.github.melnofen.diymobile.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.github.melnofen.diymobile.R;
import io.github.melnofen.diymobile.model.Article;
import io.github.melnofen.diymobile.model.Tutorial;

import java.util.Arrays;

public class ArticleFragment extends Fragment {

    private Article article;

    /**
     * Used both as the shared preferences file name and as the key inside it. BookmarkActivity
     * reads the same pair.
     */
    public static final String BOOKMARK_ID = "BookmarkID";

    private ImageView imagePost;
    private TextView material;
    private LinearLayout materialLeft;
    private LinearLayout materialRight;
    private LinearLayout step;

    /**
     * The framework recreates fragments through this empty constructor and restores the saved
     * arguments, which is why onCreate reads the article from them.
     */
    public ArticleFragment() {

    }

    @SuppressLint("ValidFragment")
    public ArticleFragment(Article article) {
        this.article = article;
        Bundle args = new Bundle();
        args.putSerializable("article", article);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-reading from arguments instead of trusting the field keeps the article available
        // after the fragment is recreated.
        article = (Article) getArguments().getSerializable("article");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_article, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        imagePost = (ImageView) rootView.findViewById(R.id.imagePost);
        materialLeft = (LinearLayout) rootView.findViewById(R.id.materialLeft);
        materialRight = (LinearLayout) rootView.findViewById(R.id.materialRight);
        step = (LinearLayout) rootView.findViewById(R.id.step);
        // The blur drawable shows while loading and on error. Tagging requests with the activity
        // lets Picasso pause or cancel them as a group.
        Picasso.with(getActivity()).load(article.getImage_url()).placeholder(R.drawable.blur).error(R.drawable.blur).tag(getActivity()).into(imagePost);

        String[] lists = article.getMaterials();
        int listsLength = lists.length ;
        // The left column gets the extra item on odd counts. For example, 5 materials give
        // splitLength 3, so indices 0 to 2 go left and 3 to 4 go right.
        int splitLength = roundUp(listsLength,2);

        String[] left = Arrays.copyOfRange(lists, 0, splitLength);
        String[] right = Arrays.copyOfRange(lists, splitLength, listsLength);

        for (int i = 0; i < left.length; i++) {
            // Inflate the checklist item layout
            View view = inflater.inflate(R.layout.checklist_text, null);
            TextView material = (TextView) view.findViewById(R.id.material);
            material.setText(left[i]);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            materialLeft.addView(view);
        }

        for (int i = 0; i < right.length; i++) {
            // Inflate the checklist item layout
            View view = inflater.inflate(R.layout.checklist_text, null);
            TextView material = (TextView) view.findViewById(R.id.material);
            material.setText(right[i]);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            materialRight.addView(view);
        }

        // Each tutorial becomes one inflated step view, appended in list order to the step
        // container.
        for (int i = 0; i < article.getTutorials().size(); i++){
            Tutorial tutorial = article.getTutorials().get(i);
            View viewstep = inflater.inflate(R.layout.step, null);
            TextView num = (TextView) viewstep.findViewById(R.id.num_txt);
            ImageView imageStep = (ImageView) viewstep.findViewById(R.id.imageStep);
            TextView titleStep = (TextView) viewstep.findViewById(R.id.titleStep);
            TextView descriptionStep = (TextView) viewstep.findViewById(R.id.descriptionStep);

            // Step numbers shown to the user start at 1, not at the zero-based index.
            num.setText(String.valueOf(i + 1));
            Picasso.with(getActivity()).load(tutorial.getImage_url()).placeholder(R.drawable.blur).error(R.drawable.blur).tag(getActivity()).into(imageStep);
            titleStep.setText(tutorial.getTitle());
            descriptionStep.setText(tutorial.getDescriptions());
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
            viewstep.setLayoutParams(params);
            step.addView(viewstep);
        }

        // Set up toolbar
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment installs its own toolbar as the activity's action bar, so the title and up
        // arrow follow the article shown.
        activity.getSupportActionBar().setTitle(article.getTitle());

        // fab on click
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        final SharedPreferences prefs = getActivity().getSharedPreferences(BOOKMARK_ID, Context.MODE_PRIVATE);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored format is comma-separated ids. For example, "3,7" with article 9 becomes
                // "3,7,9", and the first bookmark is stored as just "9".
                String ids = prefs.getString(BOOKMARK_ID, "");
                String id = String.valueOf(article.getId());

                if (ids != "") {
                    String[] separated = ids.split(",");
                    // A duplicate id is rejected with a message and nothing is written, so each id
                    // appears at most once.
                    if (Arrays.asList(separated).contains(id)) {
                        Snackbar.make(view, "Already Bookmark Article.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return;
                    }
                }

                if (ids == "") {
                    ids = id;
                } else {
                    ids = ids + "," + id;
                }

                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                prefs.edit().putString(BOOKMARK_ID, ids).apply();

                Snackbar.make(view, "Success Bookmark Article.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation pops back like the back button, then still passes the item to the
                // default handler.
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Integer division that rounds away from zero. For 5 and 2, sign is 1 and (5+2-1)/2 = 3. For 4
     * and 2, it gives 5/2 = 2. For 0 and 2, sign is -1 and -1/2 truncates to 0, so an empty
     * materials array splits into two empty halves.
     */
    public static int roundUp(int num, int divisor) {
        int sign = (num > 0 ? 1 : -1) * (divisor > 0 ? 1 : -1);
        return sign * (StrictMath.abs(num) + StrictMath.abs(divisor) - 1) / StrictMath.abs(divisor);
    }
}
