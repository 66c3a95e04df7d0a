// Stand-in for the radar renderer library: the callback its thumb view reports to.
package unnamed;

public interface RadarCallback {
    void onLoadStart(int gif_type);

    void onRadarOpen();

    void onLoadFailed(int time);

    void onLoadSuccess(int time);

    boolean onThumbClick();
}
