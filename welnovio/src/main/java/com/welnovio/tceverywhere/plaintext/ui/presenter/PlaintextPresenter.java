/*
 * Loads one text through the data layer and keeps either the text or a failure flag for the bound
 * screen, telling observers after each result. The styling is fetched from the theme repository on
 * every call rather than kept here.
 */
package com.welnovio.tceverywhere.plaintext.ui.presenter;

import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * A page of plain text (terms, privacy, help): loads the text from its URL for the screen to show.
 */
public class PlaintextPresenter extends BasisObservable {

    private final SinclairDal dal;
    private final ThemeRepository themeRepository;
    private String text;
    private boolean failed;

    public PlaintextPresenter(SinclairDal dal, ThemeRepository themeRepository) {
        this.dal = dal;
        this.themeRepository = themeRepository;
    }

    public void loadText(String path) {
        // A null path makes no request and no change, so the screen keeps its previous state.
        if (path == null) {
            return;
        }
        dal.getTextContent(path, new ApiCallback<String>() {
            @Override
            public void onResponse(String response) {
                text = response;
                // A success clears a past failure; on failure the earlier text is left in place
                // and only the flag changes.
                failed = false;
                notifyChange();
            }

            @Override
            public void onFailure(Throwable throwable) {
                failed = true;
                notifyChange();
            }
        });
    }

    public String getText() {
        return text;
    }

    public boolean isFailed() {
        return failed;
    }

    public StylingModel getStylingModel() {
        return themeRepository.getTheme().getStylingModel();
    }
}
