/*
 * Turns each Article into a list_row view showing its title, time and image, reusing a recycled
 * row when the list offers one. Picasso fetches the image, and the same blur drawable shows while
 * loading and on error.
 */
package io.github.melnofen.diymobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.github.melnofen.diymobile.R;
import io.github.melnofen.diymobile.model.Article;

import java.util.List;

public class CustomListAdapter extends ArrayAdapter<Article> {

    public CustomListAdapter(Activity activity, List<Article> articleItems) {
        super(activity, R.layout.list_row, articleItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false leaves adding the row to the ListView itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        }
        Article article = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(article.getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(article.getTime());
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // Calling into() on a reused ImageView replaces its earlier request, so a recycled row
        // does not end up with the previous article's picture. The context tag groups these
        // requests for pausing or canceling.
        Picasso.with(getContext()).load(article.getImage_url()).placeholder(R.drawable.blur).error(R.drawable.blur).tag(getContext()).into(image);
        return convertView;
    }
}
