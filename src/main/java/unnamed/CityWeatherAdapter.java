/*
 * Shows the city list in a RecyclerView, one text row per city name, plus one more row at the end
 * labelled with the my-location string. Taps go to the OnCityClickListener: a city row reports its
 * position, and the last row reports an add click.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The drawer's city list: one row per city, then an add row for the location city.
 */
public class CityWeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<CityWeather> cities;
    private OnCityClickListener listener;

    public CityWeatherAdapter(Context context, List<CityWeather> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setData(List<CityWeather> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row more than there are cities. A null list still gives the single add row, and
        // three cities give four rows.
        return (cities == null ? 0 : cities.size()) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.drawer_item_city, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The last position is always the add row. With three cities, position 3 is the add row
        // and positions 0 to 2 index into the list.
        final boolean addRow = position == getItemCount() - 1;
        ((TextView) holder.itemView).setText(addRow ? context.getString(R.string.drawer_my_location)
                : cities.get(position).cityInfo.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addRow) {
                    listener.onAddClick(v);
                } else {
                    // The holder's adapter position is read at click time rather than captured at
                    // bind time, so it follows rows that have moved since they were bound.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnCityClickListener {
        void onItemClick(View view, int position);

        void onAddClick(View view);
    }
}
