/*
 * Holds one dashboard entry as five Strings that are set once in the constructor and read back
 * through getters, with no setter to change them.
 */
package com.drabelix.dal.model.utilsMock;

@SuppressWarnings("unused")
public class DashboardItemData{
    private String referenceId;
    private String title;
    private String subTitle;
    private String imageUrl;
    private String labelType;

    /**
     * No argument is checked, so null or empty values pass straight through to the getters.
     */
    public DashboardItemData(String referenceId, String title, String subTitle, String imageUrl, String labelType) {
        this.referenceId = referenceId;
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.labelType = labelType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabelType() {
        return labelType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
