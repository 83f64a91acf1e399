/*
 * Serializable model of a single teaser: its content and stream type, text, thumbnails, playback
 * and document URLs, ad links, DRM data, status and restrictions. Besides plain accessors it
 * derives display facts (logo text and URL, whether a plus restriction applies, whether a preview
 * is playable) and builds ad links by appending caller parameters. The up-next list can be moved
 * out of memory: shrinkUpNextModelStream hands the teaser to SinclairDal and drops the local list,
 * and expandUpNextModelStream later fetches it back from that dal. equals and hashCode use a fixed
 * subset of fields and dereference id and title, so both must be non-null on the model they are
 * called on.
 */
package com.drabelix.dal.model.teaser;

import com.drabelix.dal.SinclairDal;

import java.io.Serializable;
import java.util.List;

public class ApiTeaserModel implements Serializable {
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly;
     * it takes part in copyFrom, equals and hashCode.
     */
    boolean isFinalDocument = false;
    private String action;
    private String actionValue;
    private String additionalValue;
    private String adMidrollBreaks;
    private String adMidrollLink;
    private String adPostrollLink;
    private String adPrerollLink;
    private String attribution;
    private String channelIdent;
    private String contentMedium;
    private String contentType;
    private String documentUrl;
    private String drmMetdata;
    private String drmUrl;
    private int durationSec;
    private String id;
    private boolean isLive;

    // defines what the link points to
    private String linkType = "";
    /**
     * Copied by copyFrom and compared in equals. linkType, which starts as an empty string rather
     * than null, is compared as well but is not copied.
     */
    private String link;


    /**
     * Set to null by shrinkUpNextModelStream once the dal has stored the list; while
     * upNextModelStreamShrunk is true, fetch the list with expandUpNextModelStream instead of the
     * getter.
     */
    private List<UpNextModel> localStreamOfUpNextModels;


    /**
     * May be null; getLogoText and getLogoUrl then return null instead of dereferencing it.
     */
    private TeaserThumbnail logo;
    private String published;
    private String scheme;


    private String seasonName;
    private String showName;
    private String slugId;
    private String sourceTeaserListId;
    private String sourceTeaserListLabel;
    private TeaserStatusModel status;
    private String streamType;
    private String summary;

    private List<TeaserRestrictionModel> teaserRestrictionModels;
    private String title;
    /**
     * copyFrom assigns this reference directly, so two models can end up sharing one thumbnail
     * list.
     */
    private List<TeaserThumbnail> teaserThumbnails;
    // whether the list of up next models has been stashed away or is loaded in to memory
    private boolean upNextModelStreamShrunk = false;
    private String videoDaiUrl;
    private String videoUrl;

    public static final String LINK_TYPE_SHOW = "show";
    public static final String CONTENT_DOCUMENT = "document";
    public static final String CONTENT_VIDEO = "video";


    /**
     * otherModel must be non-null. Fields not assigned here keep their current values: id,
     * linkType, action, actionValue, additionalValue, and the up-next list together with its
     * shrunk flag. Lists and nested objects are assigned by reference.
     */
    public void copyFrom(ApiTeaserModel otherModel) {
        this.contentType = otherModel.contentType;
        this.streamType = otherModel.streamType;
        this.title = otherModel.title;
        this.summary = otherModel.summary;
        this.published = otherModel.published;
        this.teaserThumbnails = otherModel.teaserThumbnails;
        this.logo = otherModel.logo;
        this.durationSec = otherModel.durationSec;
        this.videoUrl = otherModel.videoUrl;
        this.videoDaiUrl = otherModel.videoDaiUrl;
        this.documentUrl = otherModel.documentUrl;
        this.link = otherModel.link;
        this.scheme = otherModel.scheme;
        this.isLive = otherModel.isLive;
        this.teaserRestrictionModels = otherModel.teaserRestrictionModels;
        this.contentMedium = otherModel.contentMedium;
        this.status = otherModel.status;
        this.channelIdent = otherModel.channelIdent;
        this.adPrerollLink = otherModel.adPrerollLink;
        this.adMidrollLink = otherModel.adMidrollLink;
        this.adMidrollBreaks = otherModel.adMidrollBreaks;
        this.adPostrollLink = otherModel.adPostrollLink;
        this.attribution = otherModel.attribution;

        this.showName = otherModel.showName;
        this.seasonName = otherModel.seasonName;


        this.sourceTeaserListLabel = otherModel.sourceTeaserListLabel;
        this.sourceTeaserListId = otherModel.sourceTeaserListId;
        this.isFinalDocument = otherModel.isFinalDocument;
        this.slugId = otherModel.slugId;
        this.drmMetdata = otherModel.drmMetdata;
        this.drmUrl = otherModel.drmUrl;
    }


