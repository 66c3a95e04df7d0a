/*
 * Renders a horizontally scrolling strip of daily forecasts in which each item draws its own slice
 * of two smooth curves: one through the high temperatures and one through the getTempValue
 * temperatures. bind fills the shared day list, turns each day's temperatures into pixel heights,
 * pads the point lists with copies of the first and last point, and derives midpoints, midpoints
 * of midpoints and Bezier control points. Only after those lists are complete does it hand the
 * days to DailyAdapter, whose bindDay reads the shared lists by position. Tapping an item or the
 * details button opens DailyDetailActivity, and an exposure watch can play a short back-and-forth
 * scroll hint.
 */
package com.solvelix.weather.card;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.basewidget.basecard.AmberCardView;
import com.welnodor.sdk.lib.basewidget.customview.DotLineView;
import com.solvelix.weather.R;
import com.solvelix.weather.activity.DailyDetailActivity;
import com.solvelix.weather.customview.day.DayCurveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CityWeather;
import unnamed.DailyForecastInfo;
import unnamed.DateFormatUtil;
import unnamed.ExposureHelper;
import unnamed.ExposureListener;
import unnamed.GuidePreferences;
import unnamed.WeatherResourceUtils;

public class DailyCardView extends AmberCardView {
    private DailyCardView self = this;
    private List<DailyForecastInfo> dayList = new ArrayList<>();
    private DailyAdapter adapter;
    private boolean animationEnabled = true;

    /**
     * Set from isLargeScreen in bind; when true the day list is shown in reverse order, the strip
     * starts scrolled to its end and the scroll hint runs the other way.
     */
    public boolean reversed = false;
    /**
     * Holds two control points per real day, left then right, so n days give 2n entries. Every
     * point shares the x of the item centre, so only the y values matter; bindDay supplies the
     * control x itself.
     */
    public List<Point> highControlPoints = new ArrayList<>();
    private List<Point> highMidControlPoints = new ArrayList<>();
    private List<Point> highMidPoints = new ArrayList<>();
    /**
     * Holds n + 2 points for n days: index 0 and n + 1 are copies of the first and last day, so
     * day p sits at index p + 1.
     */
    public List<Point> highPoints = new ArrayList<>();
    public List<Point> lowControlPoints = new ArrayList<>();
    private List<Point> lowMidControlPoints = new ArrayList<>();
    private List<Point> lowMidPoints = new ArrayList<>();
    public List<Point> lowPoints = new ArrayList<>();

    /**
     * Set by computeTempRange; tempRange is at least 1, so the y formulas in bind never divide by
     * zero.
     */
    private int maxTemp;
    private int tempRange;
    public int curveViewItemWidth;  // 每个子项的宽度
    public int curveViewHeight;     // 曲线高度
    private int curveViewTopPadding;
    private int iconSize;   // 图标大小
    private int curveViewBottomPadding;
    private int highTempHeight;
    private int highTempBottomPadding;
    private int lowTempHeight;
    private int lowTempTopPadding;
    private int dotOutRadius;
    private int dotInRadius;   // 小圆点的半径
    private int lineStrokeWidth; // 曲线宽度

    private boolean firstItemFlagged;

    public RecyclerView recyclerView;

    public DailyCardView(Context context, String cardName) {
        super(context, cardName);
        initSizesAndScroll();
        initRecyclerView();
    }

