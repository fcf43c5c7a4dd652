/*
 * Builds FormSpec over test Field objects held in two maps: fields by name, and rules by the field
 * they change. digest runs the rules over all fields, and digest with a name reruns them after
 * that field changes. The tests then read visibility, enabled state, options and values off the
 * fields. The last test streams the same fields, in insertion order, through Validator with RxJava
 * and checks the errors emitted.
 */
package com.ixvono.gesicamobile.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvono.gesicamobile.form.validation.FieldSpecValidator;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.ValidationRules;
import com.ixvono.gesicamobile.form.validation.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The form engine as the form screens join it: fields behind a FieldProvider, the rules that
 * RuleAdapter builds for them (parent values, option filters, signature lock, default values),
 * FormSpec.digest, then Validator over the fields.
 */
@RunWith(RobolectricTestRunner.class)
public class FormEngineTest {

    /**
     * Insertion order matters: getAll and the validation stream see fields in creation order,
     * which the indexed error checks rely on.
     */
    private final Map<String, Field> fields = new LinkedHashMap<>();
    /**
     * Rules per target field; the lookup passed to FormSpec gives null for a field with none.
     */
    private final Map<String, List<Rule>> rules = new HashMap<>();
    private final FormSpec form = new FormSpec(new FieldProvider() {
        @Override public FieldSpec get(String ref) { return fields.get(ref); }
        @Override public Collection<? extends FieldSpec> getAll() { return fields.values(); }
    }, ref -> rules.get(ref));

    private Field field(String name) {
        Field f = new Field(name);
        fields.put(name, f);
        return f;
    }

    /**
     * Adds a Rule for the target, creating its list on first use.
     */
    private <T> void rule(String target, Check<T> check, Action<T> action) {
        rules.computeIfAbsent(target, k -> new ArrayList<>()).add(new Rule<>(check, action, target));
    }

    @Test
    public void digestAppliesVisibilityOptionsAndValues() {
        Field type = field("TYPE");
        Field detail = field("DETAIL");
        Field choice = field("CHOICE");
        Field note = field("NOTE");
        Field name = field("NAME");
        choice.allOptions = Arrays.asList(new Opt("a1"), new Opt("a2"), new Opt("c1"));
        // DETAIL shows for TYPE A or B; NOTE follows DETAIL's visibility
        rule("DETAIL", new ValueCheck(Collections.singletonMap("TYPE", Arrays.asList("A", "B"))), Action.visibility);
        rule("NOTE", new VisibilityCheck("DETAIL"), Action.visibility);
        // CHOICE's options depend on TYPE: A keeps a1 and a2, and C with "*" keeps all three;
        // CHOICE is expected hidden when no filter matches.
        rule("CHOICE", new OptionFilterCheck(new ArrayList<>(choice.allOptions), Collections.singletonList("TYPE"),
                Arrays.asList(new OptionFilter(Collections.singletonList("A"), Arrays.asList("a1", "a2")),
                        new OptionFilter(Collections.singletonList("C"), Collections.singletonList("*")))), Action.options);
        rule("NAME", form -> "Dupont", Action.valueIfEmpty);

        // TYPE has no value yet, so DETAIL, NOTE and CHOICE end hidden, and NAME gets its default.
        form.digest();
        assertFalse(detail.isVisible());
        assertFalse(note.isVisible());
        assertFalse(choice.isVisible());
        assertEquals("Dupont", name.getValue());

        type.setValue("A");
        // NAME is emptied before the TYPE digest, and the test expects it to stay empty
        // afterwards.
        name.setValue("");
        form.digest("TYPE");
        assertTrue(detail.isVisible());
        assertTrue(note.isVisible());
        assertTrue(choice.isVisible());
        assertEquals(Arrays.asList("a1", "a2"), choice.codes());
        assertEquals("", name.getValue());

        // C is outside A and B, so DETAIL and NOTE hide again while CHOICE gets every option.
        type.setValue("C");
        form.digest("TYPE");
        assertFalse(detail.isVisible());
        assertFalse(note.isVisible());
        assertEquals(Arrays.asList("a1", "a2", "c1"), choice.codes());
    }

    @Test
    public void signatureDisablesTheFieldsBeforeIt() {
        Field name = field("NAME");
        Field sign = field("SIGN");
        // Both rules check SIGN's value, so once SIGN holds one, NAME and SIGN itself are
        // disabled.
        rule("NAME", new ValueCheck("SIGN"), Action.disabled);
        rule("SIGN", new ValueCheck("SIGN"), Action.disabled);

        form.digest();
        assertTrue(name.isEnabled());

        sign.setValue("signature.png");
        form.digest("SIGN");
        assertFalse(name.isEnabled());
        assertFalse(sign.isEnabled());
    }

