/*
 * Draws a line after every child of a RecyclerView: under each item for VERTICAL, at the right
 * edge for HORIZONTAL. The first constructor takes the line drawable from the theme's
 * android:listDivider attribute. The second also sets a solid-fill Paint in a given color and a
 * custom thickness. getItemOffsets reserves space below each item, and onDraw paints into the gaps
 * beneath the item views.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线装饰器，支持水平/垂直分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private Paint paint;
    private int orientation;
    /**
     * Line thickness in pixels; 2 unless the four-argument constructor sets it.
     */
    private int dividerHeight = 2;

    public DividerItemDecoration(Context context, int orientation) {
        // 方向只能是水平或垂直
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // 获取 android:listDivider的资源
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Null when the theme defines no listDivider; the draw methods check for null and then
        // draw only with paint, if it is set.
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int color) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // With both a theme drawable and this paint, each line is drawn twice at the same bounds,
        // with the paint rect on top.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);    //实心
    }

    //设置item偏移 处理分割线也需要绘制
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces any offset from the superclass: in either orientation, every item gets only a
        // bottom inset of dividerHeight.
        outRect.set(0, 0, 0, dividerHeight);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // HORIZONTAL draws a line at each child's right edge spanning the padded height. VERTICAL
        // draws a line under each child spanning the padded width.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // 绘制垂直方向的分割线
            drawVerticalDividers(c, parent);
        } else {
            // 绘制水平方向的分割线
            drawHorizontalDividers(c, parent);
        }

    }

    // 绘制水平方向的分割线
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        //可计算出 分割线与item层级的左边距离
        int left = parent.getPaddingLeft();
        //可计算出 分割线与item层级的右边距离
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            //可获取到view控件宽高边距信息
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // top = childView 的底边位置 + childView margin的bottom值
            final int top = child.getBottom() + layoutParams.bottomMargin;
            // e.g. a child bottom of 200 with a bottom margin of 8 and a height of 2 gives a line
            // from 208 to 210.
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    // 绘制垂直方向的分割线
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        // Vertical lines span the RecyclerView's height minus its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            //可计算出 分割线与item层级的左边距离
            final int left = child.getRight() + layoutParams.rightMargin;
            //可计算出 分割线与item层级的右边距离
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
