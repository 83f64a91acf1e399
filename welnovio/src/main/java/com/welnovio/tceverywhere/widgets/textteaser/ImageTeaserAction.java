/*
 * Pairs an image teaser's text with the styling that a layout colours it with. Both are read
 * straight through, so the model must not be null.
 */
package com.welnovio.tceverywhere.widgets.textteaser;

import com.drabelix.dal.model.theme.StylingModel;

/**
 * The text shown under an image teaser, in the theme's teaser colour.
 */
public class ImageTeaserAction {

    private final ImageTeaserModel model;
    private final StylingModel stylingModel;

    public ImageTeaserAction(ImageTeaserModel model, StylingModel stylingModel) {
        this.model = model;
        this.stylingModel = stylingModel;
    }

    public String getText() {
        return model.getText();
    }

    public StylingModel getStylingModel() {
        return stylingModel;
    }
}
