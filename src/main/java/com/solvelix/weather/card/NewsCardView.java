/*
 * Builds a card that requests news from NewsManager and shows up to eight items in a RecyclerView
 * that does not scroll. The title bar opens NewsActivity. The request starts from the constructor.
 * Its success callback picks the items, wraps them in a new NewsAdapter and attaches that adapter.
 * Each row shows a title, a formatted time and an optional cover image; tapping a row opens
 * NewsActivity for that article and sends a statistics event. NewsLayoutManager measures the list
 * itself by adding up the row heights, so unless the height is exact the list takes the height of
 * all its rows.
 */
package com.solvelix.weather.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.basewidget.NewsActivity;
import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.DateFormatUtil;
import unnamed.ImageLoader;

public class NewsCardView extends AmberCardView {
    public RecyclerView recyclerView;
    public NewsAdapter adapter;
    public LinearLayout contentLayout;

    public NewsCardView(Context context, String uniqueKey) {
        super(context, uniqueKey);
        initView();
    }

    private void initView(){
        // With this as root, the layout is attached to the card and the returned view is the card
        // itself, so later lookups search the whole inflated layout.
        View card = View.inflate(context, R.layout.common_layout_for_news_card, this);
        contentLayout = card.findViewById(R.id.card_news_content_layout);
        card.findViewById(R.id.card_news_title_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsActivity();
            }
        });


        recyclerView = card.findViewById(R.id.news_recycle_view);


        // The custom manager replaces the default sizing, so the list's height comes from its rows
        // rather than from a scrolling viewport.
        recyclerView.setLayoutManager(new NewsLayoutManager(context));

        //禁止嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);

        //设置新闻列表数据
        final IGetNewsListener newsListener = new IGetNewsListener() {
            // Each success builds a new adapter and replaces any earlier one, so only the latest
            // list is shown; a null list leaves the card unchanged.
            @Override
            public void onGetNewsSuccess(final List<News> newsList) {

                if (newsList!=null){
                    if (newsList.size() >= 0) {
                        // An empty list also reaches this line: it makes the content visible and
                        // attaches an adapter with zero rows.
                        contentLayout.setVisibility(VISIBLE);
                        if (newsList.size()<8) {
                            adapter = new NewsAdapter(context,newsList);
                            recyclerView.setAdapter(adapter);
                        }else if (newsList.size() == 8){
                                // For an eight-item list, subList(0, 8) holds every item, so this
                                // gives the same rows as the branch above.
                                List<News> newList = newsList.subList(0,8);
                            adapter = new NewsAdapter(context,newList);
                            recyclerView.setAdapter(adapter);
                        }else {
                            // More than eight: show eight consecutive items from a random start.
                            // With 12 items, nextInt(5) gives a start of 0 to 4, so the window
                            // can reach the last item, index 11.
                            Random random = new Random();
                            int randomInt = random.nextInt(newsList.size() - 7);

                            // randomInt is at most size - 8, so randomInt + 8 never passes the
                            // end; subList returns a view backed by newsList, not a copy.
                            List<News> newList = newsList.subList(randomInt,randomInt+8);
                            adapter = new NewsAdapter(context,newList);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }

            }

            // On error nothing changes: contentLayout keeps its earlier visibility and any earlier
            // adapter stays attached.
            @Override
            public void onGetNewsError() {

            }
        };
        // The library delivers its result through newsListener; the third argument is passed to
        // NewsManager as is.
        NewsManager.getInstance().getNews(context, newsListener, 3);
    }

    /**
     * Opens NewsActivity with no extras, unlike a row tap, which passes the article's URL and
     * title.
     */
    public void openNewsActivity() {
        Intent news = new Intent(context, NewsActivity.class);
        context.startActivity(news);
    }

    /**
     * Holds the list it is given by reference; for more than eight items that is a subList view of
     * the delivered list.
     */
    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
        Context context;
        List<News> newsList;

        NewsAdapter(Context context, List<News> newsList) {
            this.context = context;
            this.newsList = newsList;
        }
        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {
            bindNews(holder, position);
        }
        public NewsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_width and layout_height
            // attributes are not applied here.
            View newsItemView = View.inflate(context, R.layout.common_card_news_list_item, null);
            return new NewsViewHolder(newsItemView);
        }
        public void bindNews(NewsViewHolder itemHolder, final int position) {
            //数据已经装载完成，直接在此处通过位置访问即可
            final News news = newsList.get(position);
            // If the item is null, the row keeps whatever a recycled holder last showed.
            if (itemHolder!=null && news!=null){
                //标题
                itemHolder.titleText.setText(news.title);
                //时间
                try {
                    // The pattern is the context's date pattern followed by 24-hour hours and
                    // minutes. A failure in formatting leaves the time text unchanged.
                    SimpleDateFormat mHourMinuteFormat = new SimpleDateFormat(DateFormatUtil.getDatePattern(context) + " HH:mm", Locale.getDefault());
                    // Times 1000 gives the milliseconds Time expects. behot_time is a long, so
                    // 3,000,000 becomes 3,000,000,000 without int overflow.
                    itemHolder.timeText.setText(mHourMinuteFormat.format(new Time(news.behot_time * 1000)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //是否有封面
                String coverImageUrl = null;
                // Only the first cover image is used; a null or empty list means no cover.
                if (news.cover_image_list != null && news.cover_image_list.size() > 0) {
                    coverImageUrl = news.cover_image_list.get(0).url;
                }

                // isEmpty covers both null and "", and GONE removes the image's space from the
                // row.
                if (TextUtils.isEmpty(coverImageUrl)) {
                    itemHolder.coverImage.setVisibility(GONE);
                } else {
                    itemHolder.coverImage.setVisibility(VISIBLE);
                    ImageLoader.loadImage(context, coverImageUrl, itemHolder.coverImage);
                }
                // A new listener is set on every bind, replacing the one from the holder's
                // previous item, and it captures this position's news.
                itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsActivity.class);
                        intent.putExtra("news_push_form_extra", 1);
                        intent.putExtra("extra_news_url", news.article_url);
                        intent.putExtra("extra_news_title", news.title);
                        context.startActivity(intent);

                        Map<String, String> map = new HashMap<>();
                        map.put("from", "news_fragment");
                        // getContext() here is the enclosing card's context, since NewsAdapter is
                        // an inner class of the view.
                        StatisticalManager.getInstance().sendAllEvent(getContext(), "news_detail_open", map);
                    }
                });
            }


        }
        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return newsList==null?0:newsList.size();
        }

        /**
         * Looks up the row's child views once so that binding does not repeat findViewById.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView coverImage;
            public TextView titleText, timeText;

            NewsViewHolder(View v) {
                super(v);
                rootView = v;
                coverImage = v.findViewById(R.id.card_news_item_cover);
                titleText = v.findViewById(R.id.card_news_item_title);
                timeText = v.findViewById(R.id.card_news_item_time);
            }
        }
    }

    /**
     * A one-span vertical grid, which amounts to a single column.
     */
    class NewsLayoutManager extends GridLayoutManager {


        NewsLayoutManager(Context context) {
            super(context, 1);
            setOrientation(GridLayoutManager.VERTICAL);
        }

        /**
         * Scrolling is off in both directions. Together with nested scrolling being disabled, this
         * leaves the scrolling to the card's parent.
         */
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        /**
         * Shared scratch array: [0] is the last measured width including margins, [1] the last
         * height. It keeps old values when measureChild returns early or fails.
         */
        private int[] childSizeCache = new int[2];

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);

            int width = 0;
            int height = 0;
            //  Return correct measured width and height according to the orientation
            int childCount = getItemCount();
            int orientation = getOrientation();
            int spanCount = getSpanCount();

            //measureChild updates childSizeCache with the child's size
            for (int i = 0; i < childCount; i++) {
                // Both specs are UNSPECIFIED, so each row is measured at the size it asks for
                // rather than being limited by the list's own spec.
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
                        View.MeasureSpec.UNSPECIFIED), childSizeCache);
                // we should assume that all child at least has one row or one line
                // so we only need to account width for the first in width direction
                if (orientation == GridLayoutManager.VERTICAL) {
                    // VERTICAL scrolling, we sum the height of the first child of each row
                    if (i % spanCount == 0) {
                        // With a span count of 1, i % 1 is always 0, so every row adds its height;
                        // for example, rows of 120, 80 and 100 px give 300.
                        height = height + childSizeCache[1];
                    }
                    if (i == 0) {
                        // The width is taken from the first item only.
                        width = childSizeCache[0];
                    }
                } else {
                    // HORIZONTAL scrolling, we sum the width of the first child of each column
                    if (i % spanCount == 0) {
                        width = width + childSizeCache[0];
                    }
                    if (i == 0) {
                        height = childSizeCache[1];
                    }
                }
            }

            // Only EXACTLY replaces the computed size; AT_MOST and UNSPECIFIED keep the summed
            // values.
            if (widthMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
            }
            if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
            }

            // With no items, both dimensions stay 0.
            setMeasuredDimension(width, height);
        }

        private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                int heightSpec, int[] measuredDimension) {
            // Positions at or beyond getItemCount() leave measuredDimension unchanged.
            if (position>=getItemCount()){
                return;
            }
            try {
                // getViewForPosition gets a view from the recycler and binds it through the
                // adapter, so measuring runs bindNews for each item.
                View view = recycler.getViewForPosition(position);
                if (view!=null){
                    // The cast expects GridLayoutManager layout params; any exception, such as a
                    // failed cast, is caught below.
                    GridLayoutManager.LayoutParams p = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    // The padding is subtracted from the parent spec, and the child's own width
                    // and height params decide the final spec.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(
                            widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(
                            heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

                    view.measure(childWidthSpec, childHeightSpec);
                    // Width includes horizontal margins, height does not
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight();
                    // Returns the view to the pool so that the real layout pass can reuse it.
                    recycler.recycleView(view);
                }

            } catch (Exception e) {
                // After a failure, childSizeCache still holds the previous item's size, and the
                // caller adds that size again; if the first item fails, the values are zeros.
                e.printStackTrace();
            }

        }
    }
}
