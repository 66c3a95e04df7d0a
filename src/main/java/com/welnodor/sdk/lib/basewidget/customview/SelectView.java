/*
 * Draws a two-option toggle: a rounded border whose left and right halves are filled with the
 * selected or normal color, each with a centered label. Styling comes from XML attributes read
 * once in the constructor. Half sizes, the content rectangle and the text baseline are computed in
 * onSizeChanged, and onDraw reuses shared Paint, Path and RectF objects. A tap released on the
 * unselected half flips leftSelected, repaints and reports the new side to the
 * StateChangeListener. A drag beyond the slop cancels the tap.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvelix.weather.R;

import unnamed.DateFormatUtil;

/**
 * 左右切换的选择控件
 */

public class SelectView extends View {

  private Context context;

  //选项中文本框大小
  private int textSize;

  /**
   * Distance in pixels, checked on each axis separately, beyond which a touch counts as a drag.
   */
  private final int touchSlop = 40;

  /**
   * Shared by the stroke border and both half fills, so drawBorder sets its style and color again
   * on every draw.
   */
  private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);

  private Path  itemPath   = new Path();
  private RectF itemRect   = new RectF();
  private RectF contentRect = new RectF();

  /**
   * Set in onSizeChanged; they stay zero until the first layout.
   */
  private int halfWidth;
  private int halfHeight;

  //边框宽度
  private int   borderWidth = 1;
  //选中选项颜色
  private int   itemSelectedColor;
  //未选中颜色
  private int   itemNormalColor;
  //每个选择项左边文字
  private String leftText;
  //每个选择项右边文字
  private String rightText;
  //边框颜色
  private int borderColor;
  //选中文字颜色
  private int textSelectedColor;
  //未选中文字颜色
  private int textNormalColor;
  //选择项圆角半径
  private int cornerRadius;
  //默认选择左边，否则选择右边
  private boolean leftSelected = true;

  private float   textBaseline;
  /**
   * Path radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so each
   * half rounds only its outer corners.
   */
  private float[] leftCorners  = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
  private float[] rightCorners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};


  //按下坐标,用来判断是否为点击,还是左右滑动
  private float downX;
  private float downY;

  //防止左右来回滑动,触发切换效果
  private boolean scrolling;

  private StateChangeListener listener;


  public SelectView(Context context) {
    this(context, null);
  }

  public SelectView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init(attrs);
  }

  public SelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs);
  }

  /**
   * Attributes must be read first, because initPaint uses textSize and textNormalColor.
   */
  private void init(AttributeSet attrs) {
    readStyledAttributes(attrs);
    initPaint();
  }

  private void initPaint() {
    // The radius is fixed here, before the corner arrays are filled from it; those arrays are not
    // refreshed later.
    cornerRadius = DateFormatUtil.dpToPx(context, 4.0F);

    textPaint.setTextSize(textSize);
    textPaint.setColor(textNormalColor);

    setLeftCorners();
    setRightCorners();
  }

  private void readStyledAttributes(AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectView);

    // Index defaults: 80 px text, "off" and "on" labels, a transparent normal fill, and black
    // border and text colors.
    textSize = typedArray.getDimensionPixelSize(8, 80);

    leftText = typedArray.getString(2);
    if (leftText == null) {leftText = "off";}

    rightText = typedArray.getString(5);
    if (rightText == null) {rightText = "on";}

    itemNormalColor = typedArray.getColor(3, Color.TRANSPARENT);

    itemSelectedColor = typedArray.getColor(6, Color.parseColor("#4a90e2"));

    borderColor = typedArray.getColor(0, Color.BLACK);

    borderWidth = typedArray.getDimensionPixelSize(1, 1);

    textSelectedColor = typedArray.getColor(7, Color.BLACK);

    textNormalColor = typedArray.getColor(4, Color.BLACK);

    // The TypedArray is released here, after every value has been copied into a field.
    typedArray.recycle();
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // For example, w = 200 and h = 60 give halves of 100 and 30.
    halfWidth = w / 2;
    halfHeight = h / 2;

    updateTextBaseline();

    contentRect.setEmpty();
    // The rectangle is inset by the border width on every side, so the border stroke stays inside
    // the view.
    contentRect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawBorder(canvas);
    drawTexts(canvas);
  }

  private void drawTexts(Canvas canvas) {
    // Each label is centered in its half: with halfWidth 100 and a text width of 40, the left
    // label starts at 30 and the right at 130.
    float leftTextOffset = (halfWidth - textPaint.measureText(leftText)) / 2;
    textPaint.setColor(leftSelected ? textSelectedColor : textNormalColor);
    canvas.drawText(leftText, leftTextOffset, textBaseline, textPaint);

    float rightOffset = (halfWidth - textPaint.measureText(rightText)) / 2 + halfWidth;
    textPaint.setColor(leftSelected ? textNormalColor : textSelectedColor);
    canvas.drawText(rightText, rightOffset, textBaseline, textPaint);
  }

  /**
   * Draws the border stroke first, then switches the shared paint to fill for the two halves.
   */
  private void drawBorder(Canvas canvas) {
    //border
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);
    canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, borderPaint);

    //background
    borderPaint.setStyle(Paint.Style.FILL);
    if (leftSelected) {
      drawLeftItem(canvas, itemSelectedColor);
      drawRightItem(canvas, itemNormalColor);
    }
    else {
      drawLeftItem(canvas, itemNormalColor);
      drawRightItem(canvas, itemSelectedColor);
    }

  }

  private void drawRightItem(Canvas canvas,
                             int color) {
    itemRect.setEmpty();
    itemPath.reset();
    // With w = 200 and borderWidth 1, the right half spans x 101 to 199, meeting the left half's
    // right edge at 101.
    itemRect.set(halfWidth + borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
    itemPath.addRoundRect(itemRect, rightCorners, Path.Direction.CW);
    borderPaint.setColor(color);
    canvas.drawPath(itemPath, borderPaint);
  }

  private void drawLeftItem(Canvas canvas,
                            int color) {
    itemRect.setEmpty();
    itemPath.reset();
    itemRect.set(borderWidth, borderWidth, halfWidth + borderWidth, getHeight() - borderWidth);
    itemPath.addRoundRect(itemRect, leftCorners, Path.Direction.CW);
    borderPaint.setColor(color);
    canvas.drawPath(itemPath, borderPaint);
  }

  /**
   * Indices 0 and 1 are the top-left pair and 6 and 7 are the bottom-left pair.
   */
  private void setLeftCorners() {
    leftCorners[0] = cornerRadius;
    leftCorners[1] = cornerRadius;
    leftCorners[6] = cornerRadius;
    leftCorners[7] = cornerRadius;
  }

  private void setRightCorners() {
    rightCorners[2] = cornerRadius;
    rightCorners[3] = cornerRadius;
    rightCorners[4] = cornerRadius;
    rightCorners[5] = cornerRadius;
  }

  private void updateTextBaseline() {
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    // ascent is negative, so the label is centered on halfHeight; for example, halfHeight 30,
    // ascent -28 and descent 7 give a baseline of 40.5.
    textBaseline = halfHeight + (0 - (fm.ascent + fm.descent)) / 2;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        scrolling = false;
        break;
      case MotionEvent.ACTION_UP:
        //touch between same side, no action triggered
        boolean touchSame = (event.getX() < halfWidth) == leftSelected;
        //scrolling action or touch same side, no action triggered
        if (!scrolling && !touchSame) {
          leftSelected = !leftSelected;
          if (listener != null) {listener.onStateChanged(leftSelected);}
          invalidate();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Measured from the down point, so any drag over 40 px either way marks the gesture as a
        // scroll and suppresses the toggle on release.
        boolean moved = Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
        if (!scrolling && moved) {
          scrolling = true;
          // Returns false only on the first move past the slop; later moves and the release fall
          // through and return true.
          return false;
        }
        break;
    }
    return true;
  }

  public void setOnStateChangeListener(StateChangeListener listener) {
    this.listener = listener;
  }

  public interface StateChangeListener {
    void onStateChanged(boolean left);
  }

  /**
   * The baseline depends on the font metrics, so it is recomputed before repainting.
   */
  public void setTextSize(int textSize) {
    this.textSize = textSize;
    textPaint.setTextSize(this.textSize);
    updateTextBaseline();
    invalidate();
  }

  public int getTextSize() {
    return textSize;
  }

  public void setItemSelectedColor(int itemSelectedColor) {
    this.itemSelectedColor = itemSelectedColor;
    invalidate();
  }

  public void setItemNormalColor(int itemNormalColor) {
    this.itemNormalColor = itemNormalColor;
    invalidate();
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    invalidate();
  }

  public void setTextSelectedColor(int textSelectedColor) {
    this.textSelectedColor = textSelectedColor;
    invalidate();
  }

  public void setTextNormalColor(int textNormalColor) {
    this.textNormalColor = textNormalColor;
    invalidate();
  }

  /**
   * Only repaints; the listener is not called, so callers can restore a saved state without
   * triggering a change.
   */
  public void setSelectLeftOrRight(boolean selectLeft) {
    this.leftSelected = selectLeft;
    invalidate();
  }
}
