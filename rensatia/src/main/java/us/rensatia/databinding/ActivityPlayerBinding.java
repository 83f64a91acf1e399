/*
 * Inflates or wraps the player activity layout and exposes its container and four ComposeViews as
 * non-null fields. Both inflate overloads end in bind, which looks up each view by id below the
 * root and builds the binding only when all five are found; otherwise it throws, naming the first
 * missing id. The root must be a ConstraintLayout, because bind casts it.
 */
package us.rensatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.rensatia.R;

/**
 * Holds the player activity layout: the player container and the compose views for the player's
 * details, the related videos and the overlays over the player.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ComposeView playerInfo;

  @NonNull
  public final ComposeView playerMore;

  @NonNull
  public final ComposeView playerPreNoAccessCheck;

  @NonNull
  public final ComposeView playerStreamEnded;

  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout playerContainer, @NonNull ComposeView playerInfo,
      @NonNull ComposeView playerMore, @NonNull ComposeView playerPreNoAccessCheck,
      @NonNull ComposeView playerStreamEnded) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
    this.playerInfo = playerInfo;
    this.playerMore = playerMore;
    this.playerPreNoAccessCheck = playerPreNoAccessCheck;
    this.playerStreamEnded = playerStreamEnded;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left unattached and gets no layout params generated by
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachToParent adds the root afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first view not
    // found; for example, a layout without playerMore throws with that name after playerContainer
    // and playerInfo were found.
    missingId: {
      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.playerInfo;
      ComposeView playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.playerMore;
      ComposeView playerMore = ViewBindings.findChildViewById(rootView, id);
      if (playerMore == null) {
        break missingId;
      }

      id = R.id.playerPreNoAccessCheck;
      ComposeView playerPreNoAccessCheck = ViewBindings.findChildViewById(rootView, id);
      if (playerPreNoAccessCheck == null) {
        break missingId;
      }

      id = R.id.playerStreamEnded;
      ComposeView playerStreamEnded = ViewBindings.findChildViewById(rootView, id);
      if (playerStreamEnded == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((ConstraintLayout) rootView, playerContainer, playerInfo,
          playerMore, playerPreNoAccessCheck, playerStreamEnded);
    }
    // getResourceName gives the id's full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
