/*
 * Evaluates a form's rules against its fields until the field states settle. digest walks every
 * field and runs that field's rules through a FieldTransaction so their votes are combined. It
 * commits the result and repeats the whole pass while any field changed. Rules see the form
 * itself, including the trigger recorded for the current digest. Fields are visited in the
 * provider's order, so a later field sees the committed state of earlier ones within the same
 * pass.
 */
package com.ixvono.gesicamobile.form;

import com.ixvono.gesicamobile.util.Timer;

import java.util.Collection;
import java.util.List;

public class FormSpec {
    private static final int MAX_LOOP = 50;
    static final String ANY_VALUE = "*";
    private FieldProvider fieldProvider;
    private RuleProvider ruleProvider;
    private String lastTrigger;

    public FormSpec(FieldProvider fieldProvider, RuleProvider ruleProvider) {
        this.fieldProvider = fieldProvider;
        this.ruleProvider = ruleProvider;
    }

    public FieldSpec getField(String ref) {
        return fieldProvider.get(ref);
    }

    public String getFieldValue(String ref) {
        FieldSpec fieldSpec = getField(ref);
        if (fieldSpec == null) {
            return null;
        }
        return fieldSpec.getValue();
    }

    public Collection<? extends FieldSpec> getFields() {
        return fieldProvider.getAll();
    }

    public String getLastTrigger() {
        return lastTrigger;
    }

    /**
     * Update fields' state according to actual fields' state and rules
     */
    public void digest() {
        digest(null);
    }

    /**
     * Update fields' state according to actual fields' state and rules, recording the given trigger
     *
     * @param trigger the trigger made available to rules through {@link #getLastTrigger()}
     * @throws RuntimeException when updates are never-ending
     */
    public void digest(String trigger) {
        lastTrigger = trigger;

        Timer.start("digest loop");

        boolean updated;
        int loopTime = 0;
        do {
            Timer.start("digest fields");

            updated = false;

            for (FieldSpec field : fieldProvider.getAll()) {

                // Snapshot taken before the rules run, compared with the committed transaction to
                // detect a change.
                BaseFieldSpec state = new BaseFieldSpec(field);

                List<Rule> rules = ruleProvider.getFieldRules(field.getName());

                // A field with no rule list keeps its state and never marks the pass as updated.
                if (rules == null) {
                    continue;
                }

                FieldTransaction t = new FieldTransaction(field);

                for (Rule r : rules) {
                    r.apply(t, this);
                }

                t.commit();

                if (!state.equals(t)) {
                    updated = true;
                }
            }

            Timer.stop("digest fields");

        } while (updated && ++loopTime <= MAX_LOOP);

        // loopTime counts passes that changed something. If changes persist, it reaches 51 after
        // the 51st such pass, which ends the loop, and the rules are treated as cyclic.
        if (loopTime > MAX_LOOP) {
            throw new RuntimeException("Bad rules cause infinite loop");
        }

        Timer.stop("digest loop");
    }

    public RuleProvider getRuleProvider() {
        return ruleProvider;
    }
}
