/*
 * Wraps a list-item layout whose root is itself a single TextView, exposing that one view both as
 * the root and as radioButton. inflate inflates detached, optionally attaches, and defers to bind.
 */
package us.rensatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import us.rensatia.R;

public final class PlayerSubtitleLanguageItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView radioButton;

  private PlayerSubtitleLanguageItemBinding(@NonNull TextView rootView,
      @NonNull TextView radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSubtitleLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSubtitleLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand so that root is the item view, not the parent.
    View root = inflater.inflate(R.layout.player_subtitle_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSubtitleLanguageItemBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at runtime, so this check gives a null argument a
    // named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: both fields refer to the same root object, and a view that is not a
    // TextView throws ClassCastException here.
    TextView radioButton = (TextView) rootView;

    return new PlayerSubtitleLanguageItemBinding((TextView) rootView, radioButton);
  }
}
