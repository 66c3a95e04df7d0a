package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MaxLengthTextView extends AppCompatTextView {

  /**
   * Still null while the parent constructor sets the layout's text, so that text is left uncut
   * until the constructor below cuts it.
   */
  private Integer maxLength = 16;

  public MaxLengthTextView(Context context) {
    super(context);
  }

  public MaxLengthTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setText(getText());
  }

  public MaxLengthTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setText(getText());
  }

  /**
   * The text is cut to maxLength characters and "..." is appended. For example, 20 characters with
   * the default 16 shows 16 characters plus "...", 19 in all. A null text clears the view, as on
   * any text view.
   */
  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    String text_str = text == null ? "" : text.toString();
    if (maxLength != null && text_str.length() > maxLength) {
      text_str = text_str.substring(0, maxLength) + "...";
    }
    super.setText(text_str, type);
  }

  /**
   * 设置最大字符个数
   * @param len 超出显示“...”
   */
  public void setMaxLength(int len) {
    // Only later setText calls use the new length, because the current text is not cut again. A
    // negative len makes substring throw.
    maxLength = len;
    this.invalidate();
  }
}
