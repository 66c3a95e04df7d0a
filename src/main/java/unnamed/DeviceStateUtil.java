package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Device state checks.
 */
public class DeviceStateUtil {
    /**
     * The audio mode: 0 (AudioManager.MODE_NORMAL) when no call is ringing or going on.
     */
    public static int getAudioMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getMode();
    }
}
