package com.ixvono.gesicamobile.data.model.form;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.ui.common.view.FixedListView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingActivity;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingExtras;
import com.ixvono.gesicamobile.util.AnimationUtil;

import java.io.Serializable;

import javax.inject.Inject;

public abstract class ListField extends FormField {

    @Inject AnimationUtil animationUtil;

    protected FixedListView list;
    protected Button btn;

    public ListField(FormFields fields, Field field, int layoutId, String value) {
        super(fields, field, layoutId, value);
        // Fills `animationUtil`, which `highlightAt` needs.
        fields.getActivity().getComponent().inject(this);
    }

    /* ------- UI ------- */

    @Override
    void onInflate(View view, FormFields.FormAttributes attr) {
        label = view.findViewById(R.id.label);
        label.setText(getLabel());

        // List
        list = view.findViewById(R.id.list);
        list.setOnItemClickListener((parent, v, position, id) -> click(position));

        // Add button
        btn = view.findViewById(R.id.btn);
        // Sizes the add button to the form's field column width.
        btn.getLayoutParams().width = attr.fieldWidth;
        btn.setOnClickListener(v -> addRequest());
    }

    @Override
    protected void updateEnabled() {
        inflated.subscribe(aBoolean -> {
            list.setEnabled(enabled);
            btn.setEnabled(enabled);
        });
    }

    @Override
    void updateValue() {
        inflated.subscribe(aBoolean -> list.setValue(value));
    }

    @Override
    String getValue_() {
        return list.getValue();
    }

    /* ------- List Management ------ */

    public void addItem(String item) {
        StringBuilder builder = new StringBuilder();
        String value = getValue();

        if (value != null) {
            builder.append(value).append("\u00a7");
        }
        String newValue = builder.append(item).toString();
        setValue(newValue);

        highlightAt(getNbItems() - 1);
    }

    /**
     * Does nothing before inflation.
     */
    public void removeItem(int position) {
        if (list != null) {
            list.remove(position);
            onViewUpdate();
        }
    }

    /**
     * Overrides the base `setValue(null)`: only the view is cleared, and nothing happens before
     * inflation.
     */
    @Override
    public void clear() {
        if (list != null) {
            list.clear();
            onViewUpdate();
        }
    }

    public void updateItem(String item, int position) {
        String value = getValue();
        String[] array = value.split("\u00a7");
        array[position] = item;
        String newValue = TextUtils.join("\u00a7", array);
        if (newValue.equals(value)) {
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        } else {
            setValue(newValue);
        }
        highlightAt(position);
        onViewUpdate();
    }

    /**
     * Get the number of items in the list
     * @return number of items in the list
     */
    public int getNbItems() {
        // Zero before inflation, since the list view does not exist yet.
        if (list == null) {
            return 0;
        }
        return list.getAdapter().getCount();
    }

    /* ------- Dialog Builders ------ */

    private void highlightAt(int i) {
        inflated.subscribe(aBoolean -> animationUtil.highlightItemAt(list, i));
    }

    /**
     * Dialog displaying an item view
     * @param item Item view inflated from layout
     * @return Dialog builder
     */
    protected AlertDialog.Builder newProductDialog(View item) {
        return new AlertDialog.Builder(fields.getActivity()).setView(item);
    }

    protected void startBillingActivity(int position, Serializable product, int type, int requestCode) {
        FragmentActivity activity = fields.getActivity();
        Intent intent = new Intent(activity, BillingActivity.class);
        BillingExtras extras = new BillingExtras();
        extras.fieldName = getName();
        extras.existingProduct = product;
        extras.itemPosition = position;
        extras.formType = fields.presenter.getFormId();
        extras.billingType = type;
        extras.intervention = fields.presenter.getIntervention();
        intent.putExtras(extras.bundle());
        activity.startActivityForResult(intent, requestCode);
    }

    /* ------- Callbacks ------ */

    /**
     * Callback which is executed when the add button is clicked
     */
    abstract void addRequest();

    /**
     * Callback which is executed when an item is clicked
     * @param position index of the clicked item
     */
    abstract void click(int position);

    @Override
    protected void hideValue_() {}

    @Override
    protected void showValue_() {}
}
