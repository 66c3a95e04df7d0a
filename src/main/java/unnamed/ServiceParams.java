package unnamed;

/**
 * The service a request is sent to: its path on the host, e.g. "/weather".
 */
public class ServiceParams {
    private final String mPath;

    public ServiceParams(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
