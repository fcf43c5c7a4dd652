/*
 * Binds the VE billing form's widgets after inflation and forwards user input to an injected
 * BillingVePresenter, which receives the view through takeView only after every field is found.
 * Typing in the code box asks the presenter for a price and filters the hosting container's list.
 * Outside landscape, tapping the box's right drawable also opens the list. A touch on the EAN
 * field's right drawable asks for the camera permission and then starts a barcode scan into that
 * field. The presenter answers through setPrice, and a code picked from a list comes back through
 * setSelected.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.RightDrawableOnTouchListener;
import com.jakewharton.rxbinding.view.RxView;

import javax.inject.Inject;

import rx.Observable;

/**
 * Billing form for type TYPE_VE. The presenter gets this view in onFinishInflate and handles price
 * lookup and submit.
 */
public class BillingVeView extends BillingView implements BillingForm, ActivityProvider {

    @Inject
    BillingVePresenter presenter;
    EditText quantityTxt;
    TextView priceTxt;
    Spinner veTypeSpinner;
    AutoCompleteTextView ves;
    View vetypeField;
    View priceField;
    View eanCodeField;
    EditText eanCode;

    public BillingVeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getActivity casts the context, so this view must be inflated inside a BillingActivity;
        // injecting here fills presenter before onFinishInflate uses it.
        getActivity().getComponent().inject(this);
    }

    @Override
    public void submit() {
        presenter.submit();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ves = findViewById(R.id.veEditText);
        final BillingActivity a = getActivity();
        // In landscape the right drawable is dropped and no drawable-tap handler is installed; the
        // text watcher below still filters the list.
        if (a.inLandscape()) {
            ves.setCompoundDrawables(null, null, null, null);
        } else {
            ves.setOnTouchListener(new RightDrawableOnTouchListener(ves) {
                @Override
                public void onDrawableClick(MotionEvent event, int clickedDrawableIndex) {
                    presenter.clickVes();
                    a.getContainer().filterList(ves.getText());
                }
            });
        }
        ves.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText in setSelected, so picking a code from
                // the list also refreshes its price.
                presenter.populatePrice(s.toString());
                if(a.getContainer() != null){
                    a.getContainer().filterList(s);
                }
            }
        });
        priceField = findViewById(R.id.priceField);
        vetypeField = findViewById(R.id.veTypeField);
        quantityTxt = findViewById(R.id.quantityEditText);
        priceTxt = findViewById(R.id.priceTextView);
        veTypeSpinner = findViewById(R.id.veTypeSpinner);
        eanCodeField = findViewById(R.id.eanCodeField);
        eanCode = findViewById(R.id.eanCode);

        RightDrawableOnTouchListener listener = new RightDrawableOnTouchListener(eanCode) {
            @Override
            public void onDrawableClick(MotionEvent event, int clickedDrawableIndex) {

            }
        };
        // RxView.touches emits, and consumes, only events for which this predicate holds: the
        // listener's onTouch returns true and the action is ACTION_UP, so one tap yields one
        // event.
        Observable<MotionEvent> eanCodeDrawableClick = RxView.touches(eanCode, e -> listener.onTouch(eanCode, e) && e.getAction() == MotionEvent.ACTION_UP);

        // Each tap passes through the CAMERA permission check before scanBarcodeTo is asked to
        // write the result into eanCode.
        eanCodeDrawableClick.compose(a.permissions().ensure("android.permission.CAMERA")).subscribe(o -> a.scanBarcodeTo(R.id.eanCode));

        // Called last so the presenter sees every field already bound.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AndroidUtils.closeCursorAdapter(ves);
    }

    public void setPrice(String price) {
        // A null price clears the label; any other value is formatted through the unit_price_value
        // string.
        if(price == null){
            priceTxt.setText(null);
        }else {
            priceTxt.setText(getContext().getString(R.string.unit_price_value, price));
        }
    }

    @Override
    public void setSelected(Billing billing) {
        ves.setText(billing.getCode());
        // setText can start filtering and open the suggestion dropdown, so it is closed straight
        // after.
        ves.dismissDropDown();
    }

    @Override
    public int getType() {
        // TYPE_VE picks the VE table in DropdownBillingAdapter and the VE titles in both
        // containers.
        return Billing.TYPE_VE;
    }
}
