/*
 * Shows a CityWeather's hourly entries as fixed-width horizontal cells with time, icon,
 * precipitation chance and temperature. When the data is null, invalid or has no hourly entries,
 * getItemCount reports 12 cells and bindItem writes nothing into them. A cell bound with data
 * stores its position as the view tag, which the click handler passes to the OnItemClickListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.basewidget.customview.AmberTextView;

/**
 * 逐小时天气 RecyclerView 适配器
 */
public class HourlyWeatherAdapter extends RecyclerView.Adapter {

    private Context context;
    public OnItemClickListener listener;
    /**
     * Replaced by setData; read on each bind and click.
     */
    public CityWeather data;

    public HourlyWeatherAdapter(Context context, CityWeather data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HourlyViewHolder) holder, position);
    }


    public HourlyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_hourly_weather, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Each cell gets 1/5.5 of the screen width, so about five and a half cells fit; e.g. a
        // 1080-pixel screen gives (int) 196.36 = 196.
        params.width = (int) (DateFormatUtil.getScreenWidth(context) / 5.5f);
        itemView.setLayoutParams(params);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored without a listener or data, and on a cell whose tag was never
                // set, as with a cell that has not yet been bound with data.
                if (HourlyWeatherAdapter.this.listener != null && HourlyWeatherAdapter.this.data != null) {
                    Object objTag = view.getTag();
                    if (objTag != null) {
                        HourlyWeatherAdapter.this.listener.onItemClick(view, ((Integer) objTag).intValue());
                    }
                }
            }
        });
        return new HourlyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(HourlyViewHolder holder, int position) {
        // Same check as getItemCount. When it passes, the count equals hourlyList's size, so the
        // position indexes into hourlyList; when it fails, nothing is set and the cell keeps
        // whatever its views already hold.
        if (this.data != null && this.data.weatherDetail.valid && this.data.weatherDetail.hourlyList != null && this.data.weatherDetail.hourlyList.size() > 0) {
            holder.rootView.setTag(position);
            WeatherDetail.HourlyEntry entry = this.data.weatherDetail.hourlyList.get(position);
            long timeDiff = entry.time - TimeUtils.getCurrentTime();
            // An hour starting within the next 3,600,000 ms (0 to just under one hour) gets white
            // text. Past hours and hours further ahead use fusion_gray_dark.
            if (timeDiff < 0 || timeDiff >= 3600000) {
                holder.timeView.setTextColor(ContextCompat.getColor(this.context, R.color.fusion_gray_dark));
            } else {
                holder.timeView.setTextColor(Color.WHITE);
            }
            holder.iconView.setImageResource(entry.getIconRes(this.context));
            holder.timeView.setText(entry.getTimeText(context));
            // -999 shows the unavailable string; any other value gets a percent sign, e.g. 30
            // gives "30%".
            if (entry.getPrecipProbability(this.context) == WeatherConstants.MISSING_VALUE_INT) {
                holder.percentView.setText(this.context.getString(R.string.weather_unavailable));
            } else {
                holder.percentView.setText(entry.getPrecipProbability(this.context) + "%");
            }
            holder.tempView.setText(entry.getTemperature(context) + "°");
        }
    }


    @Override
    public int getItemCount() {
        if (this.data == null || !this.data.weatherDetail.valid || this.data.weatherDetail.hourlyList == null || this.data.weatherDetail.hourlyList.size() <= 0) {
            // Twelve placeholder cells are reported while no usable hourly data exists.
            return 12;
        }
        return this.data.weatherDetail.hourlyList.size();
    }

    class HourlyViewHolder extends RecyclerView.ViewHolder {
        AmberTextView timeView;
        ImageView iconView;
        AmberTextView tempView;
        AmberTextView percentView;
        View rootView;

        HourlyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.timeView = itemView.findViewById(R.id.pd_hour_time_tv);
            this.iconView = itemView.findViewById(R.id.pd_hour_weather_icon_iv);
            this.tempView = itemView.findViewById(R.id.pd_hour_temp_tv);
            this.percentView = itemView.findViewById(R.id.pd_hour_rain_tv);
        }
    }

    public void setData(CityWeather data) {
        this.data = data;
        // Rebinds every cell, which also covers a switch between placeholder cells and real
        // entries.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
