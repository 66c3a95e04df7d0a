/*
 * Shows either a list of news titles or one article's title and URL, both in the same layout,
 * chosen by the "news_push_form_extra" extra. In list mode it asks NewsManager for news and fills
 * a ListView with the titles. A tap on a title starts this same activity again in article mode,
 * with that item's title and URL, so each article opens as a new copy of this activity on the back
 * stack.
 */
package com.welnodor.sdk.lib.basewidget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvelix.weather.R;
import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the news; with "news_push_form_extra" set to 1 it shows the article passed in
 * "extra_news_title" and "extra_news_url" instead. A tapped news item opens its article here.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Intent intent = getIntent();
        // A missing extra reads as -1, which means list mode; only the value 1 selects article
        // mode.
        if (intent.getIntExtra("news_push_form_extra", -1) == 1) {
            findViewById(R.id.news_article).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.news_article_title)).setText(intent.getStringExtra("extra_news_title"));
            ((TextView) findViewById(R.id.news_article_url)).setText(intent.getStringExtra("extra_news_url"));
            // Returning here leaves the news list hidden and skips the news request.
            return;
        }
        final ListView listView = findViewById(R.id.news_list);
        listView.setVisibility(View.VISIBLE);
        NewsManager.getInstance().getNews(this, new IGetNewsListener() {
            @Override
            public void onGetNewsSuccess(final List<News> newsList) {
                // The titles keep the order of newsList, so a list position indexes newsList
                // directly in the click handler below.
                List<String> titles = new ArrayList<>();
                for (News news : newsList) {
                    titles.add(news.title);
                }
                listView.setAdapter(new ArrayAdapter<>(NewsActivity.this, android.R.layout.simple_list_item_1, titles));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        News news = newsList.get(position);
                        Intent article = new Intent(NewsActivity.this, NewsActivity.class);
                        article.putExtra("news_push_form_extra", 1);
                        article.putExtra("extra_news_url", news.article_url);
                        article.putExtra("extra_news_title", news.title);
                        startActivity(article);
                    }
                });
            }

            @Override
            public void onGetNewsError() {
            }
        }, 20);
    }
}