    // 初始化数据
    public void initSizesAndScroll() {
        // With a 1080 px wide screen this gives (int) (1080 / 5.5) = 196 px, so five and a half
        // items span the screen width.
        curveViewItemWidth = (int) (DateFormatUtil.getScreenWidth(context) / 5.5f);
        curveViewHeight = dpToPx(170);
        curveViewTopPadding = dpToPx(40);
        iconSize = dpToPx(30);
        curveViewBottomPadding = dpToPx(16);
        highTempHeight = dpToPx(12);
        highTempBottomPadding = dpToPx(12);
        lowTempHeight = dpToPx(12);
        lowTempTopPadding = dpToPx(12);
        dotInRadius = dpToPx(3);
        lineStrokeWidth = dpToPx(1);

        // show scroll hint animation once, on the second app open
        new ExposureHelper(context).watch(this, new ExposureListener() {
            @Override
            public void onExposed() {
                // The hint runs only while the guide flag is set and the open count is exactly 2;
                // the flag is cleared below, so later exposures skip it.
                if (GuidePreferences.isMainCardDailySlideGuideShown(context) && AppUseInfo.getInstance(context).getOpenCount(context) == 2) {

                    // The offset is negated for reversed strips so the hint nudges towards the
                    // hidden days on the other side.
                    int quantitative = reversed ? -dpToPx(8) : dpToPx(8);
                    ValueAnimator animator = ValueAnimator.ofInt(0, quantitative);
                    final int finalQuantitative = quantitative;
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // The animated value rises from 0 towards the offset; once it passes
                            // half the offset, the offset is subtracted. If 8 dp is 24 px, a value
                            // of 10 scrolls 10 px forward and a value of 18 becomes 18 - 24 = -6
                            // and scrolls back.
                            int value = (int) valueAnimator.getAnimatedValue();
                            if (reversed) {
                                if (value <= finalQuantitative / 2) {
                                    value = value - finalQuantitative;
                                }
                            } else {
                                if (value >= finalQuantitative / 2) {
                                    value = value - finalQuantitative;
                                }
                            }
                            // scrollBy is relative, so each animation frame adds its value to the
                            // current scroll position instead of setting an absolute offset.
                            recyclerView.scrollBy(value, 0);
                        }
                    });
                    animator.setDuration(3000);
                    animator.start();
                    // Clearing the flag makes the first half of the condition above false on every
                    // later exposure.
                    GuidePreferences.setMainCardDailySlideGuideShown(context, false);
                }
            }

            @Override
            public void onVisible(View view) {

            }

            @Override
            public int getVisiblePercent() {
                return 80;
            }

            @Override
            public int getDelayMillis() {
                return 1000;
            }