    /**
     * Compares isFinalDocument, isLive, id, title and the nullable URL, link, linkType, scheme, ad
     * and DRM strings, where two nulls count as equal. Fields such as contentType, streamType,
     * durationSec, thumbnails, status and the up-next list play no part. The raw title field is
     * used, not the empty-string fallback of getTitle.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, an instance of a subclass never equals a plain
        // ApiTeaserModel.
        if (o == null || getClass() != o.getClass()) return false;

        ApiTeaserModel that = (ApiTeaserModel) o;

        if (isFinalDocument != that.isFinalDocument) return false;
        if (isLive != that.isLive) return false;
        if (!id.equals(that.id)) return false;
        if (!title.equals(that.title)) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (published != null ? !published.equals(that.published) : that.published != null)
            return false;
        if (videoUrl != null ? !videoUrl.equals(that.videoUrl) : that.videoUrl != null)
            return false;
        if (videoDaiUrl != null ? !videoDaiUrl.equals(that.videoDaiUrl) : that.videoDaiUrl != null)
            return false;
        if (documentUrl != null ? !documentUrl.equals(that.documentUrl) : that.documentUrl != null)
            return false;
        if (link != null ? !link.equals(that.link) : that.link != null) return false;
        if (linkType != null ? !linkType.equals(that.linkType) : that.linkType != null)
            return false;
        if (scheme != null ? !scheme.equals(that.scheme) : that.scheme != null) return false;
        if (adPrerollLink != null ? !adPrerollLink.equals(that.adPrerollLink) : that.adPrerollLink != null)
            return false;
        if (adMidrollLink != null ? !adMidrollLink.equals(that.adMidrollLink) : that.adMidrollLink != null)
            return false;
        if (adMidrollBreaks != null ? !adMidrollBreaks.equals(that.adMidrollBreaks) : that.adMidrollBreaks != null)
            return false;
        if (adPostrollLink != null ? !adPostrollLink.equals(that.adPostrollLink) : that.adPostrollLink != null)
            return false;
        if (drmMetdata != null ? !drmMetdata.equals(that.drmMetdata) : that.drmMetdata != null)
            return false;
        return drmUrl != null ? drmUrl.equals(that.drmUrl) : that.drmUrl == null;

    }

    /**
     *  Returns the up next stream stored in the DAL if it has been shrunk, otherwise null.
     */
    public List<UpNextModel> expandUpNextModelStream(SinclairDal dal) {
        // Until a shrink has succeeded this returns null even when a local list exists, so a
        // caller that needs the list in either state must also check getLocalStreamOfUpNextModels.
        return upNextModelStreamShrunk ? dal.getUpNextModelStream(this) : null;
    }

    public String getAdMidrollLink() {
        return adMidrollLink;
    }

    public String getAdPostrollLink() {
        return adPostrollLink;
    }

    public String getAdPrerollLink() {
        return adPrerollLink;
    }

    public String getLogoText() {
        if (logo != null) {
            return logo.getText();
        }

        return null;
    }

    public String getLogoUrl() {
        if (logo != null) {
            return logo.getUrl();
        }

        return null;
    }

