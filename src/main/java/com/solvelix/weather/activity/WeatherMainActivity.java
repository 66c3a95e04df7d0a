/*
 * Hosts the main weather screen: a scrollable stack of weather cards, a city drop-down, a side
 * drawer and a blurred background, all filled from the SDK context's city weather manager.
 * setupScreen drives start-up. It inflates the layout and wires every view before it registers the
 * city observer and loads data, because showCityWeather returns early until the card manager, city
 * name view and drawer header exist. Data reaches the screen through showCityWeather, whether it
 * comes from the cached current city, a network update, the city observer or a swipe refresh.
 * Config and unit observer callbacks only raise needsRefresh, and the redraw waits until the
 * drawer closes. The splash, the interstitial ad, the rate and feedback prompts and the back key
 * are handled around that path.
 */
package com.solvelix.weather.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.basewidget.AbsMainActivity;
import com.welnodor.sdk.lib.basewidget.NewsActivity;
import com.welnodor.sdk.lib.basewidget.ad.AdCardView;
import com.welnodor.sdk.lib.basewidget.customview.AmberTextView;
import com.welnodor.sdk.lib.basewidget.customview.BaseCustomScrollView;
import com.welnodor.sdk.lib.basewidget.customview.BaseCustomSwipeRefreshLayout;
import com.welnodor.sdk.lib.basewidget.customview.LeftDrawerHeaderView;
import com.welnodor.sdk.lib.basewidget.customview.blur.BlurredView;
import com.welnodor.sdk.lib.basewidget.otheractivity.citymanager.CityManagerActivity;
import com.welnodor.sdk.lib.basewidget.view.StartPagerView;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;
import com.solvelix.weather.R;
import com.solvelix.weather.card.AqiCardView;
import com.solvelix.weather.card.CurrentCardView;
import com.solvelix.weather.card.CurrentDetailCardView;
import com.solvelix.weather.card.DailyCardView;
import com.solvelix.weather.card.ForecastCompareCardView;
import com.solvelix.weather.card.HourlyCardView;
import com.solvelix.weather.card.NewsCardView;
import com.solvelix.weather.card.RadarCardView;
import com.solvelix.weather.card.WeatherWarningCardView;
import com.solvelix.weather.card.WindCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.AdListener;
import unnamed.AppRateHelper;
import unnamed.BuildFlags;
import unnamed.CardManager;
import unnamed.CityWeather;
import unnamed.CityWeatherObserver;
import unnamed.DateFormatUtil;
import unnamed.DayTimeUtil;
import unnamed.DailyWeatherAdapter;
import unnamed.DeviceStateUtil;
import unnamed.DrawerStyler;
import unnamed.FeedbackDialog;
import unnamed.GuidePreferences;
import unnamed.InterstitialAdLoader;
import unnamed.NetworkUtil;
import unnamed.RateDialogs;
import unnamed.RateManager;
import unnamed.RegionHelper;
import unnamed.ShareHelper;
import unnamed.ToastHelper;
import unnamed.WeatherIconResolver;
import unnamed.WeatherResultListener;
import unnamed.WeatherUpdater;
import unnamed.WidgetConfig;
import unnamed.WidgetUpdater;
import unnamed.AbTestUtil;

/**
 * The activity implements the config, unit and rate callbacks itself, so the drawer header can
 * register this instance as its observer and the rate manager can call back into it.
 */
