/*
 * Butter Knife binding for CollectionAdapter's view holder. The constructor fills the holder's
 * three view fields from the item view, and unbind clears them.
 */
package com.welnovio.tceverywhere.widgets.teaseritem.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;

public class CollectionAdapter$CollectionAdapterViewHolder_ViewBinding implements Unbinder {
  private CollectionAdapter.CollectionAdapterViewHolder target;

  public CollectionAdapter$CollectionAdapterViewHolder_ViewBinding(CollectionAdapter.CollectionAdapterViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has a
    // different type, so a mismatch fails at holder creation.
    target.collectionTitle = Utils.findRequiredViewAsType(source, R.id.collection_title, "field 'collectionTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.horizontalAdapter, "field 'recyclerView'", RecyclerView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionAdapter.CollectionAdapterViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionTitle = null;
    target.recyclerView = null;
    target.arrow = null;
  }
}
