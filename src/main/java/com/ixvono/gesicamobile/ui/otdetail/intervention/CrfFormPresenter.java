/*
 * Presenter for the CRF form. It maps the check, edit and send menu actions to jobs and
 * form-sending calls. It also fills the primary technician's last and first names when they are
 * empty, validates with CrfValidator, and makes a fixed group of fields mandatory together.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.form.CrfValidator;
import com.ixvono.gesicamobile.data.model.form.EditField;
import com.ixvono.gesicamobile.data.model.form.FormField;
import com.ixvono.gesicamobile.data.model.form.RuleAdapter;
import com.ixvono.gesicamobile.form.Action;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.util.StrUtils;

public class CrfFormPresenter extends FormPresenter {

    /**
     * This group is all-or-nothing: once any field in it has a value, each field of the group
     * present on the form becomes mandatory. When all are empty, none is.
     */
    private final String[] UP_SPEED_MANDATORY_FIELDS = {
            "FCURE", "FCUPC", "FCUDTIA", "FCUSR", "FCUSR2", "FCUSR3", "FCUSR4", "FCUSR5"
    };

    @Override
    boolean menuClick(int action) {

        FormView view = getView();
        MainActivity activity = ((MainActivity) view.getActivity());
        switch (action) {

            case R.id.check:
                jobs.checkForm(activity, view.formType, intervention)
                        .compose(activity.bind())
                        .subscribe();
                break;

            case R.id.editCRF:
                rebootSignatures(activity, R.string.modif_crf_msg).subscribe();
                break;

            case R.id.envoyer:
                sendValidForm(activity, view, true)
                        .compose(activity.bind())
                        .subscribe();
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public int getFormId() {
        return Constants.CRF;
    }

    @Override
    int getMenuId() {
        return R.menu.crf;
    }

    @Override
    public void addRules(RuleAdapter adapter) {

        for (String mandatoryField : UP_SPEED_MANDATORY_FIELDS) {
            FormField field = fields.get(mandatoryField);
            // The cast below requires each listed field present on the form to be an EditField.
            if (field != null) {
                // Re-evaluer le champ lorsque l'un des autres champs
                // n'est pas vide

                ((EditField) field).enableTextWatcher();
                adapter.add(mandatoryField, spec -> {
                    // Example: FCUSR3 = "5" with the others empty makes this rule true for every
                    // registered field of the group, so all of them become mandatory.
                    for (String f : UP_SPEED_MANDATORY_FIELDS) {
                        if (!StrUtils.isEmpty((String) fields.getValue(f)))
                            return true;
                    }
                    return false;
                }, Action.mandatory);
            }
        }

        adapter.add("FCNMTFT", spec -> intervention.getPrimaryTechLastName(), Action.valueIfEmpty);
        adapter.add("FCPNTFT", spec -> intervention.getPrimaryTechFirstName(), Action.valueIfEmpty);
    }

    @Override
    protected Validator validator() {
        // Builds a new CrfValidator for the view's activity on each call.
        return new CrfValidator(getView().getActivity());
    }
}
