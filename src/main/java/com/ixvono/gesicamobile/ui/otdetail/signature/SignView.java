/*
 * Holds the drawing surface and its info views. It gets its presenter from the activity's
 * component, registers itself with the presenter after inflation and unregisters itself on detach.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;

import javax.inject.Inject;

public class SignView extends FrameLayout implements ActivityProvider {

    SignDrawer signDrawer;
    View signInfos;
    View agreementNeededText;

    @Inject
    SignPresenter presenter;

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getActivity casts the context, so this view must be inflated with a SignActivity
        // context. Injecting in the constructor makes the presenter available before
        // onFinishInflate uses it.
        getActivity().getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        signDrawer = (SignDrawer) findViewById(R.id.sign_drawer);
        // The presenter's return value decides consumption: if it returns true, SignDrawer's own
        // onTouchEvent is skipped and no stroke is recorded.
        signDrawer.setOnTouchListener((v, event) -> presenter.onSignTouch());
        signInfos = findViewById(R.id.sign_info);
        agreementNeededText = findViewById(R.id.agreement_needed);
        presenter.takeView(this);

        // This runs once, after the first layout. If the drawer already holds strokes at that
        // point, the info panel is hidden.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (signDrawer.hasSignature()) signInfos.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView();
    }

    @Override
    public SignActivity getActivity() {
        return (SignActivity) getContext();
    }
}
