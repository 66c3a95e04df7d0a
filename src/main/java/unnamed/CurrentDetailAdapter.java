/*
 * Turns a city's current weather into label and value pairs and binds each pair to one
 * RecyclerView row with two text views. setData rebuilds the whole list and refreshes every row.
 * The constructor calls setData once, so the adapter starts filled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The current details of a city, one label and value per item: feels like, humidity, wind,
 * pressure, UV index and visibility. No data gives no items.
 */
public class CurrentDetailAdapter extends RecyclerView.Adapter<CurrentDetailAdapter.DetailHolder> {
    private final Context context;
    /**
     * Each entry is a two-element array: index 0 holds the label text, index 1 the formatted
     * value.
     */
    private final List<String[]> items = new ArrayList<>();

    public CurrentDetailAdapter(Context context, CityWeather cityWeather) {
        this.context = context;
        setData(cityWeather);
    }

    public void setData(CityWeather cityWeather) {
        items.clear();
        // A null city, or one whose weather has not loaded, leaves the list empty, so the
        // RecyclerView shows no rows.
        if (cityWeather != null && cityWeather.weatherData.hasData) {
            WeatherData.Current current = cityWeather.weatherData.current;
            items.add(new String[]{context.getString(R.string.detail_feels_like), current.getFeelsLikeTemperature(context) + "\u00b0"});
            items.add(new String[]{context.getString(R.string.detail_humidity), current.getHumidity(context) + "%"});
            // Wind reads as the direction text, a space, then the speed followed by the unit from
            // WeatherFormatUtil, e.g. a direction, " 12", then the unit.
            items.add(new String[]{context.getString(R.string.detail_wind), current.getWindDirection(context) + " "
                    + current.getWindSpeed(context) + WeatherFormatUtil.getSpeedUnit(context)});
            // The pressure unit comes from the SDK's weather configuration rather than a fixed
            // suffix like the other rows use.
            items.add(new String[]{context.getString(R.string.detail_pressure), current.getPressure(context)
                    + SDKContext.getInstance().getWeatherConfig().getPresUnit()});
            items.add(new String[]{context.getString(R.string.detail_uv_index), String.valueOf(current.getUvIndex(context))});
            items.add(new String[]{context.getString(R.string.detail_visibility), current.getVisibility(context) + "km"});
        }
        // Runs even when the list stays empty, so rows left over from an earlier city are cleared.
        notifyDataSetChanged();
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(context).inflate(R.layout.item_current_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        holder.labelView.setText(items.get(position)[0]);
        holder.valueView.setText(items.get(position)[1]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DetailHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView valueView;

        DetailHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_detail_label);
            valueView = itemView.findViewById(R.id.tv_detail_value);
        }
    }
}
