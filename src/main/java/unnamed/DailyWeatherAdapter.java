/*
 * Binds a list of CityWeather items to rows that show each city's name, followed by one extra
 * trailing row showing the click_more string. Each bound row stores its adapter position as the
 * view tag. The shared click handler passes that position to the registered
 * DailyItemClickListener, so the trailing row reports a position equal to the list size.
 * DailyDividerDecoration, obtained through getDecoration, draws one line in a gap it inserts above
 * that trailing row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 逐日天气 RecyclerView 适配器
 */
public class DailyWeatherAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which shows no rows. The field holds the caller's list reference, so changes to
     * that list need setForecastList or a notify call to appear.
     */
    private List<CityWeather> forecastList;
    public DailyItemClickListener listener;
    public Context context;
    private DailyDividerDecoration decoration;

    private int offset = 0;

    public DailyWeatherAdapter(Context context, List<CityWeather> forecastList) {
        this.context = context;
        this.forecastList = forecastList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DailyViewHolder) holder, position);
    }

    public DailyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_daily_weather, parent, false);
        // The listener is read at click time, so one set after rows are created still receives
        // clicks; the Integer cast relies on bindItem having set the tag.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DailyWeatherAdapter.this.listener != null) {
                    DailyWeatherAdapter.this.listener.onItemClick(view, ((Integer) view.getTag()).intValue());
                }
            }
        });
        return new DailyViewHolder(itemView);
    }

    public void bindItem(DailyViewHolder holder, int position) {
        // The tag is set before the branch so both city rows and the trailing row report their
        // position.
        holder.rootView.setTag(position);
        // A position equal to the size is the extra row added by getItemCount; e.g. with 3 cities,
        // positions 0 to 2 show names and position 3 shows click_more.
        if (position == this.forecastList.size()) {
            holder.textView.setText(R.string.click_more);
            holder.dividerView.setVisibility(View.GONE);
            return;
        }
        // The per-row divider view is hidden in both cases; the only line drawn is the
        // decoration's.
        holder.dividerView.setVisibility(View.GONE);
        holder.textView.setText(this.forecastList.get(position).cityInfo.name);
    }

    @Override
    public int getItemCount() {
        if (this.forecastList == null) {
            return 0;
        }
        // One more than the list size, for the trailing row.
        return this.forecastList.size() + 1;
    }

    class DailyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View dividerView;
        View rootView;

        DailyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.textView = itemView.findViewById(R.id.tv);
            this.dividerView = itemView.findViewById(R.id.divider_hor);
        }
    }

    public void setOnItemClickListener(DailyItemClickListener listener) {
        this.listener = listener;
    }

    public void setForecastList(List<CityWeather> forecastList) {
        this.forecastList = forecastList;
        // The whole list is rebound, since no finer change notice is given.
        notifyDataSetChanged();
    }

    public class DailyDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int dividerOffset;


        /**
         * Private, so instances come only from getDecoration; it reads the adapter's context,
         * which must already be set.
         */
        private DailyDividerDecoration() {
            //偏移量等于整体往下挪 这样就能把最后item下面的分割线 移动到 第一个更多的item上
            dividerOffset = DateFormatUtil.dpToPx(DailyWeatherAdapter.this.context, 0.4f);
            this.divider = new ColorDrawable(ContextCompat.getColor(DailyWeatherAdapter.this.context, R.color.divider_color));
        }


        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(rect, view, parent, state);
            int itemPos = parent.getChildAdapterPosition(view);
            // Only the last position gets a top inset of dividerOffset, leaving space for the line
            // drawn in onDraw.
            if (itemPos == DailyWeatherAdapter.this.getItemCount() - 1) {
                rect.top = dividerOffset;
            }
        }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                int itemPos = parent.getChildAdapterPosition(child);
                if (itemPos == DailyWeatherAdapter.this.getItemCount() - 1) {
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight();
                    int top = child.getTop();
                    // The line spans from dividerOffset above the trailing row's top down to that
                    // top, filling the inset from getItemOffsets; e.g. a top of 300 and an offset
                    // of 1 give bounds 299 to 300.
                    int bottom = top - dividerOffset;

                    divider.setBounds(left, bottom, right, top);
                    divider.draw(c);
                    // Only one row has that position, so the scan stops at it.
                    break;
                }
            }
        }
    }

    public interface DailyItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Created on first call and then reused, so each call returns the same instance.
     */
    public DailyDividerDecoration getDecoration() {
        if (decoration == null) {
            decoration = new DailyDividerDecoration();
        }
        return decoration;
    }
}
