package unnamed;

/**
 * Names the package whose process runs the automatic weather update.
 */
public class SyncTask {
    private final String packageName;

    public SyncTask(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