public class WeatherMainActivity extends AbsMainActivity
        implements ViewTreeObserver.OnScrollChangedListener, SDKConfigManager.ConfigObserver, WeatherDataUnitManager.UnitObserver, RateDialogs.Callback {
    /**
     * Assigned in onCreate with this activity as its callback. The drawer setup and
     * maybeShowRateDialog check it for null, so a call that comes before the assignment skips the
     * rate logic.
     */
    protected RateManager rateManager;
    private long startInterstitialTimeMs = 10000L;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public FrameLayout loadingView;
    public LinearLayout contentLayout;
    public LinearLayout errorLayout;
    public AmberTextView errorText;
    public BaseCustomScrollView scrollView;
    public BaseCustomSwipeRefreshLayout swipeRefresh;
    public PopupWindow cityPopup;
    private DailyWeatherAdapter cityAdapter;
    public TextView cityNameText;
    private CardManager cardManager;
    private LinearLayout cardContainer;
    public BlurredView blurredView;
    /**
     * Read by the interstitial's onAdLoaded, so a loaded ad is shown only while the activity is in
     * the foreground.
     */
    public boolean resumed = true; // false while the activity is paused
    private WeatherIconResolver blurImageProvider;
    /**
     * Starts as an empty list, so the city adapter built in setupCitySwitcher has a list before
     * any data arrives. It is replaced in loadCityWeathers, loadCurrentWeather and
     * showCityWeather. The anonymous listeners read this field when they run, so they always index
     * the latest list.
     */
    public List<CityWeather> cityWeathers = new ArrayList<>();
    /**
     * The last city shown. It stays null until data loads; while it is null,
     * updateBlurredBackground uses the default image and refreshIfNeeded does nothing.
     */
    private CityWeather currentCityWeather = null;
    private LeftDrawerHeaderView drawerHeader;
    private CityWeatherObserver cityObserver;
    private CurrentDetailCardView currentDetailCard;
    public CurrentCardView currentCard;
    private ForecastCompareCardView forecastCompareCard;

    private StartPagerView startPager;
    private WindCardView windCard;
    public RelativeLayout splashLayout;
    public LottieAnimationView splashAnimation;
    /**
     * Limits maybeShowRateDialog to one automatic prompt per activity instance. hideSplash can run
     * twice: once after the ad closes and once when the splash animation ends.
     */
    private boolean rateDialogShown = false;
    /**
     * Set by onSplashFinished or hideSplash. While it is false, the back key finishes the activity
     * instead of closing other UI.
     */
    private boolean splashFinished = false;


    private RelativeLayout guideLayout;
    private ImageView guideCloseButton;
    /**
     * One map is reused for statistics events. It is cleared before it is filled, so no key from
     * an earlier event carries into the next one.
     */
    public Map<String, String> eventParams = new HashMap<String, String>(8);
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity. It carries the drawer-close delay and the scroll-hint runnables.
     */
    private Handler delayHandler = new Handler();
    public boolean drawerOpened = false;
    /**
     * Raised by the config and unit callbacks and consumed once in onDrawerClosed, so several
     * changes in a row cause a single redraw.
     */
    private boolean needsRefresh = false;
    public StatisticalManager statsManager = StatisticalManager.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rate manager gets this activity as its callback so rate events come back to
        // hideRateEntry and related overrides.
        rateManager = new RateManager();
        rateManager.setCallback(this);
    }

    @Override
    public void setupScreen(boolean shouldPlayInAppHKGuide) {
        // Views are built in every case. The guide overlay, the splash and the splash interstitial
        // are set up only when the in-app guide is not to be played, so splashLayout stays null
        // otherwise.
        loadStartInterstitialTime();
        setupViews();
        if (!shouldPlayInAppHKGuide) {
            setupGuideOverlay();
            setupSplash();
            showInterstitialAd();
        }
        // Runs after setupViews. That order lets trackOpenEvent still see the news push extra as 1
        // before this handler resets it to -1.
        handleNewsPushIntent(getIntent());
    }

    @Override
    public void onSplashFinished() {
        splashFinished = true;
    }

    private void loadStartInterstitialTime() {
        startInterstitialTimeMs = WidgetConfig.getInstance(activityContext)
                .getAdStartInterstitialTime(activityContext);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A news push can also reach an activity that already exists; the same handler opens the
        // article then.
        handleNewsPushIntent(intent);
    }

    /**
     * Forwards the title and URL extras to NewsActivity only when the push extra equals 1. If the
     * extra is absent it defaults to -1, and nothing opens.
     */
    private void handleNewsPushIntent(Intent intent) {
        int isFromNewsPush = intent.getIntExtra("news_push_form_extra", -1);
        if (isFromNewsPush == 1) {
            Intent newsIntent = new Intent(this.activityContext, NewsActivity.class);
            newsIntent.putExtra("news_push_form_extra", 1);
            newsIntent.putExtra("extra_news_title", intent.getStringExtra("extra_news_title"));
            newsIntent.putExtra("extra_news_url", intent.getStringExtra("extra_news_url"));
            this.activityContext.startActivity(newsIntent);
            // Resetting the extra to -1 on the same intent stops the article from opening a second
            // time if this intent is handled again.
            intent.putExtra("news_push_form_extra", -1);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (windCard != null) {
            // Rotation runs only while the activity is in the foreground and stops in onPause.
            // windCard is null until setupCards has run, hence the check.
            windCard.startRotation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (windCard != null) {
            windCard.stopRotation();
        }
    }

    private void setupReservedEmpty() {
    }

    /**
     * Restores the status and navigation bars after the splash by clearing the system UI flags
     * with SYSTEM_UI_FLAG_VISIBLE, then passes colour 0 to the status bar helper.
     */
    public void showSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        DateFormatUtil.setStatusBarColor(this, 0);
    }

    private void setupViews() {
        // setContentView must come first, because every later findViewById depends on it.
        // setupComponents runs before registerCityObserver and loadCityWeathers because their
        // paths reach showCityWeather and loadingView, which are only ready after it.
        setContentView(R.layout.activity_weather_main);
        startPager = findViewById(R.id.start_pager);
        setupReservedEmpty();
        setupComponents();
        registerCityObserver();
        loadCityWeathers();
        trackOpenEvent();
    }

    private void showInterstitialAd() {
        new InterstitialAdLoader(this,
                getString(R.string.ad_app_id),
                getString(R.string.ad_splash_interstitial_placement_id),
                new AdListener() {
                    @Override
                    public void onAdLoaded(AmberInterstitialAd ad) {
                        // The ad is shown only while the splash is still up and the activity is
                        // resumed. An ad that loads after the splash has gone is not shown.
                        if (splashLayout.getVisibility() == View.VISIBLE && resumed) {
                            ad.showAd();
                        }
                    }

                    @Override
                    public void onAdClosed(AmberInterstitialAd ad) {
                        // Hides the splash 400 ms after the ad closes, posted on the handler
                        // field. hideSplash also runs when the splash animation ends; the second
                        // call only hides a view that is already gone, and the rate prompt has its
                        // own guard.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                hideSplash();
                            }
                        }, 400);
                    }

                    @Override
                    public void onAdFailed(String error) {
                    }

                    @Override
                    public void onAdClicked(AmberInterstitialAd ad) {
                    }

                    @Override
                    public void onAdShown(AmberInterstitialAd ad) {
                    }

                    @Override
                    public void onAdDismissed(AmberInterstitialAd ad) {

                    }
                }).load();
    }

    private void setupGuideOverlay() {
        guideLayout = findViewById(R.id.rl_guide);
        guideCloseButton = findViewById(R.id.iv_close_guide);
        guideCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuideOverlay();
            }
        });
    }

    public void hideGuideOverlay() {
        this.guideLayout.setVisibility(View.GONE);
        this.guideCloseButton.setVisibility(View.GONE);
    }

    /**
     * Sends one open event. Its form value is "force_notification" when the open-from extra is 1
     * and "default" otherwise. "from_news_push" replaces either one when the news push extra is 1,
     * so with both extras at 1 the form is from_news_push.
     */
    private void trackOpenEvent() {
        Intent launchIntent = this.getIntent();
        boolean isFromForceNotification = launchIntent
                .getIntExtra("weather_main_activity_open_from_extra", 0) == 1;
        String form = isFromForceNotification ? "force_notification"
                : "default";
        int isFromNewsPush = launchIntent.getIntExtra("news_push_form_extra",
                -1);
        if (isFromNewsPush == 1) { // 1: NewsPush
            form = "from_news_push";
        }
        eventParams.clear();
        eventParams.put("form", form);
        statsManager.sendAllEvent(activityContext, "FragmentManagerActivity",
                eventParams);

    }

    private void setupComponents() {
        // setupSwipeRefresh attaches a scroll listener that uses blurredView, which is only
        // assigned in setupBlurredView. That works because the listener runs only on a scroll.
        // DrawerStyler comes last because drawerLayout is assigned in setupDrawer.
        setupCitySwitcher();
        setupSwipeRefresh();
        setupDrawer();
        setupContentViews();
        setupBlurredView();
        DrawerStyler.style(this, drawerLayout);
    }

    private void setupSplash() {
        splashLayout = findViewById(R.id.rl_ad_splash);
        splashLayout.setVisibility(View.VISIBLE);
        // The empty click listener makes the splash take every tap, so taps do not fall through to
        // the content underneath.
        splashLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        splashAnimation = findViewById(R.id.view_splash_view);
        splashAnimation.setVisibility(View.VISIBLE);
        splashAnimation.playAnimation();
        // When the animation ends, the splash is hidden and the system bars are restored, whether
        // or not an ad was shown.
        splashAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                splashAnimation.setVisibility(View.GONE);
                hideSplash();
                showSystemUi();
            }
        });
    }

    public void hideSplash() {
        // Marks the splash as finished on both the ad path and the animation path, then offers the
        // rate dialog; maybeShowRateDialog's own checks decide whether it appears.
        splashFinished = true;
        if (splashLayout.getVisibility() != View.GONE) {
            splashLayout.setVisibility(View.GONE);
        }
        maybeShowRateDialog(this);
    }


    private void setupBlurredView() {
        blurredView = findViewById(R.id.blurredView);
        blurImageProvider = new WeatherIconResolver(this.activityContext);
        // currentCityWeather is still null at this point because loadCityWeathers runs after
        // setupComponents. So this first call sets the default image with tint 60.
        updateBlurredBackground();
    }

    private void setupContentViews() {
        loadingView = findViewById(R.id.frameLayout_loadingView);
        contentLayout = findViewById(R.id.linearLayout_content);
        errorLayout = findViewById(R.id.linearLayout_error);
        errorText = findViewById(R.id.textView_errorMsg);
        View retryBtn = findViewById(R.id.btn_retry);
        // Retry hides the error, shows the content again and repeats the network load. Another
        // failure brings the error layout back.
        retryBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                loadCurrentWeather();
            }
        });
    }

    private void registerCityObserver() {
        cityObserver = new CityWeatherObserver() {
            @Override
            public void onCityCommand(Context context, List<CityWeather> cityWeathers, int command, CityWeather cityWeather) {
                // Command 1 shows the loading view, forces an update of the given city and then
                // makes the result current. Command 2 redraws with the manager's current city.
                // Other command values do nothing.
                if (1 == command) {
                    loadingView.setVisibility(View.VISIBLE);
                    SDKContext.getInstance().getCityWeatherManager().updateCityWeather(cityWeather, true,
                            new WeatherResultListener<CityWeather>() {
                                @Override
                                public void onResult(Context context, int result, final CityWeather cityWeather, Bundle extra) {
                                    SDKContext.getInstance().getCityWeatherManager().setCurrentCityWeather(cityWeather, null);
                                }
                            });
                } else if (2 == command) {
                    showCityWeather(cityWeathers, SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync());
                }
            }

            @Override
            public void onCitiesUpdated(Context context, List<CityWeather> cityWeathers, int flag, int currentIndex,
                                        CityWeather currentCityWeather) {
                // A null current city is ignored; otherwise the redraw happens only when
                // isCurrent() is true.
                if (currentCityWeather != null && currentCityWeather.isCurrent()) {
                    showCityWeather(cityWeathers, currentCityWeather);
                }
            }

            @Override
            public boolean canSwitchCity(Context context, CityWeather initiatedBy) {
                return true;
            }

            @Override
            public void onCityRemoved(Context context, List<CityWeather> cityWeathers, int removedIndex, CityWeather removed) {

            }
        };
        SDKContext.getInstance().getCityWeatherManager().registerCityWeatherObserver(activityContext, cityObserver);
    }

    private void loadCityWeathers() {
        // Cached data is used only when there is at least one city and the current city has
        // weather data. Otherwise the method falls through to a network load; for example, one
        // city with hasData false leads to loadCurrentWeather.
        cityWeathers = SDKContext.getInstance().getCityWeatherManager().getAllCityWeathersSync();
        CityWeather mCityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        this.currentCityWeather = mCityWeather;
        if (cityWeathers != null && cityWeathers.size() > 0 && mCityWeather != null && mCityWeather.weatherData.hasData) {
            loadingView.setVisibility(View.GONE);
            showCityWeather(cityWeathers, mCityWeather);
            return;
        }
        loadCurrentWeather();
    }

    private void setupCitySwitcher() {
        findViewById(R.id.imageView_menu).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        LinearLayout cityNameLayout = findViewById(R.id.linearLayout_city);
        cityNameText = findViewById(R.id.textView_cityName);
        cityNameLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The popup is created later in this same method, so it exists by the time a click
                // can arrive.
                if (cityPopup != null) {
                    cityPopup.showAsDropDown(cityNameText);

                }
            }
        });
        cityNameText.setText(R.string.loading_city);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activityContext)
                .inflate(R.layout.popup_city_list, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext,
                RecyclerView.VERTICAL, false));
        // The adapter starts with the current cityWeathers list, usually still empty.
        // showCityWeather later passes it the loaded list through setForecastList.
        cityAdapter = new DailyWeatherAdapter(activityContext, cityWeathers);
        recyclerView.setAdapter(cityAdapter);
        recyclerView.addItemDecoration(cityAdapter.getDecoration());
        if (cityPopup == null) {
            // The popup is focusable, with a transparent background and outside touch enabled, so
            // a tap outside it dismisses it.
            cityPopup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cityPopup.setContentView(recyclerView);
            cityPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cityPopup.setOutsideTouchable(true);

        }


        cityAdapter.setOnItemClickListener(new DailyWeatherAdapter.DailyItemClickListener() {
            public void onItemClick(View view, int position) {
                // The item after the last city opens the city manager
                if (position == cityWeathers.size()) {
                    openActivityForResult(CityManagerActivity.class, REQUEST_CITY_MANAGER);
                } else {
                    // Only makes the picked city current; this listener does not call
                    // showCityWeather itself. With three cities, positions 0 to 2 pick a city and
                    // position 3 opens the manager, and the popup closes in both cases.
                    SDKContext.getInstance().getCityWeatherManager().setCurrentCityWeatherSync(cityWeathers.get(position));
                }

                cityPopup.dismiss();
            }
        });

        findViewById(R.id.imageView_manage).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openActivityForResult(CityManagerActivity.class, REQUEST_CITY_MANAGER);
            }
        });

        ImageView shareView = findViewById(R.id.imageView_share);
        // BuildFlags.hideShare only changes the icon's visibility; the click listener is attached
        // either way.
        if (BuildFlags.hideShare) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
        shareView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ShareHelper.create(WeatherMainActivity.this).shareApp(WeatherMainActivity.this);
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefresh = findViewById(R.id.refreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull forces an update of the current city, and on success that city is set as
                // current again. The spinner stops on every result, including failures.
                SDKContext.getInstance().getCityWeatherManager().updateCurrentCityWeather(true,
                        new WeatherResultListener<CityWeather>() {
                            public void onResult(Context context, int result, CityWeather cityWeather, Bundle extra) {
                                if (result == CityWeatherManager.RESULT_SUCCESS) {
                                    SDKContext.getInstance().getCityWeatherManager().setCurrentCityWeatherSync(cityWeather);
                                }

                                swipeRefresh.setRefreshing(false);
                            }
                        });
            }
        });
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int l, int t, int oldl, int oldt) {
                // Blur grows with the scroll offset, scaled by the current card's data height plus
                // 500, using integer maths. With data height 1000 and t of 750, the level is
                // 750*100/1500 = 50. With t of 3000 it is 200, so the value is not capped here.
                blurredView.setBlurredLevel(t * 100 / (currentCard.getDataHeight() + 500));
            }
        });
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        cardContainer = findViewById(R.id.cardContainer);
        // The card manager fills cardContainer. setupCards removes existing cards before adding
        // the fixed set.
        cardManager = new CardManager(this.activityContext, cardContainer);
        setupCards();
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Set on any slide, whether the drawer is opening or closing.
                drawerOpened = true;
                Log.i("MainDrawer", "onDrawerSlide: ");
            }

            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Config and unit changes made while the drawer was open are applied here, once,
                // after it closes.
                if (needsRefresh) {
                    needsRefresh = false;
                    refreshIfNeeded();
                }
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        });

        navigationView = findViewById(R.id.navigationView);
        drawerHeader = new LeftDrawerHeaderView(activityContext) {
            public List<CityWeather> getAllCityWeathers() {
                return cityWeathers;
            }

            @Override
            public int getLeftTopAppTextBack() {
                // Picks one of four header backgrounds at random, index 0 to 3, each time the
                // header asks for one.
                Random random = new Random();
                int index = random.nextInt(4);
                int[] backgroundRes = new int[]{R.mipmap.left_top_app_bg_1
                        , R.mipmap.left_top_app_bg_2
                        , R.mipmap.left_top_app_bg_3
                        , R.mipmap.left_top_app_bg_4
                };
                return backgroundRes[index];
            }

            @Override
            public int getLeftIconTintColor() {
                return 0;
            }
        };
        // Registers this activity as both config observer and unit observer, which is how the
        // callbacks below raise needsRefresh. onDestroy unregisters them.
        drawerHeader.registerObservers(this, this);
        drawerHeader.setDrawerOnClickListener(new LeftDrawerHeaderView.DrawerListener() {
            @Override
            public void onLinkClick() {
                // An ActivityNotFoundException from the privacy dialog is caught and printed, so
                // the screen keeps running when no activity can handle it.
                try {
                    PrivacyManager.getInstance().showDescOfPrivacyDialog(WeatherMainActivity.this, null);
                } catch (ActivityNotFoundException ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onAddCityClick() {
                // Opens the city manager through RegionHelper with the fixed region code "US".
                RegionHelper.openCityManager(WeatherMainActivity.this, "US");
            }

            @Override
            public void onFeedbackClick() {
                // This builder gets a fixed package string, while onStart passes getPackageName().
                FeedbackDialog.Builder builder = new FeedbackDialog.Builder("com.solvelix.weather.pro",
                        getString(org.litepal.R.string.app_name));
                FeedbackDialog dialog = builder.setEmail("feedback@mail.example")
                        .setIcon(R.drawable.ic_app_logo).setCancelable(true).build();
                dialog.show(getSupportFragmentManager(), "custom-dialog");
            }

            // Opens the city manager once the drawer has had time to close.
            public void onManageCitiesClick() {
                // The manager opens after the 300 ms delay in runAfterDrawerClose.
                runAfterDrawerClose(new Runnable() {
                    public void run() {
                        openActivityForResult(CityManagerActivity.class, REQUEST_CITY_MANAGER);
                    }
                });

            }

            // Refreshes the location city's weather.
            public void onMyLocationClick() {
                refreshLocationWeather("location_left_drawer");
            }

            public void onShareClick() {
                ShareHelper.create(WeatherMainActivity.this).shareApp(WeatherMainActivity.this);
            }

            public void onCityClick(final int cityIndex) {
                // cityIndex is looked up in cityWeathers when the runnable runs, 300 ms later, so
                // it indexes whatever list the field holds at that moment.
                runAfterDrawerClose(new Runnable() {
                    public void run() {
                        SDKContext.getInstance().getCityWeatherManager().setCurrentCityWeatherSync(cityWeathers.get(cityIndex));
                    }
                });

            }
        });
        navigationView.addHeaderView(drawerHeader);

        // The rate entry in the drawer header starts hidden when this check returns false;
        // hideRateEntry(true) also hides it later.
        if (rateManager != null && !rateManager.isNotRated(this)) {
            drawerHeader.rateRow.setVisibility(View.GONE);
        }
        // Tapping the row shows the rate dialog with source "setting". Unlike maybeShowRateDialog,
        // this path has no once-per-instance flag.
        drawerHeader.rateRow.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (rateManager != null) {
                    rateManager.showRateDialog(WeatherMainActivity.this, "setting");
                }
            }
        });
    }


    private void setupCards() {
        // Clears earlier cards so a repeated call does not add duplicates.
        cardManager.removeAllCards();
        currentCard = new CurrentCardView(activityContext, getString(R.string.card_title_current),
                this);
        currentDetailCard = new CurrentDetailCardView(activityContext, getString(R.string.card_title_current_detail));
        forecastCompareCard = new ForecastCompareCardView(activityContext, getString(R.string.card_title_forecast_compare));
        DailyCardView dailyCard = new DailyCardView(activityContext, getString(R.string.card_title_daily));
        HourlyCardView hourlyCard = new HourlyCardView(activityContext, getString(R.string.card_title_hourly));
        windCard = new WindCardView(activityContext, getString(R.string.card_title_wind));
        AqiCardView aqiCard = new AqiCardView(activityContext, getString(R.string.card_title_aqi));
        RadarCardView radarCard = null;
        try {
            // The radar card exists only above KITKAT (API 19). If its constructor throws,
            // radarCard stays null and the card is skipped below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                radarCard = new RadarCardView(activityContext, getString(R.string.card_title_radar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewsCardView newsCard = new NewsCardView(activityContext, getString(R.string.card_title_news));

        // Card order is current, the optional warning, detail, ad, forecast compare, hourly,
        // daily, wind, AQI, ad, the optional radar, and news.
        cardManager.addCard(currentCard);
        Log.e("MainCards","abTestIsB: "+ AbTestUtil.isGroupB(activityContext));
        // Weather warning card only outside the B group of the A/B test
        if (!AbTestUtil.isGroupB(activityContext)) {
            cardManager.addCard(new WeatherWarningCardView(activityContext, "weather warning"));
        }
        cardManager.addCard(currentDetailCard);
        cardManager.addCard(new AdCardView(activityContext, "ad card1", this));
        cardManager.addCard(forecastCompareCard);
        cardManager.addCard(hourlyCard);
        cardManager.addCard(dailyCard);
        cardManager.addCard(windCard);
        cardManager.addCard(aqiCard);
        cardManager.addCard(new AdCardView(activityContext, "ad card2", this));
        if (radarCard != null) {
            cardManager.addCard(radarCard);
        }
        cardManager.addCard(newsCard);

        // measure(0, 0) passes a 0 spec, which is UNSPECIFIED with size 0, so each card reports
        // its natural height for the formula below.
        currentDetailCard.measure(0, 0);
        currentCard.measure(0, 0);
        forecastCompareCard.measure(0, 0);
        // The current card's height is data height plus screen height, minus 56 dp, the status bar
        // and the measured heights of the current, detail and compare cards. Example: screen 2000,
        // 56 dp as 168, status bar 72, data height 600, measured heights 700, 400 and 300 give
        // 600+2000-168-72-700-400-300 = 960.
        currentCard.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                currentCard.getDataHeight() +
                        DateFormatUtil.getScreenHeight(activityContext) - DateFormatUtil.dpToPx(activityContext, 56f)
                        - DateFormatUtil.getStatusBarHeight(activityContext) - currentCard.getMeasuredHeight()
                        - currentDetailCard.getMeasuredHeight() - forecastCompareCard.getMeasuredHeight()
        ));
    }

    @Override
    public void onScrollChanged() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the splash is gone, each focus change shows the system UI again. While splashLayout
        // is null or visible, nothing happens.
        if (splashLayout != null && splashLayout.getVisibility() != View.VISIBLE) {
            showSystemUi();
        }
    }

    private void updateBlurredBackground() {
        // The provider is null until setupBlurredView, so earlier calls do nothing. The weather
        // image is used only for a valid city that has data; it is chosen from the current weather
        // code, as a string, and from whether it is day.
        if (blurImageProvider == null) return;
        if (currentCityWeather != null && currentCityWeather.cityInfo != null
                && currentCityWeather.cityInfo.isValid() && currentCityWeather.weatherData.hasData) {
            boolean isDay = DayTimeUtil.isDay(activityContext, currentCityWeather.weatherData);
            blurredView.setBlurredImg(blurImageProvider.getIconDrawable(String.valueOf(currentCityWeather.weatherData.current.weatherCode), isDay));
            // Day backgrounds get a lighter black tint (35) than night ones (60), as on the detail
            // screens. The fallback image also uses 60.
            int alpha = isDay ? 35 : 60;
            blurredView.setBlackTint(alpha);
        } else {
            blurredView.setBlurredImg(blurImageProvider.getDefaultIconDrawable());
            blurredView.setBlackTint(60);
        }
    }

    /**
     * One entry point for the city manager from the popup, the toolbar and the drawer. All of them
     * use REQUEST_CITY_MANAGER, so onActivityResult handles them the same way.
     */
    public void openActivityForResult(Class<?> activity, int requestCode) {
        this.startActivityForResult(new Intent(this.activityContext, activity), requestCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counts this start, then asks AppRateHelper with the values 7 and 3. If it agrees, the
        // feedback dialog is shown. This runs on every onStart, including returns from other
        // activities.
        AppRateHelper.countLaunch(this);
        if (AppRateHelper.shouldPrompt(this, 7, 3)) {
            FeedbackDialog.Builder builder = new FeedbackDialog.Builder(
                    this.getPackageName(),
                    this.getString(org.litepal.R.string.app_name));
            FeedbackDialog dialog = builder.setEmail("feedback@mail.example")
                    .setIcon(R.drawable.ic_app_logo).setCancelable(true).build();
            dialog.show(getSupportFragmentManager(), "custom-dialog");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only RESULT_OK results are routed; any other result code, including one from the rate
        // flow, is dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY_MANAGER:
                    handleCityManagerResult(result);
                    break;
                case RateManager.REQUEST_RATE:
                    rateManager.onRateResult(this, requestCode, resultCode);
                    break;
            }
        }
    }

    @Override
    public String getAdAppId() {
        return this.getResources().getString(R.string.ad_app_id);
    }

    @Override
    public String getExitAdPlacementId() {
        return this.getResources().getString(
                R.string.ad_exit_placement_id);
    }

    @Override
    public boolean isFirstOpen() {
        // True only when the open count is exactly 1.
        return AppUseInfo.getInstance(activityContext)
                .getOpenCount(activityContext) == 1;
    }

    @Override
    public void hideRateEntry(boolean hide) {
        // Can only hide the row; passing false leaves it unchanged.
        if (hide) {
            drawerHeader.rateRow.setVisibility(View.GONE);
        }
    }

    private static final int REQUEST_CITY_MANAGER = 10003;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (drawerHeader != null) {
            drawerHeader.unregisterObservers(this, this);
        }
        // Removes the observer added in registerCityObserver, so city callbacks stop reaching this
        // destroyed activity's views.
        SDKContext.getInstance().getCityWeatherManager().unregisterCityWeatherObserver(activityContext, cityObserver);
    }

    /**
     * Each config and unit callback here only raises needsRefresh. The redraw waits until the
     * drawer next closes.
     */
    public void onUpdateIntervalChanged(Context context, long timestampMillis) {
        needsRefresh = true;
    }

    public void onAutoUpdated(Context context, long timestampMillis) {
        needsRefresh = true;
    }

    public void onTemperatureUnitChanged(Context context, String unit, int timestamp) {
        needsRefresh = true;
    }

    public void onPressureUnitChanged(Context context, String unit, int timestamp) {
        needsRefresh = true;
    }

    public void onSpeedUnitChanged(Context context, String unit, int timestamp) {
        needsRefresh = true;
    }

    public void onTimeFormatChanged(Context context, String unit, int timestamp) {
        needsRefresh = true;
    }

    public void onDistanceUnitChanged(Context context, String unit, int timestamp) {
        needsRefresh = true;
    }

    public void onPrecipitationUnitChanged(Context context, String unit, int timestamp) {
        needsRefresh = true;
    }

    private void refreshIfNeeded() {
        // Redraws the cached current city with no network request. The loading view shown here is
        // hidden again inside showCityWeather. Does nothing before a city with data has loaded.
        if (cityWeathers != null && currentCityWeather != null && currentCityWeather.cityInfo.isValid() && currentCityWeather.weatherData.hasData) {
            loadingView.setVisibility(View.VISIBLE);
            showCityWeather(cityWeathers, currentCityWeather);
        }
    }

    private void handleCityManagerResult(Intent intent) {
        // Location weather is refreshed only when the city manager returned
        // EXTRA_USE_LOCATION_CITY as true. A null intent is ignored.
        if (intent != null && intent.getBooleanExtra(CityManagerActivity.EXTRA_USE_LOCATION_CITY, false)) {
            refreshLocationWeather("location_manage");
        }
    }

    public void refreshLocationWeather(final String source) {
        // The loading view appears at once, and the work runs after the 300 ms drawer-close delay.
        loadingView.setVisibility(View.VISIBLE);
        runAfterDrawerClose(new Runnable() {
            public void run() {
                CityWeatherManager manager = SDKContext.getInstance().getCityWeatherManager();
                CityWeather cityWeather = manager.getLocationCityWeatherSync();
                // The location city becomes the current city only when isCurrent() is false; the
                // weather update is requested either way.
                if (!cityWeather.isCurrent()) {
                    manager.setCurrentCityWeatherSync(cityWeather);
                }
                // The source tag, such as "location_left_drawer" or "location_manage", is passed
                // to WeatherUpdater unchanged. On success, this callback leaves the loading view
                // as it is.
                new WeatherUpdater()
                        .requestWeatherUpdate(source, new WeatherUpdater.WeatherCallback() {
                            public void onWeatherResult(Context context, int result, CityWeather cityWeather, Bundle extra) {
                                // Any result other than -1 hides the loading view and shows a
                                // toast.
                                if (result != CityWeatherManager.RESULT_SUCCESS) {
                                    loadingView.setVisibility(View.GONE);
                                    ToastHelper.showToast(activityContext, R.string.location_update_failed);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Shows the given city weather in the cards and updates the city name,
     * the drawer, the city list and the blurred background.
     */
    public void showCityWeather(List<CityWeather> cityWeathers, CityWeather cityWeather) {
        // These guards let a call that arrives before setup, or with no data, return quietly.
        // cityAdapter is set in setupCitySwitcher before drawerHeader is set, so passing the
        // drawerHeader check means the adapter exists too.
        if (cardManager == null) return;
        if (cityNameText == null) return;
        if (drawerHeader == null) return;
        if (cityWeather == null) return;
        if (cityWeathers == null) return;

        loadingView.setVisibility(View.GONE);
        cardManager.bindAll(cityWeather);
        cityNameText.setText(cityWeather.cityInfo.name);
        // Stored after binding, so later redraws and index lookups by the listeners use this list.
        this.cityWeathers = cityWeathers;
        this.currentCityWeather = cityWeather;
        drawerHeader.updateCityWeathers(this.cityWeathers);
        cityAdapter.setForecastList(this.cityWeathers);
        updateBlurredBackground();

        // The scroll hint plays only on the first app open, and only once, because the flag is
        // saved before the hint plays.
        if (AppUseInfo.getInstance(activityContext)
                .getOpenCount(activityContext) == 1
                && !GuidePreferences.isFirstGuideShown(activityContext)) {
            GuidePreferences.setFirstGuideShown(activityContext, true);
            playScrollHint();
        }
        // Widgets are refreshed after every redraw that gets past the guards.
        WidgetUpdater.updateIfPlaced(activityContext);
    }


    public void loadCurrentWeather() {
        SDKContext.getInstance().getCityWeatherManager().updateCurrentCityWeather(true,
                new WeatherResultListener<CityWeather>() {
                    public void onResult(Context context, int result, CityWeather cityWeather, Bundle extra) {
                        // On success, the list and the current city are read back from the manager
                        // rather than taken from the callback argument, and then redrawn.
                        if (result == CityWeatherManager.RESULT_SUCCESS) {
                            cityWeathers = SDKContext.getInstance().getCityWeatherManager().getAllCityWeathersSync();
                            currentCityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
                            loadingView.setVisibility(View.GONE);
                            showCityWeather(cityWeathers, currentCityWeather);
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // The error layout replaces the content until the retry button is pressed.
                        errorLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        // Result 1 shows one of two messages depending on isNetworkAvailable, and
                        // 1025 has its own message. Any other failure code keeps whatever text is
                        // already there.
                        if (result == CityWeatherManager.RESULT_FAILED) {
                            if (!NetworkUtil.isNetworkAvailable(activityContext)) {
                                errorText.setText(getString(R.string.error_no_network));
                            } else {
                                errorText.setText(getString(R.string.error_load_failed));
                            }
                        } else if (result == CityWeatherManager.RESULT_NO_LOCATION) {
                            errorText.setText(getString(R.string.error_location_failed));
                        }
                    }
                });
    }

    public void runAfterDrawerClose(Runnable action) {
        // Closes the drawer when it exists and always posts the action 300 ms later, even with no
        // drawer. The delay is fixed; it does not wait for the close to finish.
        if (drawerLayout != null && navigationView != null) {
            drawerLayout.closeDrawer(this.navigationView);
        }
        delayHandler.postDelayed(action, 300L);
    }


    // Scrolls the cards down and back up once to hint that the page scrolls
    public void playScrollHint() {
        if (scrollView != null) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The downward scroll by 1500 starts at 1000 ms, lasts 1500 ms and so ends at
                    // 2500 ms. The upward scroll starts at 2550 ms, 50 ms later, so the two do not
                    // overlap.
                    scrollView.startScrollBy(0, 1500, 1500);
                }
            }, 1000L);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.startScrollBy(0, -1500, 1500);
                }
            }, 2550L);
        }
    }

    public final void maybeShowRateDialog(Activity activity) {
        // Every condition must hold: a rate manager exists, the app has at least 3 opens, the
        // audio mode is 0, the app is not yet rated, the activity is not finishing, and no prompt
        // was shown in this instance.
        if (rateManager != null
                && AppUseInfo.getInstance(activityContext)
                .getOpenCount(activityContext) >= 3
                && DeviceStateUtil.getAudioMode(activityContext) == 0
                && rateManager.isNotRated(activityContext)
                && !activity.isFinishing()
                && !rateDialogShown) {
            // isDestroyed is checked only above JELLY_BEAN_MR1; at or below that level, the dialog
            // is shown on the other checks alone.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                rateManager.showRateDialog(activity, "third_open");
                rateDialogShown = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order. An unfinished splash finishes the activity; then a
        // visible start pager closes, then an open drawer, then the city popup. Only when none of
        // these apply does the default behaviour run, so with the drawer open and the popup
        // showing, one press closes only the drawer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!splashFinished) {
                finish();
                return true;
            }
            if (startPager != null && startPager.getVisibility() == View.VISIBLE) {
                closeStartPager();
                return true;
            }
            if (drawerLayout != null && navigationView != null
                    && drawerLayout.isDrawerOpen(navigationView)) {
                drawerLayout.closeDrawer(navigationView);
                return true;
            }
            if (cityPopup != null && cityPopup.isShowing()) {
                cityPopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Used by the interstitial's close callback to delay hideSplash. It is set when the activity
     * is constructed, so it exists before showInterstitialAd runs even though it is declared last.
     */
    public Handler handler = new Handler();
}
