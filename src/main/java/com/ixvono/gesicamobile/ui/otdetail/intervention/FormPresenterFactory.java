/*
 * Maps a form-type constant to one of seven presenters injected into its fields, so callers can
 * choose a presenter by form type without naming the concrete classes.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import javax.inject.Inject;
import com.ixvono.gesicamobile.Constants;

public class FormPresenterFactory {
    @Inject TCFormPresenter TCPresenter;
    @Inject DiFiFormPresenter DiFiFormPresenter;
    @Inject CriFormPresenter CriFormPresenter;
    @Inject CrfFormPresenter CrfFormPresenter;
    @Inject CreFormPresenter CreFormPresenter;
    @Inject CricFormPresenter CricFormPresenter;
    @Inject CvdFormPresenter CvdFormPresenter;

    /**
     * Returns the same injected instance for a given type on every call, so its state is shared
     * between callers. A type with no case throws IllegalArgumentException.
     */
    FormPresenter get(int formType) {
        switch (formType) {
            case Constants.TC:
                return TCPresenter;
            case Constants.DIFI:
                return DiFiFormPresenter;
            case Constants.CRI:
                return CriFormPresenter;
            case Constants.CRF:
                return CrfFormPresenter;
            case Constants.CRE:
                return CreFormPresenter;
            case Constants.CVD:
                return CvdFormPresenter;
            case Constants.CRIC:
                return CricFormPresenter;
            default:
                throw new IllegalArgumentException("Not implemented form presenter " + formType);
        }
    }
}
