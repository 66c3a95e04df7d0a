/*
 * Receives one NewsManager.getNews outcome, always delivered on the main thread.
 */
package com.welnodor.sdk.newslib.callback;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public interface IGetNewsListener {
    void onGetNewsSuccess(List<News> newsList);

    void onGetNewsError();
}
