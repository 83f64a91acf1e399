/*
 * An immutable value filled only through the nested Builder, whose fields the private constructor
 * copies once. getTeaser and getUpNext feed SessionTracker and CastItemMapper, and customData
 * assembles the receiver payload from the teaser's live flag and the stored DRM, DAI, guide,
 * playback config and styles.
 */
package com.welnovio.tceverywhere.video.cast;

import com.drabelix.androidcore.chromecast.custommodels.CastCustomData;
import com.drabelix.androidcore.chromecast.custommodels.LiveGuideInfo;
import com.drabelix.androidcore.chromecast.custommodels.VideoCustomModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.UpNextModel;

import java.util.List;

/**
 * One video of a cast queue: the teaser and what the receiver needs to play it (DRM, DAI, the live
 * guide, styles, where to start).
 */
public class CastItem {

    /**
     * Must be set before use: customData and CastItemMapper dereference it, so an item built
     * without a teaser fails only when it is mapped.
     */
    private final ApiTeaserModel teaser;
    private final VideoCustomModel.DrmModel drm;
    private final VideoCustomModel.DaiModel dai;
    /**
     * Read only for live teasers; an on-demand payload leaves it out.
     */
    private final List<LiveGuideInfo.LiveGuideInfoModel> liveGuide;
    private final List<UpNextModel> upNext;
    /**
     * Passed to both the live and the on-demand model.
     */
    private final String playbackConfig;
    /**
     * The Builder's default of 0 means playback from the start; CastItemMapper narrows it to int.
     */
    private final long startPosition;
    private final CastCustomData.CastStyles styles;
    /**
     * Stored for callers; customData does not read it.
     */
    private final boolean plus;

    /**
     * Plain reference copies, so the lists are shared with whoever built them, and later changes
     * to those lists show in this item.
     */
    private CastItem(Builder builder) {
        teaser = builder.teaser;
        drm = builder.drm;
        dai = builder.dai;
        liveGuide = builder.liveGuide;
        upNext = builder.upNext;
        playbackConfig = builder.playbackConfig;
        startPosition = builder.startPosition;
        styles = builder.styles;
        plus = builder.plus;
    }

    public ApiTeaserModel getTeaser() {
        return teaser;
    }

    public List<UpNextModel> getUpNext() {
        return upNext;
    }

    /** What the receiver is told besides the stream: a live or on-demand model and the styles. */
    public CastCustomData customData() {
        // On-demand items carry only DRM and playback config, so a dai or liveGuide set on a VOD
        // item is dropped here.
        VideoCustomModel params = teaser.isLive()
                ? new VideoCustomModel.LiveCustomModel(dai, drm, teaser.getVideoUrl(), playbackConfig, liveGuide, "")
                : new VideoCustomModel.VodCustomModel(drm, playbackConfig, "", "");
        // The live flag is passed again so the outer payload carries it as well as the model type.
        return new CastCustomData(params, styles, teaser.isLive());
    }

    /** Where to start, in seconds. */
    public long getStartPosition() {
        return startPosition;
    }

    public boolean isPlus() {
        return plus;
    }

    /**
     * Mutable and unsynchronised; each setter returns this for chaining, and fields never set stay
     * null, 0 or false.
     */
    public static class Builder {
        private ApiTeaserModel teaser;
        private VideoCustomModel.DrmModel drm;
        private VideoCustomModel.DaiModel dai;
        private List<LiveGuideInfo.LiveGuideInfoModel> liveGuide;
        private List<UpNextModel> upNext;
        private String playbackConfig;
        private long startPosition;
        private CastCustomData.CastStyles styles;
        private boolean plus;

        public Builder teaser(ApiTeaserModel teaser) {
            this.teaser = teaser;
            return this;
        }

        public Builder drm(VideoCustomModel.DrmModel drm) {
            this.drm = drm;
            return this;
        }

        public Builder dai(VideoCustomModel.DaiModel dai) {
            this.dai = dai;
            return this;
        }

        public Builder liveGuide(List<LiveGuideInfo.LiveGuideInfoModel> liveGuide) {
            this.liveGuide = liveGuide;
            return this;
        }

        public Builder upNext(List<UpNextModel> upNext) {
            this.upNext = upNext;
            return this;
        }

        public Builder playbackConfig(String playbackConfig) {
            this.playbackConfig = playbackConfig;
            return this;
        }

        public Builder startPosition(long startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder styles(CastCustomData.CastStyles styles) {
            this.styles = styles;
            return this;
        }

        public Builder plus(boolean plus) {
            this.plus = plus;
            return this;
        }

        /**
         * Every call makes a new CastItem from the current values, so one builder can produce
         * several items.
         */
        public CastItem build() {
            return new CastItem(this);
        }
    }
}
