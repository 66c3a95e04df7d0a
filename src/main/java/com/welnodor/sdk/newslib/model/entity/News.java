package com.welnodor.sdk.newslib.model.entity;

import java.util.List;

/**
 * One news item as the news page sends it; the field names are the page's keys.
 */
public class News {
    public String title;
    public String article_url;
    public long behot_time;
    public List<CoverImage> cover_image_list;

    public static class CoverImage {
        public String url;
    }
}
