/*
 * getNews sends one asynchronous request for the /news path on the weather server, with page fixed
 * at 1 and the caller's count. Gson turns the response body into a NewsPage. Its data list, or an
 * error when parsing or the network fails, goes to the listener through a Handler on the main
 * looper, whatever thread NetManager calls back on. The onStart callback does nothing. Each
 * getNews call reports exactly one outcome.
 */
package com.welnodor.sdk.newslib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

import unnamed.Params;
import unnamed.ServiceParams;

/**
 * Fetches the first page of news from the news server (the weather server's address) and reports
 * it to the listener on the main thread.
 */
public class NewsManager {
    /**
     * Created on the first getInstance call; the method is synchronized so that concurrent first
     * calls share one object.
     */
    private static NewsManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NewsManager getInstance() {
        if (instance == null) {
            instance = new NewsManager();
        }
        return instance;
    }

    public void getNews(Context context, final IGetNewsListener listener, int count) {
        NetManager.getInstance().fastRequestStringAsync(context, SDKContext.getInstance().getServerUrl(),
                new ServiceParams("/news"), null, new Params().add("page", "1").add("count", String.valueOf(count)),
                new NetManager.ResultCallback<String>() {
                    @Override
                    public void onStart(Context c) {
                    }

                    @Override
                    public void onSuccess(Context c, String body) {
                        // Stays null when Gson throws JsonParseException; the stack trace is
                        // printed and the failure becomes an error below.
                        NewsPage page = null;
                        try {
                            page = new Gson().fromJson(body, NewsPage.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // A null page, or a body without a "data" key, gives a null list and so
                        // onGetNewsError; an empty list still counts as success.
                        final List<News> newsList = page == null ? null : page.data;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (newsList == null) {
                                    listener.onGetNewsError();
                                } else {
                                    listener.onGetNewsSuccess(newsList);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Context c, String body) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onGetNewsError();
                            }
                        });
                    }
                });
    }

    /**
     * Gson fills data from the body's "data" key by field name and ignores any other keys.
     */
    private static class NewsPage {
        List<News> data;
    }
}
