/*
 * Serializable data for one page entry: titles, image and background strings, a teaser type, a
 * list of teasers plus a single button teaser, station details and two flags. Equality is by
 * identity, while the hash code is computed from every field, so an instance's hash changes
 * whenever a setter alters one of those fields.
 */
package com.drabelix.dal.model.pagelayout;

import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserType;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ApiPageModel implements Serializable {

    /**
     * Teasers for this entry, kept and returned as the same list object the setter receives.
     */
    private List<ApiTeaserModel> apiTeaserModels;
    private String background;
    /**
     * A single ApiTeaserModel kept apart from the apiTeaserModels list; it is part of the hash as
     * well.
     */
    private ApiTeaserModel button;
    private String contentPath;
    private String displayTitle;
    private String imageURL;
    private String pageComponentUuid;
    private String promoText;
    private boolean selected;
    /**
     * A list of strings rather than one value; like the teaser list it is kept by reference.
     */
    private List<String> stationLogo;
    private String stationText;
    private String subTitle;
    private String title;
    private boolean titleVisible;
    /**
     * The TeaserType constant for this entry, null until setType is called.
     */
    private TeaserType type;

    public ApiPageModel() {
    }

    /**
     * Objects.hash feeds all fifteen fields into Arrays.hashCode; null fields count as 0 and both
     * lists hash by their elements in order, so reordering the teasers changes the result.
     */
    @Override
    public int hashCode() {
        return Objects.hash(title, displayTitle, imageURL,
                type, pageComponentUuid,contentPath, titleVisible, apiTeaserModels,
                selected, background, subTitle, stationText, promoText, stationLogo, button);
    }

    /**
     * Only the same instance is equal, so two entries with identical field values are separate
     * keys in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    public List<ApiTeaserModel> getApiTeaserModels() {
        return apiTeaserModels;
    }

    public String getBackground() {
        return background;
    }

    public ApiTeaserModel getButton() {
        return button;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getPageComponentUuid() {
        return pageComponentUuid;
    }

    public String getPromoText() {
        return promoText;
    }

    public List<String> getStationLogo() {
        return stationLogo;
    }

    public String getStationText() {
        return stationText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public TeaserType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setApiTeaserModels(List<ApiTeaserModel> apiTeaserModels) {
        this.apiTeaserModels = apiTeaserModels;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setButton(ApiTeaserModel button) {
        this.button = button;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setPageComponentUuid(String pageComponentUuid) {
        this.pageComponentUuid = pageComponentUuid;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStationLogo(List<String> stationLogo) {
        this.stationLogo = stationLogo;
    }

    public void setStationText(String stationText) {
        this.stationText = stationText;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setType(TeaserType type) {
        this.type = type;
    }
}
