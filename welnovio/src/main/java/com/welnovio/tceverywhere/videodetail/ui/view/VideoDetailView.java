package com.welnovio.tceverywhere.videodetail.ui.view;

/**
 * The video's detail panel, as its presenter knows it: it shows what the presenter binds.
 */
public interface VideoDetailView {
}
