/*
 * Drives the CVD form by mapping three menu ids to actions and by registering the form's display
 * and mandatory rules. addRules caches the Valorisations field, and the rule lambdas read that
 * cached field each time they are evaluated, so addRules must run before any rule fires. The three
 * price rules use Action.value and format figures from the field's BillingPrice. The last two
 * rules use Action.mandatory and depend on the items' types and on another field's value.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.BillingPrice;
import com.ixvono.gesicamobile.data.model.form.RuleAdapter;
import com.ixvono.gesicamobile.data.model.form.VeField;
import com.ixvono.gesicamobile.form.Action;
import com.ixvono.gesicamobile.form.ValueCheck;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.util.AndroidUtils;

public class CvdFormPresenter extends FormPresenter {

    /**
     * Assigned in addRules and read later by the rule lambdas; it is null until addRules has run.
     */
    private VeField veField;

    /**
     * Returns true for the check, edit and send ids after starting their work, and false for any
     * other id.
     */
    @Override
    boolean menuClick(int id) {
        FormView view=getView();
        MainActivity activity= view.getActivity();
        switch (id) {
            case R.id.check:
                jobs.checkForm(activity, view.formType, intervention)
                        .compose(activity.bind())
                        .subscribe();
                return true;
            case R.id.edit:
                rebootSignatures(activity, R.string.modif_form_msg).subscribe();
                return true;
            case R.id.envoyer:
                sendValidForm(activity,view,true)
                        .compose(activity.bind())
                        .subscribe();
                return true;
        }
        return false;
    }

    @Override
    public void addRules(RuleAdapter ruleAdapter) {
        // The cast fails at once if the Valorisations entry is not a VeField.
        veField = (VeField) fields.get("Valorisations");
        ruleAdapter.add("PrixHtCalcule", spec -> AndroidUtils.formatPriceWithEuro(veField.getPrice().getVat()) , Action.value);
        ruleAdapter.add("PrixMontantTva", spec -> {
            BillingPrice price = veField.getPrice();
            // Example: with getVal() 120 and getVat() 100, this rule shows 20 formatted with
            // formatPriceWithEuro.
            return AndroidUtils.formatPriceWithEuro(price.getVal()-price.getVat()); }, Action.value);
        ruleAdapter.add("PrixTtcCalcule", spec -> AndroidUtils.formatPriceWithEuro(veField.getPrice().getVal()), Action.value);
        // Client acceptance is mandatory as soon as one item has type VETYPE_PRODUIT,
        // VETYPE_MAINDOEUVRE or VETYPE_DEPLACEMENT
        ruleAdapter.add("AcceptationPrestationClient", spec -> {
            // Stops at the first item of a listed type, so a single match is enough. With zero
            // items the loop never runs and the rule returns false, so acceptance is then not
            // mandatory.
            int count=veField.getNbItems();
            for (int i=0;i<count;i++) {
                int vt = veField.getItem(i).veType;
                if (vt==Constants.VETYPE_PRODUIT || vt==Constants.VETYPE_MAINDOEUVRE || vt==Constants.VETYPE_DEPLACEMENT) {
                    return true;
                }
            }
            return false;
        }, Action.mandatory);
        // EmailClient becomes mandatory under a ValueCheck on field MediaEnvoiId against the
        // string "1".
        ruleAdapter.add("EmailClient", new ValueCheck("MediaEnvoiId", "1"), Action.mandatory);
    }

    /**
     * The menu resource shown for this form; menuClick handles three of its ids.
     */
    @Override
    int getMenuId() {
        return R.menu.cvd;
    }

    /**
     * Identifies this form as Constants.CVD.
     */
    @Override
    public int getFormId() {
        return Constants.CVD;
    }
}