    @Test
    public void rulesThatNeverSettleStopDigest() {
        Field flip = field("FLIP");
        // The result negates FLIP's own visibility, so each pass flips it and the rules never
        // settle; digest throws instead of looping.
        rule("FLIP", form -> !form.getField("FLIP").isVisible(), Action.visibility);
        try {
            form.digest();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Bad rules cause infinite loop", e.getMessage());
        }
    }

    @Test
    public void validatorReportsOneErrorPerVisibleField() {
        // Expected: MISSING is missing; HIDDEN is skipped as hidden; COUNT 12 above max 10 is
        // tooHigh; MAIL is invalid; PHONE passes; TEXT "ab" under min 3 is tooSmall.
        Field missing = field("MISSING");
        missing.mandatory = true;
        Field hidden = field("HIDDEN");
        hidden.mandatory = true;
        hidden.visible = false;
        Field count = field("COUNT");
        count.value = "12";
        count.validation = rules(ValidationRules.Type.numeric, 1, 10);
        Field mail = field("MAIL");
        mail.value = "jean.dupont@";
        mail.validation = rules(ValidationRules.Type.email, 0, 0);
        Field phone = field("PHONE");
        phone.value = "0612345678";
        phone.validation = rules(ValidationRules.Type.phone, 0, 0);
        Field text = field("TEXT");
        text.value = "ab";
        text.validation = rules(ValidationRules.Type.text, 3, 10);

        // Validator maps each field to zero or more errors; toList with toBlocking().single()
        // gathers them into one list.
        List<ValidationError> errors = Observable.from(new ArrayList<FieldSpecValidator>(fields.values()))
                .flatMap(new Validator()).toList().toBlocking().single();

        assertEquals(4, errors.size());
        assertEquals(ValidationError.Type.missing, errors.get(0).getType());
        assertEquals("MISSING label", errors.get(0).getFieldLabel());
        assertEquals(ValidationError.Type.tooHigh, errors.get(1).getType());
        // The gap reported for 12 against a max of 10 is 10.
        assertEquals(10, errors.get(1).getGap(), 0);
        assertEquals(ValidationError.Type.invalidEmail, errors.get(2).getType());
        assertEquals(ValidationError.Type.tooSmall, errors.get(3).getType());
        assertNull(errors.get(3).getMsg());
    }

    /**
     * Fixed ValidationRules of one type with the given min and max.
     */
    private static ValidationRules rules(ValidationRules.Type type, double min, double max) {
        return new ValidationRules() {
            @Override public Type getType() { return type; }
            @Override public double getMin() { return min; }
            @Override public double getMax() { return max; }
        };
    }

    private static class Opt implements Option {
        final String code;
        Opt(String code) { this.code = code; }
        @Override public String code() { return code; }
        @Override public String label() { return code; }
    }

    /**
     * Tests set this state directly; visible and enabled start true, and the rest start at Java
     * defaults.
     */
    private static class Field implements FieldSpecValidator {
        final String name;
        boolean visible = true;
        boolean mandatory;
        boolean enabled = true;
        String value;
        List<Option> allOptions;
        List<Option> options;
        ValidationRules validation;

        Field(String name) { this.name = name; }

        /**
         * Reads options, which stay null until an options rule has run in a digest.
         */
        List<String> codes() {
            List<String> codes = new ArrayList<>();
            for (Option o : options) codes.add(o.code());
            return codes;
        }

        @Override public String getName() { return name; }
        @Override public boolean isVisible() { return visible; }
        @Override public void setVisible(boolean isVisible) { visible = isVisible; }
        @Override public boolean isMandatory() { return mandatory; }
        @Override public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }
        @Override public boolean isEnabled() { return enabled; }
        @Override public void setEnabled(boolean enabled) { this.enabled = enabled; }
        @Override public String getValue() { return value; }
        @Override public void setValue(String value) { this.value = value; }
        @Override public void setOptions(List<Option> options) { this.options = options; }
        /**
         * The name plus " label", which the missing error reports as its field label.
         */
        @Override public CharSequence getLabel() { return name + " label"; }
        @Override public ValidationRules getValidationRules() { return validation; }
    }
}