    /**
     * Returns true at the first restriction that reports isPlusRestriction; a null or empty list,
     * or one with no such entry, gives false.
     */
    public boolean hasPlusLabel() {
        if (getTeaserRestrictionModels() != null) {
            for (TeaserRestrictionModel model : getTeaserRestrictionModels()) {
                if (model.isPlusRestriction()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cases are checked in order. A streamType of exactly "sample" gives true outright. Otherwise
     * a blocked status whose reason starts with "geo" gives false, and a blocked status with a
     * non-empty videoUrl gives true. Any other case, including a null or non-blocked status, gives
     * false.
     */
    public boolean hasPreview() {
        if ((getStreamType() != null) && getStreamType().equals("sample")) {
            return true;
        }

        // Needs getState to be non-null whenever a status exists, and getReason to be non-null
        // once the state is "blocked".
        if ((getStatus() != null) && getStatus().getState().equals("blocked")) {
            // The geo case is tested first, so a geo-blocked teaser never counts as a preview,
            // even when it has a video URL.
            if (getStatus().getReason().startsWith("geo")) {
                return false;
            } else if ((getVideoUrl() != null) && !getVideoUrl().isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same fields as equals, folded with a multiplier of 31 starting from isFinalDocument
     * as 1 or 0, so equal models hash alike; for example, a true isFinalDocument gives 31 * 1 +
     * id.hashCode() after the second step. A null optional field adds 0 at its step.
     */
    @Override
    public int hashCode() {
        int result = (isFinalDocument ? 1 : 0);
        result = 31 * result + id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (published != null ? published.hashCode() : 0);
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        result = 31 * result + (videoDaiUrl != null ? videoDaiUrl.hashCode() : 0);
        result = 31 * result + (documentUrl != null ? documentUrl.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (linkType != null ? linkType.hashCode() : 0);
        result = 31 * result + (scheme != null ? scheme.hashCode() : 0);
        result = 31 * result + (isLive ? 1 : 0);
        result = 31 * result + (adPrerollLink != null ? adPrerollLink.hashCode() : 0);
        result = 31 * result + (adMidrollLink != null ? adMidrollLink.hashCode() : 0);
        result = 31 * result + (adMidrollBreaks != null ? adMidrollBreaks.hashCode() : 0);
        result = 31 * result + (adPostrollLink != null ? adPostrollLink.hashCode() : 0);
        result = 31 * result + (drmMetdata != null ? drmMetdata.hashCode() : 0);
        result = 31 * result + (drmUrl != null ? drmUrl.hashCode() : 0);
        return result;
    }

    /**
     * Stores the up next stream in the DAL and clears the local list in order to save memory.
     *
     * @return boolean returns true if the list was successfully stored, otherwise false.
     */
    public boolean shrinkUpNextModelStream(SinclairDal dal) {
        // This is an assignment, not a comparison: the flag takes whatever the dal returns, so a
        // failed store also resets upNextModelStreamShrunk to false, even after an earlier
        // successful shrink.
        if (upNextModelStreamShrunk = dal.storeUpNextModelStream(this)) {
            // The list is dropped only after the dal reports success, so a failed store leaves it
            // in memory.
            localStreamOfUpNextModels = null;
            return true;
        } else {
            return false;
        }
    }

    public String getAction() {
        return action;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getAdditionalValue() {
        return additionalValue;
    }

    public String getAdMidrollBreaks() {
        return adMidrollBreaks;
    }

    /**
     * Appends parameters verbatim, with no separator, only when the stored link is non-empty; a
     * null or empty link is returned unchanged. For example, "a?x=1" with parameters "&y=2" gives
     * "a?x=1&y=2", and a null parameters argument appends the text "null".
     */
    public String getAdMidrollLink(String parameters) {
        return (adMidrollLink != null) && !adMidrollLink.isEmpty() ? adMidrollLink + parameters :  adMidrollLink;
    }

    /**
     * Same rule as the midroll variant, applied to the postroll link.
     */
    public String getAdPostrollLink(String parameters) {
        return (adPostrollLink != null) && !adPostrollLink.isEmpty() ? adPostrollLink + parameters : adPostrollLink;
    }

    /**
     * Same rule as the midroll variant, applied to the preroll link.
     */
    public String getAdPrerollLink(String parameters) {
        return (adPrerollLink != null) && !adPrerollLink.isEmpty() ? adPrerollLink + parameters : adPrerollLink;
    }

    public String getAttribution() {
        return attribution;
    }

    public String getChannelIdent() {
        return channelIdent;
    }

    public String getContentMedium() {
        return contentMedium;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getDrmMetdata() {
        return drmMetdata;
    }

    public String getDrmUrl() {
        return drmUrl;
    }

    public int getDurationSec() {
        return durationSec;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public List<UpNextModel> getLocalStreamOfUpNextModels() {
        return localStreamOfUpNextModels;
    }


    public TeaserThumbnail getLogo() {
        return logo;
    }

    public String getPublished() {
        return published;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getShowName() {
        return showName;
    }

    public String getSlugId() {
        return slugId;
    }

    public String getSourceTeaserListId() {
        return sourceTeaserListId;
    }

    public String getSourceTeaserListLabel() {
        return sourceTeaserListLabel;
    }

    public TeaserStatusModel getStatus() {
        return status;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getSummary() {
        return summary;
    }

    public List<TeaserRestrictionModel> getTeaserRestrictionModels() {
        return teaserRestrictionModels;
    }

    /**
     * @return the Title of the teaser, null safe
     */
    public String getTitle() {
        // Only this getter turns a null title into an empty string; copyFrom, equals and hashCode
        // use the raw field.
        return title == null ? "" : title;
    }

    public List<TeaserThumbnail> getTeaserThumbnails() {
        return teaserThumbnails;
    }

    public String getVideoDaiUrl() {
        return videoDaiUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isFinalDocument() {
        return isFinalDocument;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * Returns true if the up next stream has been stored in the DAL. Getting this list back
     * requires expandUpNextModelStream.
     *
     * @return boolean returns true if shrunk, otherwise false.
     */
    public boolean isUpNextModelStreamShrunk() {
        return upNextModelStreamShrunk;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public void setAdMidrollBreaks(String adMidrollBreaks) {
        this.adMidrollBreaks = adMidrollBreaks;
    }

    public void setAdMidrollLink(String adMidrollLink) {
        this.adMidrollLink = adMidrollLink;
    }

    public void setAdPostrollLink(String adPostrollLink) {
        this.adPostrollLink = adPostrollLink;
    }

    public void setAdPrerollLink(String adPrerollLink) {
        this.adPrerollLink = adPrerollLink;
    }

    public void setAdditionalValue(String additionalValue) {
        this.additionalValue = additionalValue;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public void setChannelIdent(String channelIdent) {
        this.channelIdent = channelIdent;
    }

    public void setContentMedium(String contentMedium) {
        this.contentMedium = contentMedium;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public void setDrmMetdata(String drmMetdata) {
        this.drmMetdata = drmMetdata;
    }

    public void setDrmUrl(String drmUrl) {
        this.drmUrl = drmUrl;
    }

    public void setDurationSec(int durationSec) {
        this.durationSec = durationSec;
    }

    public void setFinalDocument(boolean finalDocument) {
        isFinalDocument = finalDocument;
    }

    /**
     * equals and hashCode need a non-null id, and changing it changes the hash, so set it before
     * the model is put in a hash-based collection.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Accepts null in place of the empty-string default; equals and hashCode both handle a null
     * linkType.
     */
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Does not change upNextModelStreamShrunk, so after a shrink expandUpNextModelStream keeps
     * reading from the dal even if a new list is set here.
     */
    public void setLocalStreamOfUpNextModels(List<UpNextModel> localStreamOfUpNextModels) {
        this.localStreamOfUpNextModels = localStreamOfUpNextModels;
    }

    public void setLogo(TeaserThumbnail logo) {
        this.logo = logo;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSlugId(String slugId) {
        this.slugId = slugId;
    }

    public void setSourceTeaserListId(String sourceTeaserListId) {
        this.sourceTeaserListId = sourceTeaserListId;
    }

    public void setSourceTeaserListLabel(String sourceTeaserListLabel) {
        this.sourceTeaserListLabel = sourceTeaserListLabel;
    }

    public void setStatus(TeaserStatusModel status) {
        this.status = status;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTeaserRestrictionModels(List<TeaserRestrictionModel> teaserRestrictionModels) {
        this.teaserRestrictionModels = teaserRestrictionModels;
    }

    public void setTeaserThumbnails(List<TeaserThumbnail> teaserThumbnails) {
        this.teaserThumbnails = teaserThumbnails;
    }

    /**
     * A null title is reported as "" by getTitle but makes equals and hashCode throw
     * NullPointerException.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDaiUrl(String videoDaiUrl) {
        this.videoDaiUrl = videoDaiUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


}
