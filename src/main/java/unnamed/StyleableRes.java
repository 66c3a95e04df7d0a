package unnamed;

/**
 * Attribute arrays of the custom views, as aapt generates them from res/values/values_custom.xml.
 */
public final class StyleableRes {

    public static final class Styleable {
        public static final int[] AmberTextFontStyle = R.styleable.AmberTextFontStyle;
        public static final int[] DotLineView = R.styleable.DotLineView;
        public static final int[] AdLoadingView = R.styleable.AdLoadingView;
        public static final int[] AdBackgroundView = R.styleable.AdBackgroundView;
    }

    public static final class SelectViewAttrs {
        public static final int[] SelectView = R.styleable.SelectView;
    }

    public static final class styleable {
        public static final int[] AdLoadingView = R.styleable.AdLoadingView;
    }
}
