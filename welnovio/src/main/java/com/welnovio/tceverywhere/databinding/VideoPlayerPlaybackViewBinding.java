/*
 * Fills the live footer of the playback view from a PlaybackController: its visibility, the event
 * title and the channel text. setController stores the controller, passes it to PlainBinding's
 * observe, then invalidates the binding. bindViews then reads the controller's current values each
 * time it runs.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.video.ui.model.FooterData;
import com.welnovio.tceverywhere.video.ui.presenter.PlaybackController;

/**
 * Binding of layout video_player_playback_view: the live footer (its visibility, the event's title
 * and the channel) from the playback controller.
 */
public class VideoPlayerPlaybackViewBinding extends PlainBinding {

    public final ViewGroup videoFooter;
    public final TextView videoFooterEventTitle;
    public final TextView videoFooterChannel;
    private PlaybackController controller;

    public VideoPlayerPlaybackViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        videoFooter = root.findViewById(R.id.video_footer);
        videoFooterEventTitle = root.findViewById(R.id.video_footer_event_title);
        videoFooterChannel = root.findViewById(R.id.video_footer_channel);
    }

    public void setController(PlaybackController controller) {
        this.controller = controller;
        // The controller is stored and observed before invalidateAll, so the rebind that call
        // triggers already reads this controller.
        observe(controller);
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        // With no controller, the footer views keep their layout defaults.
        if (controller == null) {
            return;
        }
        videoFooter.setVisibility(controller.getFooterVisibility());
        videoFooterEventTitle.setText(controller.getEventTitle());
        FooterData data = controller.getFootersData();
        // A null FooterData clears the channel text. This keeps a channel shown for an earlier
        // controller from staying on screen.
        videoFooterChannel.setText(data != null ? data.getChannelText() : null);
    }
}
