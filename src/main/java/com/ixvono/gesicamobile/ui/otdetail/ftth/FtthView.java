/*
 * Form of five spinners that builds an FtthProduct. Product and place lists load once from
 * QueryHelper. The connectic, device and bouquet lists reload from the chosen product code and are
 * disabled when they offer nothing to pick. An existing product in the activity's extras
 * preselects the spinners, and submit returns the new product as the activity result.
 */
package com.ixvono.gesicamobile.ui.otdetail.ftth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.model.FtthProduct;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.SpinnerAdapter;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.List;

import javax.inject.Inject;

public class FtthView extends ScrollView implements ActivityProvider {

    @Inject QueryHelper queryHelper;

    Spinner device, connectic, product, bouquet, place;

    public FtthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Injection has to come first, because the adapters below query queryHelper.
        getActivity()
                .getComponent()
                .inject(this);

        device = findViewById(R.id.device);
        connectic = findViewById(R.id.connectic);
        product = findViewById(R.id.product);
        bouquet = findViewById(R.id.bouquet);
        place = findViewById(R.id.place);

        product.setAdapter(new SpinnerAdapter(getContext(), queryHelper.getFieldContents("FTHP")));
        place.setAdapter(new SpinnerAdapter(getContext(), queryHelper.getFieldContents("FTHL")));

        FtthExtras extras = getActivity().extras;
        FtthProduct existingProduct = extras.existingProduct;

        // The dependent spinners are refilled for the saved product code before their codes are
        // selected, because setSpinnerValue only searches the adapter currently set.
        if (existingProduct != null) {
            setSpinnerValue(product, existingProduct.productCode);
            setSpinnerValue(place, extras.existingProduct.placeCode);
            populateAllWith(extras.existingProduct.productCode);
            setSpinnerValue(connectic, extras.existingProduct.connecticCode);
            setSpinnerValue(device, extras.existingProduct.deviceCode);
            setSpinnerValue(bouquet, extras.existingProduct.bouquetCode);
        }

        product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                FieldContent fieldContent = (FieldContent) adapterView.getAdapter().getItem(position);
                // A null item gives a null code, which disables the three dependent spinners
                // without reloading them.
                String selectedProductCode = fieldContent == null ? null : fieldContent.getCode();
                populateAllWith(selectedProductCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    @Override
    public FtthActivity getActivity() {
        return (FtthActivity) getContext();
    }

    /**
     * Called from the activity's submit menu item. With no product selected it shows an error and
     * the screen stays open. Otherwise each other spinner gives its code, or "" when nothing is
     * selected, and the activity finishes with RESULT_OK.
     */
    void submit() {

        String productCode = getSpinnerSelectedValue(product);

        FtthActivity activity = getActivity();

        if (TextUtils.isEmpty(productCode)) {
            activity.showError(R.string.error_missing_product);
            return;
        }

        FtthProduct ftthProduct = new FtthProduct();

        ftthProduct.productCode = productCode;

        ftthProduct.deviceCode = getSpinnerSelectedValue(device);
        ftthProduct.placeCode = getSpinnerSelectedValue(place);
        ftthProduct.bouquetCode = getSpinnerSelectedValue(bouquet);
        ftthProduct.connecticCode = getSpinnerSelectedValue(connectic);

        // The result Intent repeats itemPosition, fieldName and existingProduct from the launch
        // extras, with the new product added under "product".
        Intent intent = activity.extras.toIntent();
        intent.putExtra("product", ftthProduct);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Selects the first item whose code equals the given one, with null matching null. When
     * nothing matches, the selection stays as it was. Passing false skips the animation. Every
     * item must be a FieldContent.
     */
    private void setSpinnerValue(Spinner spinner, String code) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (TextUtils.equals(((FieldContent) spinner.getAdapter().getItem(i)).getCode(), code)) {
                spinner.setSelection(i, false);
                break;
            }
        }
    }

    private void populateAllWith(String productCode) {
        populateWith(connectic, productCode, "FTHC");
        populateWith(device, productCode, "FTHA");
        populateWith(bouquet, productCode, "FTHB");
    }

    private String getSpinnerSelectedValue(Spinner spinner) {
        FieldContent content = (FieldContent) spinner.getSelectedItem();
        return content == null ? "" : content.getCode();
    }

    private void populateWith(Spinner spinner, String productCode, String forType) {

        boolean enabled;

        // An empty or null code only disables the spinner and keeps its previous adapter and
        // items.
        if (TextUtils.isEmpty(productCode)) {
            spinner.setEnabled(false);
        } else {

            List<FieldContent> contents = queryHelper.getFieldContents(forType, productCode);

            spinner.setAdapter(new SpinnerAdapter(getContext(), contents));

            enabled = !contents.isEmpty();

            // Si le spinner contient uniquement une entree a blanc, desactiver
            enabled = enabled && (contents.size() != 1 || !StrUtils.isEmpty(contents.get(0).getDesignation()));

            spinner.setEnabled(enabled);
        }
    }
}