            @Override
            public boolean isRepeatable() {
                return false;
            }
        });
    }

    private void initRecyclerView() {
        // Inflating with this card as the root attaches the layout directly to the card.
        View view = View.inflate(context, R.layout.card_daily_layout, this);
        //1.初始化recyclerView
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new DailyAdapter(context, dayList);
        // An item tap and the details button both call openDetail, so neither depends on which day
        // was tapped.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDetail();
            }
        });
        recyclerView.setAdapter(adapter);

        // 详情按钮
        view.findViewById(R.id.details_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail();
            }
        });
    }

    public void openDetail() {
        context.startActivity(new Intent(context, DailyDetailActivity.class));
    }

    /**
     * Rebuilds the day list and every point list, then rebinds the adapter. The order matters:
     * reversal, temperature range, y positions, midpoints, control points, and setItems last.
     */
    @Override
    public void bind(CityWeather weather) {
        super.bind(weather);
        // Missing or unavailable data returns before anything changes, so the card keeps its
        // previous content and visibility.
        if (weather == null || !weather.weatherData.available) {
            return;
        }

        reversed = WeatherResourceUtils.isLargeScreen(context);
        // Cleared so that only what fillList places in the list is shown; the adapter holds this
        // same list object.
        dayList.clear();
        DailyForecastInfo.fillList(context.getApplicationContext(), weather, dayList);
        if (dayList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        // Reversal happens before the points are computed, so point indices follow adapter
        // positions in display order.
        if (reversed) {
            Collections.reverse(dayList);
        }
        recyclerView.setVisibility(View.VISIBLE);
        firstItemFlagged = dayList.get(0).isTomorrow();

        // 计算数据
        computeTempRange(dayList);
        highPoints.clear();
        lowPoints.clear();
        // This extra 10 dp is added to every y below, shifting both curves down by the same
        // amount.
        int minusTempPadding = DateFormatUtil.dpToPx(context, 10.0f);
        for (int i = 0; i < dayList.size(); i++) {
            DailyForecastInfo day = dayList.get(i);
            // With one px per dp this is 170 - 40 - 16 - 12 - 12 - 12 - 12 = 54, the band that the
            // full temperature range is stretched over.
            int availableHeight = curveViewHeight - curveViewTopPadding - curveViewBottomPadding - highTempHeight - highTempBottomPadding - lowTempHeight - lowTempTopPadding;
            // With one px per dp, maxTemp 30 and tempRange 10, a high of 25 gives 40 + 12 + 12 + 5
            // * 54 / 10 + 10 = 101; the multiplication runs before the integer division. The
            // hottest value lands at y 74 and the coldest at 128.
            int yHigh = curveViewTopPadding + highTempHeight + highTempBottomPadding + (maxTemp - day.getHighTemp()) * availableHeight / tempRange + minusTempPadding;
            int yLow = curveViewTopPadding + highTempHeight + highTempBottomPadding + (maxTemp - day.getTempValue()) * availableHeight / tempRange + minusTempPadding;
            // The pixel heights are written back into the day object through setLowTemp and
            // setHumidity, so the same day passed to setSizeAndPosition in bindDay carries them.
            day.setLowTemp(yHigh);
            day.setHumidity(yLow);
            // The x is the centre of an item in that item's own coordinates, so every point shares
            // the same x and neighbours are reached by shifting one item width.
            Point pHigh = new Point(((int) (curveViewItemWidth * 0.5)), yHigh);
            Point pLow = new Point(((int) (curveViewItemWidth * 0.5)), yLow);
            // 首尾各多加一个点
            if (i == 0) {
                // Adding the first day twice gives it a left neighbour, so the first real day
                // counts as interior in computeControlPoints and receives control points.
                highPoints.add(pHigh);
                lowPoints.add(pLow);
            }
            highPoints.add(pHigh);
            lowPoints.add(pLow);
            if (i == dayList.size() - 1) {
                highPoints.add(pHigh);
                lowPoints.add(pLow);
                // These run once, after the trailing copy is added. Each step consumes the
                // previous one's output, so their order cannot change.
                computeMidPoints(highPoints, lowPoints);
                computeControlMidPoints(highMidPoints, lowMidPoints);
                computeControlPoints(highPoints, lowPoints, highMidPoints, lowMidPoints, highMidControlPoints, lowMidControlPoints);
            }
        }
        // The adapter is refreshed only after all point lists are complete, because bindDay
        // indexes into them.
        adapter.setItems(dayList);
        if (reversed) {
            // After reversal the original first day is at the last position, so scrolling there
            // shows it first.
            recyclerView.scrollToPosition(dayList.size() - 1);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Finds the highest high and the lowest getTempValue across all days. minTemp starts at the
     * first high, and only the getTempValue values can lower it. An empty list leaves the previous
     * values untouched.
     */
    private void computeTempRange(List<DailyForecastInfo> dailyForecast) {
        if (dailyForecast.size() > 0) {
            maxTemp = dailyForecast.get(0).getHighTemp();
            int minTemp = maxTemp;
            for (DailyForecastInfo r : dailyForecast) {
                int high = r.getHighTemp();
                int low = r.getTempValue();
                if (high > maxTemp) {
                    maxTemp = high;
                }
                if (low < minTemp) {
                    minTemp = low;
                }
            }
            // Equal extremes give a range of 1, so every y offset is 0 and both curves lie flat at
            // the top of the band.
            tempRange = (maxTemp == minTemp) ? 1 : maxTemp - minTemp;
        }
    }

    /**
     * 计算贝塞尔曲线的控制点: 把中点平移, 使中点的中点落在点i上, 每个内部点得到左右两个控制点
     */
    private void computeControlPoints(List<Point> highPoints, List<Point> lowPoints, List<Point> highMidPoints, List<Point> lowMidPoints, List<Point> highControlMidPoints, List<Point> lowControlMidPoints) {
        // With padded high ys 100, 100, 140, 120, 120, the midpoints are 100, 120, 130, 120 and
        // their midpoints are 110, 125, 125. Index 1 then gets 100 - 110 + 100 = 90 and 100 - 110
        // + 120 = 110, giving the list 90, 110, 135, 145, 125, 115.
        highControlPoints.clear();
        lowControlPoints.clear();

        for (int i = 0; i < highPoints.size(); i++) {
            // The padded copies at both ends receive no control points, so the output has exactly
            // 2n entries for n days.
            if (i != 0 && i != highPoints.size() - 1) {
                Point two = new Point();
                Point threeA = new Point();
                Point threeB = new Point();
                Point four = new Point();
                // The midpoint pair on either side of point i is shifted by the offset between
                // point i and their own midpoint. The left one becomes control two and the right
                // one becomes control threeA, which makes the two controls collinear with point i
                // and keeps the curve smooth there.
                two.x = highPoints.get(i).x - highControlMidPoints.get(i - 1).x + highMidPoints.get(i - 1).x;
                two.y = highPoints.get(i).y - highControlMidPoints.get(i - 1).y + highMidPoints.get(i - 1).y;
                four.x = lowPoints.get(i).x - lowControlMidPoints.get(i - 1).x + lowMidPoints.get(i - 1).x;
                four.y = lowPoints.get(i).y - lowControlMidPoints.get(i - 1).y + lowMidPoints.get(i - 1).y;
                threeA.x = highPoints.get(i).x - highControlMidPoints.get(i - 1).x + highMidPoints.get(i).x;
                threeA.y = highPoints.get(i).y - highControlMidPoints.get(i - 1).y + highMidPoints.get(i).y;
                threeB.x = lowPoints.get(i).x - lowControlMidPoints.get(i - 1).x + lowMidPoints.get(i).x;
                threeB.y = lowPoints.get(i).y - lowControlMidPoints.get(i - 1).y + lowMidPoints.get(i).y;
                highControlPoints.add(two);
                lowControlPoints.add(four);
                highControlPoints.add(threeA);
                lowControlPoints.add(threeB);
            }
        }
    }

    /**
     * Called with the midpoint lists, so it produces midpoints of midpoints: n + 1 midpoints give
     * n entries, one per real day, which computeControlPoints reads at i - 1.
     */
    private void computeControlMidPoints(List<Point> highPoints, List<Point> lowPoints) {
        highMidControlPoints.clear();
        lowMidControlPoints.clear();
        for (int i = 0; i < highPoints.size(); i++) {
            if (i == highPoints.size() - 1) return;

            Point mid = new Point((highPoints.get(i + 1).x + highPoints.get(i).x) / 2, (highPoints.get(i + 1).y + highPoints.get(i).y) / 2);
            highMidControlPoints.add(mid);
            mid = new Point((lowPoints.get(i + 1).x + lowPoints.get(i).x) / 2, (lowPoints.get(i + 1).y + lowPoints.get(i).y) / 2);
            lowMidControlPoints.add(mid);
        }
    }

    /**
     * Averages each neighbouring pair of padded points, turning n + 2 points into n + 1 midpoints
     * with integer division.
     */
    private void computeMidPoints(List<Point> highPoints, List<Point> lowPoints) {
        highMidPoints.clear();
        lowMidPoints.clear();
        for (int i = 0; i < highPoints.size(); i++) {
            if (i == highPoints.size() - 1) return;

            Point mid = new Point((highPoints.get(i + 1).x + highPoints.get(i).x) / 2, (highPoints.get(i + 1).y + highPoints.get(i).y) / 2);
            highMidPoints.add(mid);
            mid = new Point((lowPoints.get(i + 1).x + lowPoints.get(i).x) / 2, (lowPoints.get(i + 1).y + lowPoints.get(i).y) / 2);
            lowMidPoints.add(mid);
        }
    }

    /**
     * These getters expose the dimensions set in initSizesAndScroll. The card itself is passed to
     * each item's curve view in bindDay.
     */
    public int getCurveViewItemWidth() {
        return curveViewItemWidth;
    }

    public int getCurveViewHeight() {
        return curveViewHeight;
    }

    public int getCurveViewTopPadding() {
        return curveViewTopPadding;
    }

    public int getCurveViewBottomPadding() {
        return curveViewBottomPadding;
    }

    public int getHighTempHeight() {
        return highTempHeight;
    }

    public int getHighTempBottomPadding() {
        return highTempBottomPadding;
    }

    public int getLowTempHeight() {
        return lowTempHeight;
    }

    public int getLowTempTopPadding() {
        return lowTempTopPadding;
    }

    public int getDotOutRadius() {
        return dotOutRadius;
    }

    public int getDotInRadius() {
        return dotInRadius;
    }

    public int getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * Binds one day per item and builds that item's curve paths from the card's shared point
     * lists. Its items list is the same object as the card's dayList.
     */
    class DailyAdapter extends RecyclerView.Adapter {
        public List<DailyForecastInfo> items;
        private final Context context;
        private LayoutInflater inflater;
        public OnItemClickListener itemClickListener;

        DailyAdapter(Context context, List<DailyForecastInfo> dayList) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.items = dayList;
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The position comes from the tag that bindDay stores, so a recycled view reports the
            // day it currently shows. Clicks are ignored while there are no items.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && items.size() != 0) {
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            };
            View itemView = inflater.inflate(R.layout.card_daily_item_layout, parent, false);
            itemView.setOnClickListener(onClickListener);
            DayViewHolder dayViewHolder = new DayViewHolder(itemView);
            // 为curveView设置大小
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(curveViewItemWidth, curveViewHeight);
            // The curve area of every item is exactly one item width wide and the curve height
            // tall, matching the coordinates used for the points.
            dayViewHolder.curveView.setLayoutParams(params);
            return dayViewHolder;
        }

        @SuppressLint("SetTextI18n")
        public void bindDay(DayViewHolder viewHolder, final int position) {
            // The tag and the DotLineView visibility are set before the empty check, so
            // placeholder rows get them too.
            viewHolder.container.setTag(position);
            if (position == 0) {
                viewHolder.dotLineView.setVisibility(View.GONE);
            } else {
                viewHolder.dotLineView.setVisibility(View.VISIBLE);
            }
            // With no items, getItemCount still reports rows, and this return leaves them without
            // text or curves.
            if (items.size() == 0) {
                return;
            }
            // 当前子项的宽度
            ViewGroup.LayoutParams params0 = viewHolder.container.getLayoutParams();
            params0.width = curveViewItemWidth;
            viewHolder.container.setLayoutParams(params0);
            DailyForecastInfo day = items.get(position);
            if (day.isTomorrow() || day.isToday()) {
                if (day.isTomorrow()) {
                    viewHolder.titleView.setText(getResources().getString(R.string.simplified_tomorrow).toUpperCase());
                    viewHolder.titleView.setTextColor(getColor(R.color.color_tomorrow_tiele));
                    viewHolder.valueView.setTextColor(getColor(R.color.color_tomorrow_threshold));
                } else {
                    viewHolder.titleView.setText(getResources().getString(R.string.simplified_today).toUpperCase());
                    viewHolder.titleView.setTextColor(Color.WHITE);
                    viewHolder.valueView.setTextColor(getColor(R.color.color_high_temp));
                }
            } else {
                viewHolder.titleView.setText(day.getSummary());
                viewHolder.titleView.setTextColor(getColor(R.color.color_sunset));
                viewHolder.valueView.setTextColor(getColor(R.color.color_high_temp));
            }
            viewHolder.valueView.setText(day.getWeatherText());
            // The percent sign is appended only when the text differs from the unavailable string,
            // which is shown alone.
            if (!day.getPrecipText().equals(context.getString(R.string.weather_unavailable))) {
                viewHolder.percentView.setText(day.getPrecipText() + "%");
            } else {
                viewHolder.percentView.setText(context.getString(R.string.weather_unavailable));
            }
            // 设置曲线
            Path hPath = viewHolder.curveView.getHighPath();
            Path lPath = viewHolder.curveView.getLowPath();
            // Holders are reused, so the paths are reset before the new segments are added.
            hPath.reset();
            lPath.reset();
            // This branch applies to the first of two or more days, because the control list must
            // hold more than two entries. The left half ends at the padded copy, which has no
            // control points, so it is quadratic.
            if ((position == 0) && highPoints.size() > position + 2 && lowPoints.size() > position + 2 && highControlPoints.size() > 2 * position + 2 && lowControlPoints.size() > 2 * position + 2) {
                // Shifting the previous point left by one item width places it at -width / 2, the
                // centre of the item to the left.
                hPath.moveTo(highPoints.get(position).x - curveViewItemWidth, highPoints.get(position).y);
                lPath.moveTo(lowPoints.get(position).x - curveViewItemWidth, lowPoints.get(position).y);
                // A quadratic segment uses only control index 0, the first day's left control.
                hPath.quadTo(0, highControlPoints.get(position).y, highPoints.get(position + 1).x, highPoints.get(position + 1).y);
                lPath.quadTo(0, lowControlPoints.get(position).y, lowPoints.get(position + 1).x, lowPoints.get(position + 1).y);
                // The right half is cubic: it uses this day's right control at 2p + 1 and the next
                // day's left control at 2p + 2, and ends at the next centre shifted one width
                // right.
                hPath.cubicTo(curveViewItemWidth, highControlPoints.get(2 * position + 1).y, curveViewItemWidth, highControlPoints.get(2 * position + 2).y, highPoints.get(position + 2).x + curveViewItemWidth, highPoints.get(position + 2).y);
                lPath.cubicTo(curveViewItemWidth, lowControlPoints.get(2 * position + 1).y, curveViewItemWidth, lowControlPoints.get(2 * position + 2).y, lowPoints.get(position + 2).x + curveViewItemWidth, lowPoints.get(position + 2).y);
            } else if (position < highPoints.size() - 3 && highPoints.size() > position + 2 && lowPoints.size() > position + 2 && highControlPoints.size() > 2 * position + 2 && lowControlPoints.size() > 2 * position + 2) {
                hPath.moveTo(highPoints.get(position).x - curveViewItemWidth, highPoints.get(position).y);
                lPath.moveTo(lowPoints.get(position).x - curveViewItemWidth, lowPoints.get(position).y);
                // The left half uses the previous day's right control at 2p - 1 and this day's
                // left control at 2p.
                hPath.cubicTo(0, highControlPoints.get(2 * position - 1).y, 0, highControlPoints.get(2 * position).y, highPoints.get(position + 1).x, highPoints.get(position + 1).y);
                lPath.cubicTo(0, lowControlPoints.get(2 * position - 1).y, 0, lowControlPoints.get(2 * position).y, lowPoints.get(position + 1).x, lowPoints.get(position + 1).y);
                hPath.cubicTo(curveViewItemWidth, highControlPoints.get(2 * position + 1).y, curveViewItemWidth, highControlPoints.get(2 * position + 2).y, highPoints.get(position + 2).x + curveViewItemWidth, highPoints.get(position + 2).y);
                lPath.cubicTo(curveViewItemWidth, lowControlPoints.get(2 * position + 1).y, curveViewItemWidth, lowControlPoints.get(2 * position + 2).y, lowPoints.get(position + 2).x + curveViewItemWidth, lowPoints.get(position + 2).y);
            } else if (position == highPoints.size() - 3 && highPoints.size() > position + 2 && lowPoints.size() > position + 2 && highControlPoints.size() > 2 * position + 1 && lowControlPoints.size() > 2 * position + 1) {
                hPath.moveTo(highPoints.get(position).x - curveViewItemWidth, highPoints.get(position).y);
                lPath.moveTo(lowPoints.get(position).x - curveViewItemWidth, lowPoints.get(position).y);
                if (position == 0) {
                    // A single day: its left neighbour is the duplicate too, so this segment is
                    // quadratic as well, using the day's left control at index 0.
                    hPath.quadTo(0, highControlPoints.get(position).y, highPoints.get(position + 1).x, highPoints.get(position + 1).y);
                    lPath.quadTo(0, lowControlPoints.get(position).y, lowPoints.get(position + 1).x, lowPoints.get(position + 1).y);
                } else {
                    hPath.cubicTo(0, highControlPoints.get(2 * position - 1).y, 0, highControlPoints.get(2 * position).y, highPoints.get(position + 1).x, highPoints.get(position + 1).y);
                    lPath.cubicTo(0, lowControlPoints.get(2 * position - 1).y, 0, lowControlPoints.get(2 * position).y, lowPoints.get(position + 1).x, lowPoints.get(position + 1).y);
                }
                // The right half is quadratic towards the trailing copy, using only this day's
                // right control.
                hPath.quadTo(curveViewItemWidth, highControlPoints.get(2 * position + 1).y, highPoints.get(position + 2).x + curveViewItemWidth, highPoints.get(position + 2).y);
                lPath.quadTo(curveViewItemWidth, lowControlPoints.get(2 * position + 1).y, lowPoints.get(position + 2).x + curveViewItemWidth, lowPoints.get(position + 2).y);
            }

            viewHolder.curveView.setSizeAndPosition(DailyCardView.this, day);
            viewHolder.curveView.enableDrawing();
            if (day.isToday()) {
                initSizesAndScroll();
            }
        }

        private int getColor(int id) {
            return ContextCompat.getColor(DailyCardView.this.context, id);
        }

        @Override
        public int getItemCount() {
            if (items.size() == 0) {
                return 7;
            }
            return items.size();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDay((DayViewHolder) holder, position);
        }

        /**
         * bind passes the list this adapter already holds, so the call's effect is the full rebind
         * that notifyDataSetChanged triggers.
         */
        public void setItems(List<DailyForecastInfo> dayList) {
            this.items = dayList;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            itemClickListener = onItemClickListener;
        }

        class DayViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            TextView titleView;
            TextView valueView;
            DotLineView dotLineView;
            DayCurveView curveView;
            LinearLayout bottomLayout;
            TextView percentView;

            DayViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_root);
                titleView = itemView.findViewById(R.id.cardTitle);
                valueView = itemView.findViewById(R.id.cardValue);
                dotLineView = itemView.findViewById(R.id.dotLine);
                curveView = itemView.findViewById(R.id.curveView);
                bottomLayout = itemView.findViewById(R.id.bottom_layout);
                percentView = itemView.findViewById(R.id.percent);
            }
        }
    }

    /**
     * The position passed in is the tag that bindDay stored on the item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The dp value is cast to int before conversion, so a fraction is dropped: 8.5 dp converts as
     * 8 dp.
     */
    public int dpToPx(float dp) {
        return DateFormatUtil.dpToPx(context, (int) dp);
    }
}
