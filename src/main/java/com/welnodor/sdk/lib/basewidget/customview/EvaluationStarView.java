package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvelix.weather.R;

/**
 * 5颗星评分控件
 * <br/>
 * star_num 星级
 *
 */

public class EvaluationStarView extends LinearLayout {

  private Context context;

  private ImageView star1, star2, star3, star4, star5;

  private int color;

  private int border;

  public EvaluationStarView(Context context) {
    super(context);
    init(context);
  }

  public EvaluationStarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    initViews();
  }

  private void initViews() {
    View.inflate(context, R.layout.view_evaluation_star, this);
    star1 = findViewById(R.id.iv_star1);
    star2 = findViewById(R.id.iv_star2);
    star3 = findViewById(R.id.iv_star3);
    star4 = findViewById(R.id.iv_star4);
    star5 = findViewById(R.id.iv_star5);
  }

  /**
   * 设置星星颜色
   *
   * @param color  星星的填充色
   * @param border 未选中的星星颜色(边框色)
   */
  public void setColor(int color, int border) {
    // A border of 0 skips tinting and leaves the stars as inflated. The fill color is only stored
    // here and is applied later by setStarNum, so call this first.
    if (border != 0) {
      star1.setColorFilter(border);
      star2.setColorFilter(border);
      star3.setColorFilter(border);
      star4.setColorFilter(border);
      star5.setColorFilter(border);
    }
    this.color = color;
    this.border = border;
  }

  /**
   * Star k is tinted when star_num >= k, so 3.5 tints stars one to three. Star five needs exactly
   * 5. A color of 0 counts as unset and falls back to the default yellow. The other stars go back
   * to the border color, or to no tint without one, so a lower rating replaces a higher one.
   */
  public void setStarNum(float star_num) {
    // 不传默认为黄色
    if (color == 0) {
      color = 0xFFFECD49;
    }
    for (ImageView star : new ImageView[]{star1, star2, star3, star4, star5}) {
      if (border != 0) {
        star.setColorFilter(border);
      } else {
        star.clearColorFilter();
      }
    }
    if (star_num == 5) {
      star5.setColorFilter(color);
    }
    if (star_num >= 4) {
      star4.setColorFilter(color);
    }
    if (star_num >= 3) {
      star3.setColorFilter(color);
    }
    if (star_num >= 2) {
      star2.setColorFilter(color);
    }
    if (star_num >= 1) {
      star1.setColorFilter(color);
    }
  }

}
