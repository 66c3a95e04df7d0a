/*
 * Builds the left-drawer settings header: it inflates one layout, wires each row to a unit, report
 * or update setting, and fills a city list through a CityWeatherAdapter. Everything is wired once
 * from the constructor through initViews. That includes calls to the three abstract hooks that
 * subclasses implement, so those run before any subclass field initializers. Setting rows write
 * straight to WeatherDataUnitManager, SDKConfigManager, ReportManger, ReminderSettings and
 * UnitPrefs. Navigation-style clicks go to the single DrawerListener, which is read at click time
 * and may be set at any point after construction. Unit and config observers are registered and
 * unregistered by the owner through the two pass-through methods.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvelix.weather.R;
import com.welnodor.sdk.lib.basewidget.otheractivity.HelpQAActivity;
import com.welnodor.sdk.lib.report.ReportManger;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.util.List;

import unnamed.BuildFlags;
import unnamed.CityWeather;
import unnamed.CityWeatherAdapter;
import unnamed.ReminderSettings;
import unnamed.UnitPrefs;

public abstract class LeftDrawerHeaderView extends LinearLayout {

    /**
     * Both managers come from the SDKContext singleton in initViews, so they are set by the time
     * the constructor returns and the observer methods can use them.
     */
    private WeatherDataUnitManager unitManager;
    private SDKConfigManager configManager;

    /**
     * Created in initViews with the subclass's starting list; updateCityWeathers later replaces
     * its data.
     */
    private CityWeatherAdapter cityAdapter;

  private SelectView tempUnitSwitch;
  private SwitchCompat eveningSwitch;
  private TextView linkText;
  public  Context context;

  public LeftDrawerHeaderView(Context context) {

    this(context, null);
  }

  public LeftDrawerHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other two constructors end here, so every instance runs initViews, and therefore the
   * abstract hooks, during construction.
   */
  public LeftDrawerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  /**
   * Passes this view's context along with each observer; the owner should call unregisterObservers
   * with the same two objects to undo it.
   */
  public void registerObservers(WeatherDataUnitManager.UnitObserver unitObserver, SDKConfigManager.ConfigObserver configObserver) {
    unitManager.registerUnitObserver(context, unitObserver);
    configManager.registerConfigObserver(context, configObserver);
  }

  public void unregisterObservers(WeatherDataUnitManager.UnitObserver unitObserver, SDKConfigManager.ConfigObserver configObserver) {
    unitManager.unregisterUnitObserver(context, unitObserver);
    configManager.unregisterConfigObserver(context, configObserver);
  }

  private void initViews() {
    unitManager = SDKContext.getInstance().getWeatherConfig();
    configManager = SDKContext.getInstance().getSDKConfig();
    View.inflate(context, R.layout.layout_left_drawer_header, this);

    // Only looked up and exposed; this class attaches no behavior to the rate row.
    rateRow = findViewById(R.id.ll_rate);

    // These abstract calls run inside the superclass constructor, so an override that reads its
    // own instance fields sees their default values.
    int left_icon_color = getLeftIconTintColor();
    int left_top_text_bg = getLeftTopAppTextBack();
    List<CityWeather> cities = getAllCityWeathers();

    // A tint of 0 means no tint, so the three icons keep the colors from the layout.
    if (left_icon_color != 0) {
      Drawable ic_location      = ((ImageView) findViewById(R.id.iv_location_icon)).getDrawable();
      Drawable ic_option        = ((ImageView) findViewById(R.id.iv_option_icon)).getDrawable();
      Drawable ic_notifications = ((ImageView) findViewById(R.id.iv_notifications_icon)).getDrawable();
      DrawableCompat.setTint(ic_location, left_icon_color);
      DrawableCompat.setTint(ic_option, left_icon_color);
      DrawableCompat.setTint(ic_notifications, left_icon_color);
    }

    // -1 means keep the layout's background; any other value is used as a drawable resource id.
    if (left_top_text_bg != -1) {
      findViewById(R.id.ll_left_top_app).setBackground(ContextCompat.getDrawable(context, left_top_text_bg));
    }

    // The listener is checked at click time, so clicks made before setDrawerOnClickListener is
    // called are ignored rather than failing.
    findViewById(R.id.ll_feedback).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {listener.onFeedbackClick();}
      }
    });

    findViewById(R.id.ll_add_city).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {listener.onAddCityClick();}
      }
    });

    findViewById(R.id.ll_help).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Help is the one row handled here instead of through the listener: it starts
        // HelpQAActivity from this view's context.
        context.startActivity(new Intent(context, HelpQAActivity.class));
      }
    });

    findViewById(R.id.ll_manage_cities).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {listener.onManageCitiesClick();}
      }
    });

    // When hideShare is set, the share row is hidden and gets no click handler.
    if (BuildFlags.hideShare) {
      findViewById(R.id.ll_share).setVisibility(GONE);
    }
    else {
      findViewById(R.id.ll_share).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {listener.onShareClick();}
        }
      });
    }

    RecyclerView recyclerView = findViewById(R.id.rv_drawer_cities);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    // The adapter starts with the list from getAllCityWeathers. Its add item reports
    // onMyLocationClick, which is separate from the header's onAddCityClick.
    cityAdapter = new CityWeatherAdapter(context, cities);
    // position is the adapter position of the tapped city and is passed on unchanged to
    // onCityClick.
    cityAdapter.setOnCityClickListener(new CityWeatherAdapter.OnCityClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        if (listener != null) {listener.onCityClick(position);}
      }

      @Override
      public void onAddClick(View v) {
        if (listener != null) {listener.onMyLocationClick();}
      }
    });
    recyclerView.setAdapter(cityAdapter);

    tempUnitSwitch = findViewById(R.id.select_temp_unit);
    // SelectView starts on the left, which stands for C; only a stored TEMP_F moves it to the
    // right, and any other value leaves it on C.
    if (unitManager.getTempUnit().equals(WeatherDataUnitManager.TEMP_F)) {
      tempUnitSwitch.setSelectLeftOrRight(false);
    }
    // SelectView fires this only on a user tap, not on setSelectLeftOrRight, so restoring the
    // state above writes nothing back.
    tempUnitSwitch.setOnStateChangeListener(new SelectView.StateChangeListener() {
      @Override
      public void onStateChanged(boolean left) {
        //点击左边为 C，点击右边为 F
        if (left) {
          unitManager.setTempUnit(WeatherDataUnitManager.TEMP_C);
        }
        else {
          unitManager.setTempUnit(WeatherDataUnitManager.TEMP_F);
        }
      }
    });

    eveningSwitch = findViewById(R.id.switch_evening_report);
    // The checked state is restored before the listener is attached, so this setChecked does not
    // call open or close on ReportManger.
    eveningSwitch.setChecked(ReportManger.isEveningReportOpen(context));
    eveningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          ReportManger.openEveningBriefReport(context);
        }
        else {
          ReportManger.closeEveningBriefReport(context);
        }
      }
    });

    linkText = findViewById(R.id.tv_privacy_link);
    linkText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {listener.onLinkClick();}
      }
    });
    linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    presUnitText = findViewById(R.id.tv_pres_unit);
    // The label shows the manager's current unit, while the dialog's checked item comes from the
    // index in UnitPrefs; the item handler writes both so they stay in step.
    presUnitText.setText(unitManager.getPresUnit());
    presUnitRow = findViewById(R.id.ll_pres_unit);
    presUnitNames = WeatherDataUnitManager.getPresUnitNames();
    presUnitRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new dialog is built on each click and kept in the field so the item handler can
        // dismiss the dialog it belongs to.
        presUnitDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_pres_unit)
                .setSingleChoiceItems(presUnitNames, UnitPrefs.getPresUnitIndex(context),
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            // which indexes presUnitNames; for example, picking the second item
                            // stores index 1 and sends presUnitNames[1] to the manager and to the
                            // label.
                            unitManager.setPresUnit(presUnitNames[which]);
                            UnitPrefs.setPresUnitIndex(context, which);
                            presUnitText.setText(presUnitNames[which]);
                            presUnitDialog.dismiss();
                          }
                        }).create();
        presUnitDialog.show();
      }
    });

    intervalText = findViewById(R.id.tv_update_interval);
    // The config supplies string resource ids. Each id becomes a display name, so three ids give
    // three names, and the stored interval index must be below that count.
    int[] updateWeatherIntervals = configManager.getUpdateWeatherIntervalsRes();
    intervalNames = new String[updateWeatherIntervals.length];
    for (int i = 0; i < updateWeatherIntervals.length; i++) {
      intervalNames[i] = context.getString(updateWeatherIntervals[i]);
    }
    intervalText.setText(intervalNames[UnitPrefs.getIntervalIndex(context)]);
    // intervalMillis is read as a parallel array: the same index selects the name shown and the
    // period in milliseconds that is applied.
    intervalMillis = configManager.getUpdateWeatherIntervalsMills();
    intervalRow = findViewById(R.id.ll_update_interval);
    intervalRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        intervalDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_update_interval)
                .setSingleChoiceItems(intervalNames, UnitPrefs.getIntervalIndex(context),
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            // The chosen period goes to the config manager first; the index and
                            // the label follow, as in the other unit dialogs.
                            configManager.setAutoUpdateWeatherConfig(context, intervalMillis[which]);
                            UnitPrefs.setIntervalIndex(context, which);
                            intervalText.setText(intervalNames[which]);
                            intervalDialog.dismiss();
                          }
                        }).create();
        intervalDialog.show();
      }
    });

    autoUpdateSwitch = findViewById(R.id.switch_auto_update);
    // Same restore-before-listen order as the evening switch, so the initial state does not toggle
    // auto update.
    autoUpdateSwitch.setChecked(ReminderSettings.isAutoUpdateEnabled(context));
    autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          ReminderSettings.enableAutoUpdate(context);
        }
        else {
          ReminderSettings.disableAutoUpdate(context);
        }
      }
    });

    morningSwitch = findViewById(R.id.switch_morning_report);
    // Restored before the listener is attached, so only user toggles open or close the morning
    // report.
    morningSwitch.setChecked(ReportManger.isMorningReportOpen(context));
    morningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          ReportManger.openMorningBriefReport(context);
        }
        else {
          ReportManger.closeMorningBriefReport(context);
        }
      }
    });

    speedUnitText = findViewById(R.id.tv_speed_unit);
    speedUnitText.setText(unitManager.getSpeedUnit());
    speedUnitRow = findViewById(R.id.ll_speed_unit);
    // speedUnitNames gives both the dialog items and the value sent to setSpeedUnit, matched by
    // the same index.
    speedUnitNames = WeatherDataUnitManager.getSpeedUnitNames();
    speedUnitRow.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        speedUnitDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_speed_unit)
                .setSingleChoiceItems(speedUnitNames, UnitPrefs.getSpeedUnitIndex(context),
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            unitManager.setSpeedUnit(speedUnitNames[which]);
                            UnitPrefs.setSpeedUnitIndex(context, which);
                            speedUnitText.setText(speedUnitNames[which]);
                            speedUnitDialog.dismiss();
                          }
                        }).create();
        speedUnitDialog.show();
      }
    });

    clock24Switch = findViewById(R.id.select_clock_24);
    // Left is the 12-hour side; a stored 24-hour setting moves the selector to the right.
    if (unitManager.isClock24Unit()) {
      clock24Switch.setSelectLeftOrRight(false);
    }
    clock24Switch.setOnStateChangeListener(new SelectView.StateChangeListener() {
      @Override
      public void onStateChanged(boolean left) {
        if (left) {
          // The left side sends this literal string and the right side sends CLOCK_24.
          unitManager.setClock24Unit("12\u5c0f\u65f6\u5236");
        }
        else {
          unitManager.setClock24Unit(WeatherDataUnitManager.CLOCK_24);
        }
      }
    });
  }

  /**
   * cityAdapter is assigned in the constructor, so after construction the check always passes and
   * the adapter's list is replaced.
   */
  public void updateCityWeathers(List<CityWeather> cityWeathers) {
    if (cityAdapter != null) {
      cityAdapter.setData(cityWeathers);
    }
  }

  /**
   * Click callbacks for the header. onAddCityClick comes from the header button and onMyLocationClick
   * from the list's add item.
   */
  public interface DrawerListener {
    /**
     * Each method matches one click source; onAddCityClick comes from the header row and
     * onMyLocationClick from the list's add item.
     */
    void onCityClick(int position);
    void onMyLocationClick();
    void onFeedbackClick();
    void onAddCityClick();
    void onLinkClick();
    void onManageCitiesClick();
    void onShareClick();
  }

  public View rateRow;

  /**
   * 基础页面的布局列表项
   */
  private View presUnitRow;
  private View intervalRow;
  private View speedUnitRow;

  /**
   * 开关
   */
  private SwitchCompat morningSwitch;
  private SwitchCompat autoUpdateSwitch;

  /**
   * 基础页面的数值文本
   */
  public TextView   presUnitText;
  public TextView   intervalText;
  public TextView   speedUnitText;

  /**
   * 基础页面的数据名称
   */
  public String[] presUnitNames;
  public String[] speedUnitNames;
  public String[] intervalNames;
  /**
   * Parallel to intervalNames and filled from the config; the interval dialog indexes both arrays
   * with the same position.
   */
  public long[]   intervalMillis;

  private SelectView clock24Switch;

  /**
   * Dialog
   */
  public AlertDialog presUnitDialog;
  /**
   * Each field holds the dialog from the latest row click and is replaced on the next one.
   */
  public AlertDialog speedUnitDialog;
  public AlertDialog intervalDialog;

  /**
   * Called once from the constructor to seed the adapter; later lists come through
   * updateCityWeathers.
   */
  public abstract List<CityWeather> getAllCityWeathers();

  public abstract int getLeftIconTintColor();

  public abstract int getLeftTopAppTextBack();

  /**
   * May stay null; every forwarded click checks it first.
   */
  public DrawerListener listener;
  public void setDrawerOnClickListener(DrawerListener listener) {
    this.listener = listener;
  }

}
