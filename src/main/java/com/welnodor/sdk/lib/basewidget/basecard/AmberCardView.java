package com.welnodor.sdk.lib.basewidget.basecard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.CityWeather;

/**
 * Base card view with a name and a height
 */
public class AmberCardView extends LinearLayout {

    /**
     * Name and height are plain stored values. bind and setTypeface do nothing here and are meant
     * for subclasses to override.
     */
    protected String cardName;
    protected int cardHeight;
    /**
     * Only the (Context, String) constructor sets context and cardName. The XML constructors leave
     * both null.
     */
    public Context context;

    public AmberCardView(Context context, String name) {
        super(context);
        this.context=context;
        this.setCardName(name);
    }

    public AmberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * get card height
     */
    public int getCardHeight() {
        // Stays 0 until setCardHeight is called; nothing here measures the card.
        return cardHeight;
    }

    /**
     * set card height
     */
    public void setCardHeight(int height) {
        this.cardHeight = height;
    }

    /**
     * get card name
     */
    public String getCardName() {
        return cardName;
    }

    /**
     * set card name
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * binding city data
     */
    public void bind(final CityWeather cityWeather) {

    }

    /**
     * override, set typeface
     */
    public void setTypeface(Typeface typeface) {

    }
}
