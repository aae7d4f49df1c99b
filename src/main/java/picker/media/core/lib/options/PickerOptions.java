package picker.media.core.lib.options;

/**
 * What to pick: how many images (min to max) and the caller's request type, handed back in the
 * result.
 */
public class PickerOptions {
    private int requestType;
    private int minSelectCount = 1;
    private int maxSelectCount = 1;

    /** One image, request type 0. */
    public void applyDefaults() {
        requestType = 0;
        minSelectCount = 1;
        maxSelectCount = 1;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }
}
