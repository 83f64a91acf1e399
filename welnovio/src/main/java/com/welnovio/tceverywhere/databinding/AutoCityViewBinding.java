/*
 * Fills the auto city widget's station text, promotion and timer button from an AutoCityViewModel.
 * The model arrives through setViewModel or setVariable, which store and observe it and invalidate
 * the binding; bindViews then copies the model's texts into the three views.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.widgets.autocity.AutoCityViewModel;
import com.welnovio.tceverywhere.widgets.autocity.TimerButton;

/**
 * Binding of layout auto_city_view: the station's text, the promotion and the start button with
 * the seconds left.
 */
public class AutoCityViewBinding extends PlainBinding {

    public final TextView stationText;
    public final TextView promoText;
    public final TimerButton startWatching;
    private AutoCityViewModel viewModel;

    public AutoCityViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        stationText = root.findViewById(R.id.auto_city_station_text);
        promoText = root.findViewById(R.id.auto_city_promo_text);
        startWatching = root.findViewById(R.id.auto_city_selection_start_watching);
    }

    public void setViewModel(AutoCityViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((AutoCityViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // With no model yet, the views keep whatever text the layout gave them.
        if (viewModel == null) {
            return;
        }
        stationText.setText(viewModel.getStationText());
        promoText.setText(viewModel.getPromoText());
        String button = viewModel.getButtonText();
        // The remaining text is always shown, and a button label, when present, comes first: label
        // "Watch" and remaining "5" give "Watch (5)", while a null label gives just "5".
        startWatching.setText(button == null ? viewModel.getRemainingText()
                : button + " (" + viewModel.getRemainingText() + ")");
    }
}
