package com.ixvono.gesicamobile.ui.otdetail.intervention;

import javax.inject.Inject;

public class FormPresenterFactory {
    @Inject TCFormPresenter TCPresenter;
    @Inject DiFiFormPresenter DiFiFormPresenter;
    @Inject CriFormPresenter CriFormPresenter;
    @Inject CrfFormPresenter CrfFormPresenter;
    @Inject CreFormPresenter CreFormPresenter;
    @Inject CricFormPresenter CricFormPresenter;
    @Inject CvdFormPresenter CvdFormPresenter;

    /**
     * each call returns the same injected presenter for a form type; types 6 to 8, and any other
     * unlisted value, throw IllegalArgumentException
     */
    FormPresenter get(int formType) {
        switch (formType) {
            case 1:
                return TCPresenter;
            case 2:
                return DiFiFormPresenter;
            case 3:
                return CriFormPresenter;
            case 4:
                return CrfFormPresenter;
            case 5:
                return CreFormPresenter;
            case 9:
                return CvdFormPresenter;
            case 10:
                return CricFormPresenter;
            default:
                throw new IllegalArgumentException("Not implemented form presenter " + formType);
        }
    }
}
