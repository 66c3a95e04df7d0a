/*
 * Wraps a PermissionRequestHandler and turns it into a PermissionRequestTask through build. A
 * static initializer picks the ApiHelper and CompatHelper implementations once per process from
 * the device's SDK level. The first uses Oreo and above as its threshold, the second Marshmallow
 * and above.
 */
package unnamed;

import android.os.Build;

/**
 * 权限请求构建器
 */
public class PermissionRequestBuilder {

    private PermissionRequestHandler requestHandler;
    private static ApiHelper apiHelper;
    private static CompatHelper compatHelper;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            apiHelper = new OreoApiHelper();
        } else {
            apiHelper = new LegacyApiHelper();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            compatHelper = new MarshmallowCompatHelper();
        } else {
            compatHelper = new FallbackCompatHelper();
        }
    }

    PermissionRequestBuilder(PermissionRequestHandler handler) {
        this.requestHandler = handler;
    }

    public PermissionRequestTask build() {
        return new PermissionRequestTask(this.requestHandler);
    }

    public interface ApiHelper {
    }

    public interface CompatHelper {
    }
}
