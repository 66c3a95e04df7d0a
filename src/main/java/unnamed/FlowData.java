/*
 * Carries one interstitial's click address, package name, three image addresses and optional text
 * material through a Parcel. writeToParcel and CREATOR must keep the same field order, because a
 * Parcel is read back by position only.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 流量互推插屏的数据，经 Intent 传给 FlowInterstitialActivity
 */
public class FlowData implements Parcelable {

    private final String clickUrl;
    private final String packageName;
    private final String coverImageUrl;
    private final String iconUrl;
    private final String mainImageUrl;
    /**
     * Package-private; other classes read it through FlowUtils.getMaterial.
     */
    final FlowMaterial material;

    public FlowData(String clickUrl, String packageName, String coverImageUrl, String iconUrl,
                    String mainImageUrl, FlowMaterial material) {
        this.clickUrl = clickUrl;
        this.packageName = packageName;
        this.coverImageUrl = coverImageUrl;
        this.iconUrl = iconUrl;
        this.mainImageUrl = mainImageUrl;
        this.material = material;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * The material is written as its three texts after a flag saying whether there is one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clickUrl);
        dest.writeString(packageName);
        dest.writeString(coverImageUrl);
        dest.writeString(iconUrl);
        dest.writeString(mainImageUrl);
        // Flag 1 means three material strings follow and 0 means none. With material, the parcel
        // holds five strings, 1, then the title, description and call to action.
        dest.writeInt(material == null ? 0 : 1);
        if (material != null) {
            dest.writeString(material.getTitle());
            dest.writeString(material.getDescription());
            dest.writeString(material.getCallToAction());
        }
    }

    /**
     * A Parcelable class needs this static CREATOR field for Android to rebuild it.
     */
    public static final Creator<FlowData> CREATOR = new Creator<FlowData>() {
        @Override
        public FlowData createFromParcel(Parcel in) {
            String clickUrl = in.readString();
            String packageName = in.readString();
            String coverImageUrl = in.readString();
            String iconUrl = in.readString();
            String mainImageUrl = in.readString();
            // Java evaluates arguments left to right, so the three reads fill the title,
            // description and call to action in the order they were written.
            FlowMaterial material = in.readInt() == 0 ? null
                    : new FlowMaterial(in.readString(), in.readString(), in.readString());
            return new FlowData(clickUrl, packageName, coverImageUrl, iconUrl, mainImageUrl, material);
        }

        @Override
        public FlowData[] newArray(int size) {
            return new FlowData[size];
        }
    };
}
