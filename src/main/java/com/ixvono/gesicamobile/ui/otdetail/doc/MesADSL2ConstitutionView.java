/*
 * Collects one constitution row: a constitution text, three defect-code spinners, three distances
 * and three origins. validate checks the codes against each other. write puts all ten values into
 * the document under keys built from the row index, keeping only the code part of each defect-code
 * label. Children's state is saved inside this view's own bundle rather than through the shared
 * container.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.ChildrenViewStateHelper;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MesADSL2ConstitutionView extends LinearLayout implements DocWriter, AddRemoveButtons.Child {
    private EditText constitution;
    private Spinner codeDefaut42C1;
    private Spinner codeDefaut42C2;
    private Spinner codeDefaut42C3;
    private EditText distanceMetre1;
    private EditText distanceMetre2;
    private EditText distanceMetre3;
    private Spinner origine1;
    private Spinner origine2;
    private Spinner origine3;
    private int index;

    public MesADSL2ConstitutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setListId(String str) {

    }

    @Override
    public Observable<?> onChange() {
        return Observable.empty();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        constitution = findViewById(R.id.constitution);
        codeDefaut42C1 = findViewById(R.id.code_defaut_42C1);
        codeDefaut42C2 = findViewById(R.id.code_defaut_42C2);
        codeDefaut42C3 = findViewById(R.id.code_defaut_42C3);
        distanceMetre1 = findViewById(R.id.distance_metre1);
        distanceMetre2 = findViewById(R.id.distance_metre2);
        distanceMetre3 = findViewById(R.id.distance_metre3);
        origine1 = findViewById(R.id.origine1);
        origine2 = findViewById(R.id.origine2);
        origine3 = findViewById(R.id.origine3);
    }

    @Override
    public Observable<ValidationError> validate() {
        if (getVisibility() == GONE) {
            return Observable.empty();
        }

        // All failing rules are gathered and emitted together, so one call can yield several
        // errors.
        List<ValidationError> result = new ArrayList<>();
        // A filled constitution needs a first code; position 0 counts as no code.
        if (!StrUtils.isEmpty(constitution.getText()) && codeDefaut42C1.getSelectedItemPosition() == 0) {
            result.add(ValidationError.custom(getContext().getString(R.string.err_code_defaut_42C_mandatory)));
        }
        // Codes are compared by spinner position, and position 0 is ignored. For example, codes 2,
        // 0, 2 give one "same" error, while 2, 2, 2 give two: one here and one from the next
        // check.
        if (codeDefaut42C1.getSelectedItemPosition() > 0 && ((codeDefaut42C1.getSelectedItemPosition() == codeDefaut42C2.getSelectedItemPosition()) || (codeDefaut42C1.getSelectedItemPosition() == codeDefaut42C3.getSelectedItemPosition()))) {
            result.add(ValidationError.custom(getContext().getString(R.string.err_code_defaut_42C_same)));
        }
        if (codeDefaut42C2.getSelectedItemPosition() > 0 && (codeDefaut42C2.getSelectedItemPosition() == codeDefaut42C3.getSelectedItemPosition())) {
            result.add(ValidationError.custom(getContext().getString(R.string.err_code_defaut_42C_same)));
        }
        return Observable.from(result);
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        // Index 0 means setIndex has not run. This check comes before the visibility check, so
        // even a hidden row throws without an index.
        if (index == 0) {
            throw new UnsupportedOperationException("index must be set");
        }
        if (getVisibility() == GONE) {
            return;
        }

        doc.addField("constitution" + index, constitution);
        // Keys put the index before the slot number: index 2 gives "codeDefaut42C21" to
        // "codeDefaut42C23", and distance and origine follow the same pattern.
        doc.addField("codeDefaut42C" + index + "1", getCodeDefautValue(codeDefaut42C1));
        doc.addField("codeDefaut42C" + index + "2", getCodeDefautValue(codeDefaut42C2));
        doc.addField("codeDefaut42C" + index + "3", getCodeDefautValue(codeDefaut42C3));
        doc.addField("distance" + index + "1", distanceMetre1);
        doc.addField("distance" + index + "2", distanceMetre2);
        doc.addField("distance" + index + "3", distanceMetre3);
        doc.addField("origine" + index + "1", origine1);
        doc.addField("origine" + index + "2", origine2);
        doc.addField("origine" + index + "3", origine3);
    }

    private String getCodeDefautValue(Spinner spinner) {
        // Keeps the text before the first " - ": an item "12 - Label" gives "12", and an item
        // without the separator is kept whole. The cast expects String items.
        return ((String) spinner.getSelectedItem()).split(" - ")[0];
    }

    @Override
    public void focus() {
        constitution.requestFocus();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Parent state and all children's states go into one Bundle keyed by the class's simple
        // name, and onRestoreInstanceState reads them back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putSparseParcelableArray(getClass().getSimpleName(), new ChildrenViewStateHelper(this).saveChildrenState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            new ChildrenViewStateHelper(this)
                    .restoreChildrenState(bundle.getSparseParcelableArray(getClass().getSimpleName()));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        // Only this view's state enters the container, so children are not keyed there by their
        // IDs; their state travels inside the Bundle instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public boolean permitAddItem() {
        return true;
    }
}
