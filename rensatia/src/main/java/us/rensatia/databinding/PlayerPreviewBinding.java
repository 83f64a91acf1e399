/*
 * Inflates the player_preview layout, or takes one already inflated, and resolves its nine child
 * views by id into final fields, so callers reach the preview image, play icon, title, starts-in
 * label and four countdown fields without repeated lookups. Both inflate overloads inflate
 * detached, optionally attach, then hand off to bind, the only path that builds an instance. bind
 * fails fast with a NullPointerException naming the first view it cannot find.
 */
package us.rensatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.rensatia.R;

public final class PlayerPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a RelativeLayout, the type bind casts the supplied
   * view to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout countdown;

  @NonNull
  public final TextView countdownDays;

  @NonNull
  public final TextView countdownHours;

  @NonNull
  public final TextView countdownMinutes;

  @NonNull
  public final TextView countdownSeconds;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView previewPlay;

  @NonNull
  public final TextView previewStartsIn;

  @NonNull
  public final TextView previewTitle;

  private PlayerPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout countdown, @NonNull TextView countdownDays,
      @NonNull TextView countdownHours, @NonNull TextView countdownMinutes,
      @NonNull TextView countdownSeconds, @NonNull ImageView previewImage,
      @NonNull ImageView previewPlay, @NonNull TextView previewStartsIn,
      @NonNull TextView previewTitle) {
    this.rootView = rootView;
    this.countdown = countdown;
    this.countdownDays = countdownDays;
    this.countdownHours = countdownHours;
    this.countdownMinutes = countdownMinutes;
    this.countdownSeconds = countdownSeconds;
    this.previewImage = previewImage;
    this.previewPlay = previewPlay;
    this.previewStartsIn = previewStartsIn;
    this.previewTitle = previewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root-level layout_ attributes of the layout are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand, so root is the layout itself
    // rather than the parent that an attaching inflate would return; passing attachToParent true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.player_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every null lookup breaks out of this labeled block to the throw below with id still holding
    // the failing id; only when all nine are found does the return inside leave the method.
    // Lookups run in this order, so if previewPlay and previewTitle are both absent the message
    // names previewPlay.
    missingId: {
      id = R.id.countdown;
      ConstraintLayout countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.countdownDays;
      TextView countdownDays = ViewBindings.findChildViewById(rootView, id);
      if (countdownDays == null) {
        break missingId;
      }

      id = R.id.countdownHours;
      TextView countdownHours = ViewBindings.findChildViewById(rootView, id);
      if (countdownHours == null) {
        break missingId;
      }

      id = R.id.countdownMinutes;
      TextView countdownMinutes = ViewBindings.findChildViewById(rootView, id);
      if (countdownMinutes == null) {
        break missingId;
      }

      id = R.id.countdownSeconds;
      TextView countdownSeconds = ViewBindings.findChildViewById(rootView, id);
      if (countdownSeconds == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.previewPlay;
      ImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.previewStartsIn;
      TextView previewStartsIn = ViewBindings.findChildViewById(rootView, id);
      if (previewStartsIn == null) {
        break missingId;
      }

      id = R.id.previewTitle;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new PlayerPreviewBinding((RelativeLayout) rootView, countdown, countdownDays,
          countdownHours, countdownMinutes, countdownSeconds, previewImage, previewPlay,
          previewStartsIn, previewTitle);
    }
    // getResourceName gives the full package:type/entry name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
