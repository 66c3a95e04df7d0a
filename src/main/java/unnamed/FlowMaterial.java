/*
 * Holds the title, description and call-to-action texts of an interstitial. The fields are final,
 * and FlowData writes and reads them in that order.
 */
package unnamed;

/**
 * 流量互推插屏的文案素材
 */
public class FlowMaterial {

    private final String title;
    private final String description;
    private final String callToAction;

    public FlowMaterial(String title, String description, String callToAction) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
