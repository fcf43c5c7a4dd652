/*
 * Answers questions about the current intervention for form rules, combining database lookups
 * through QueryHelper with values read from the form's fields. Database-backed answers are
 * computed on first request and cached in a Values object. reset replaces that object, so the next
 * calls query again, while the field-backed getters read the fields on every call. Static helpers
 * map between form indices, form names and label strings.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.Context;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.VeBilling;

public class FormContext {
    private final QueryHelper queryHelper;
    private final Intervention intervention;
    private final FormFields fields;
    /**
     * The boxed members stay null until first computed, so null means not yet asked rather than
     * false.
     */
    private Values values = new Values();

    public FormContext(QueryHelper queryHelper, Intervention intervention, FormFields fields) {
        this.queryHelper = queryHelper;
        this.intervention = intervention;
        this.fields = fields;
    }

    public void reset() {
        values = new Values();
    }

    public boolean hasVE2700() {
        if (values.hasVE2700 == null)
            values.hasVE2700 = hasVE2700_();
        return values.hasVE2700;
    }

    private boolean hasVE2700_() {
        // For electronic DIFI the billing list comes from the database, and otherwise from the
        // form's VE field. The cached answer keeps whichever source applied at the first call
        // until reset.
        String values = isElectronicDIFI() ? queryHelper.getVEFI(intervention) : fields.getValue("VE");
        // Returns true as soon as any parsed billing entry has the code "2700".
        for (VeBilling veBilling : VeBilling.List.fromString(values, queryHelper)) {
            if ("2700".equals(veBilling.code)) {
                return true;
            }
        }
        return false;
    }

    public boolean isElectronicDIFI() {
        if (values.electronicDIFI == null)
            values.electronicDIFI = queryHelper.isElectronicDIFI(intervention);
        return values.electronicDIFI;
    }

    public boolean isElectronicCRF() {
        if (values.electronicCRF == null)
            values.electronicCRF = queryHelper.isElectronicCRF(intervention);
        return values.electronicCRF;
    }

    public boolean isInputCVD() {
        if (values.isInputCVD == null)
            values.isInputCVD = queryHelper.isInputCVD(intervention);
        return values.isInputCVD;
    }

    public String getResult() {
        return fields.getValue("U"); //$NON-NLS-1$
    }

    public String getLocalisation() {
        return fields.getValue("W");
    }

    public String getTestBDResult() {
        return fields.getValue("RE");
    }

    public String getTestHDResult() {
        return fields.getValue("REHD");
    }

    public String getEmailDIFI() {
        if (values.emailDIFI == null)
            values.emailDIFI = queryHelper.getEmailDIFI(intervention);
        return values.emailDIFI;
    }

    /**
     * formType indexes Constants.FORMS, so a value out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFormLabel(Context ctx, int formType) {
        return getFormLabel(ctx, Constants.FORMS[formType]);
    }

    public static String getFormLabel(Context ctx, String form) {
        //noinspection SameParameterValue
        return ctx.getString(ctx.getResources().getIdentifier(form, "string", ctx.getPackageName()));
    }

    public static int getFormId(String formType) {
        // A case-insensitive linear search where the first match wins; a name with no match throws
        // IllegalArgumentException.
        for (int i = 0, size = Constants.FORMS.length; i < size; i++) {
            if (Constants.FORMS[i].equalsIgnoreCase(formType))
                return i;
        }
        throw new IllegalArgumentException("Not a form " + formType);
    }

    class Values {
        Boolean electronicCRF;
        Boolean electronicDIFI;
        Boolean isInputCVD;
        Boolean hasVE2700;

        String emailDIFI;
    }

}
