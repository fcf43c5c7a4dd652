/*
 * Hosts one intervention form as a scrolling tab. On construction it reads the form type from its
 * tag and gets the matching presenter from the injected factory. Once its children are inflated it
 * attaches itself to that presenter and fills the form, and it detaches when removed from the
 * window. Menu and visibility callbacks are forwarded to the presenter.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;

import javax.inject.Inject;

public class FormView extends ScrollView implements ActivityProvider, TabItem {
    @Inject
    FormPresenterFactory presenterFactory;
    ViewGroup formLayout;
    final int formType;
    final FormPresenter presenter;

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a MainActivity, since getActivity casts it. Injection must run
        // before presenterFactory is read two lines below, or that field would still be null.
        MainActivity activity = getActivity();
        activity.getComponent().inject(this);
        // The tag, set from the layout attributes by the superclass constructor, must be a String
        // holding an integer; for example "2" gives form type 2, and anything else throws.
        formType = Integer.parseInt((String) getTag());
        presenter = presenterFactory.get(formType);
    }

    public ViewGroup getFormLayout() {
        return formLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // formLayout is looked up before takeView so the presenter can reach it through
        // getFormLayout.
        formLayout = (ViewGroup) findViewById(R.id.form_layout);
        presenter.takeView(this);
        presenter.populateForm(getActivity().getContainer().getIntervention(true));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView();
    }

    @Override
    public MainActivity getActivity() {
        return (MainActivity) getContext();
    }

    @Override
    public int getMenuId() {
        return presenter.getMenuId();
    }

    @Override
    public void onMenuInflated(Menu menu) {
    }

    @Override
    public boolean menuClick(MenuItem item) {
        return presenter.menuClick(item.getItemId());
    }

    @Override
    public void onUserVisible(int visibleFrom) {
        presenter.onUserVisible();
        GesicaMobileMonitor.update("view", presenter.getClass().getSimpleName());
    }

    @Override
    public void onUserHide() {
        presenter.onUserHide();
    }

    public void showErrorExistMateriel() {
        getActivity().showError(getActivity().getString(R.string.too_much_workforce_or_moving));
    }
}
