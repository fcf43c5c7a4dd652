/*
 * Shows one support entry: a number field, a structure spinner, a type spinner and up to three
 * height spinners. Choosing a structure reveals the type, and the type position decides how many
 * heights are shown. permitAddItem accepts the row once the number, the structure and every height
 * shown for the chosen type are filled. write encodes structure, type and heights into one code
 * and writes it, with the number, under keys built from listId and index. Child widget state is
 * saved inside this view's own bundle instead of through the shared container.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.ChildrenViewStateHelper;
import com.ixvono.gesicamobile.util.StrUtils;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

public class GespotAppuisView extends LinearLayout implements DocWriter, AddRemoveButtons.Child {
    private TextView indexTxt;
    private ViewFormField numeroAppuis;
    private EditText numeroAppuisEditText;
    private ViewFormField structure;
    private Spinner structureSpinner;
    private ViewFormField type;
    private Spinner typeSpinner;
    private ViewFormField hauteur1;
    private Spinner hauteur1Spinner;
    private ViewFormField hauteur2;
    private Spinner hauteur2Spinner;
    private ViewFormField hauteur3;
    private Spinner hauteur3Spinner;
    /**
     * Both values are appended to the keys written by write, so rows with a different index or
     * listId write different keys.
     */
    private int index;
    private String listId;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indexTxt = findViewById(R.id.txt_index);
        // Relies on the layout's child order: positions 1 to 6 must be ViewFormField wrappers for
        // number, structure, type and the three heights, otherwise the casts fail or the wrong
        // field is bound.
        numeroAppuis = (ViewFormField) getChildAt(1);
        numeroAppuisEditText = findViewById(R.id.numero_appuis);
        structure = (ViewFormField) getChildAt(2);
        structureSpinner = findViewById(R.id.structure);
        type = (ViewFormField) getChildAt(3);
        typeSpinner = findViewById(R.id.type);
        hauteur1 = (ViewFormField) getChildAt(4);
        hauteur1Spinner = findViewById(R.id.hauteur1);
        hauteur2 = (ViewFormField) getChildAt(5);
        hauteur2Spinner = findViewById(R.id.hauteur2);
        hauteur3 = (ViewFormField) getChildAt(6);
        hauteur3Spinner = findViewById(R.id.hauteur3);

        // Type and heights stay hidden until a structure other than position 0 is picked.
        type.setVisibility(GONE);
        hauteur1.setVisibility(GONE);
        hauteur2.setVisibility(GONE);
        hauteur3.setVisibility(GONE);

        structureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 counts as no structure; going back to it resets the type to 0 and
                // hides all heights, so no stale type or height stays visible.
                if (position != 0) {
                    type.setVisibility(VISIBLE);
                } else {
                    type.setVisibility(GONE);
                    typeSpinner.setSelection(0);
                    hauteur1.setVisibility(GONE);
                    hauteur2.setVisibility(GONE);
                    hauteur3.setVisibility(GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Type position sets how many heights show: 1 shows one, 2 or 3 show two, 4 shows
                // three, and any other position shows none; permitAddItem and write use the same
                // mapping.
                switch (position) {
                    case 1:
                        hauteur1.setVisibility(VISIBLE);
                        hauteur2.setVisibility(GONE);
                        hauteur3.setVisibility(GONE);
                        break;
                    case 2:
                    case 3:
                        hauteur1.setVisibility(VISIBLE);
                        hauteur2.setVisibility(VISIBLE);
                        hauteur3.setVisibility(GONE);
                        break;
                    case 4:
                        hauteur1.setVisibility(VISIBLE);
                        hauteur2.setVisibility(VISIBLE);
                        hauteur3.setVisibility(VISIBLE);
                        break;
                    default:
                        hauteur1.setVisibility(GONE);
                        hauteur2.setVisibility(GONE);
                        hauteur3.setVisibility(GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public GespotAppuisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
        if (indexTxt != null) {
            // Appends the index to the label's current text, so a label reading "N°" becomes "N°3"
            // for index 3; nothing is shown when this runs before onFinishInflate has bound the
            // label.
            indexTxt.setText(indexTxt.getText() + String.valueOf(this.index));
        }
    }

    @Override
    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    public void focus() {

    }

    @Override
    public Observable<?> onChange() {
        // Emits when the number text changes or a height spinner changes; skip(1) drops the
        // selection RxBinding delivers at subscription. Structure and type changes are not part of
        // this stream.
        return Observable.merge(
                RxTextView.afterTextChangeEvents(numeroAppuisEditText),
                RxAdapterView.itemSelections(hauteur1Spinner).skip(1),
                RxAdapterView.itemSelections(hauteur2Spinner).skip(1),
                RxAdapterView.itemSelections(hauteur3Spinner).skip(1)
        );
    }

    @Override
    public boolean permitAddItem() {
        // Both the number and the structure item text must be non-empty; the cast expects the
        // structure adapter to hold CharSequence items.
        boolean result = !StrUtils.isEmpty(numeroAppuis.getValue()) && !StrUtils.isEmpty((CharSequence) structureSpinner.getSelectedItem());

        // Fall-through: each type also requires the heights of the lower types
        switch (typeSpinner.getSelectedItemPosition()) {
            // Example: type 3 with hauteur1 chosen but hauteur2 at position 0 runs cases 2/3 and 1
            // and gives false; type 0 or any unlisted position adds no height check.
            case 4:
                result &= hauteur3Spinner.getSelectedItemPosition() != 0;
            case 2:
            case 3:
                result &= hauteur2Spinner.getSelectedItemPosition() != 0;
            case 1:
                result &= hauteur1Spinner.getSelectedItemPosition() != 0;
        }

        return result;
    }

    @Override
    public Observable<ValidationError> validate() {
        return Observable.empty();
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        if (getVisibility() == GONE) {
            return;
        }

        // Structure position 1 gives "B"; every other position, including 0, gives "M".
        String result = structureSpinner.getSelectedItemPosition() == 1 ? "B" : "M";

        // One letter per type follows, then the height values in order: structure 1, type 2 and
        // heights "8" and "10" give "BM810". Any other type position, such as 0, returns without
        // writing either field.
        switch (typeSpinner.getSelectedItemPosition()) {
            case 1:
                result = result.concat("S").concat(hauteur1.getValue());
                break;
            case 2:
                result = result.concat("M").concat(hauteur1.getValue()).concat(hauteur2.getValue());
                break;
            case 3:
                result = result.concat("C").concat(hauteur1.getValue()).concat(hauteur2.getValue());
                break;
            case 4:
                result = result.concat("T").concat(hauteur1.getValue()).concat(hauteur2.getValue())
                        .concat(hauteur3.getValue());
                break;
            default:
                return;
        }

        // Keys join the name, listId and index: listId "A" with index 2 gives "num_appuiA2" and
        // "type_appuiA2".
        doc.addField("num_appui" + listId + index, numeroAppuis);
        doc.addField("type_appui" + listId + index, result);
    }

    @Override
    public void setVisibility(int visibility) {
        // Also applied to the number and structure wrappers. When not visible, both spinners go
        // back to 0, so a row shown again starts with no type and write adds nothing until one is
        // picked.
        super.setVisibility(visibility);
        numeroAppuis.setVisibility(visibility);
        structure.setVisibility(visibility);
        if (visibility != VISIBLE) {
            typeSpinner.setSelection(0);
            structureSpinner.setSelection(0);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Parent state and all children's states go into one Bundle keyed by the class's simple
        // name; onRestoreInstanceState reads the same keys back, and a non-Bundle state goes to
        // the parent unchanged.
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
        // Saves only this view's own state, keeping the children out of the container where they
        // would be keyed by their IDs; their state travels inside the Bundle from
        // onSaveInstanceState instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
