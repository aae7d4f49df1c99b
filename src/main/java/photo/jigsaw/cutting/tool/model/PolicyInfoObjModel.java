/*
 * Holds the detail fields of a policy-info response: an id, privacy identifier and content,
 * channel id, name and type, a page URL, and a creation date kept as text. Every string starts as
 * an empty string rather than null, and id starts at 0, so an unfilled instance reads as blanks.
 */
package photo.jigsaw.cutting.tool.model;

public final class PolicyInfoObjModel {
    private int id;
    private String privUid = "";
    private String privContent = "";
    /**
     * A String here, unlike the Integer returned by ChannelIdConfig.getValue, so comparing the two
     * needs a conversion.
     */
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String pageUrl = "";
    /**
     * Kept as raw text; nothing here parses or validates it.
     */
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setPrivContent(String privContent) {
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        this.privUid = privUid;
    }

    /**
     * Prints only pageUrl, so log output leaves out the privacy content and channel fields.
     */
    public String toString() {
        return "PolicyInfoObjModel(pageUrl='" + this.pageUrl + '\'' + ')';
    }
}
