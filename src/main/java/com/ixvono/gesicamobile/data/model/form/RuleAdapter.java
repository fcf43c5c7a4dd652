package com.ixvono.gesicamobile.data.model.form;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.local.db.model.FieldRule;
import com.ixvono.gesicamobile.form.Action;
import com.ixvono.gesicamobile.form.Check;
import com.ixvono.gesicamobile.form.FieldSpec;
import com.ixvono.gesicamobile.form.Option;
import com.ixvono.gesicamobile.form.OptionFilter;
import com.ixvono.gesicamobile.form.OptionFilterCheck;
import com.ixvono.gesicamobile.form.ReturnCheck;
import com.ixvono.gesicamobile.form.Rule;
import com.ixvono.gesicamobile.form.RuleProvider;
import com.ixvono.gesicamobile.form.ValueCheck;
import com.ixvono.gesicamobile.form.VisibilityCheck;
import com.ixvono.gesicamobile.util.StrUtils;
import com.ixvono.gesicamobile.util.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of the field rules loaded by {@link QueryHelper} to {@link RuleProvider}.
 * Form plugin need to handle a rules engine that supports three different actions over a form field :
 * <ol>
 *     <li>visibility : Can be visible,</li>
 *     <li>disabled : can be edited,</li>
 *     <li>options : contains a list of options to display.</li>
 * </ol>
 * Those actions aren't defined in the rules definitions stored
 * in the database, so we need to add rules with the good actions depending on the type of each fields.
 * This class is responsible to add automatically rules to each fields for those actions depending on their type.
 */
public class RuleAdapter implements RuleProvider {

    /**
     * Rules are keyed by field name. getFieldRules(String) returns null, not an empty list, for a
     * name that never received a rule.
     */
    private final QueryHelper queryHelper;
    final List<FormField> fields;
    final Map<String, List<Rule>> rulesByField;

    public RuleAdapter(QueryHelper queryHelper) {
        this.queryHelper = queryHelper;
        this.fields = new ArrayList<>();
        this.rulesByField = new HashMap<>();
    }

    /**
     * Load the rules corresponding to the given field, then add some rules
     * depending on the field type.
     */
    public void addField(FormField f) {
        Timer.appendStart("ruleadapter add");
        // The field is recorded before anything else so that getSignatureFields can find it.
        // Insertion order here defines which fields count as before a signature.
        this.fields.add(f);
        List<FieldRule> fieldRules = getFieldRules(f);
        // A field without a loaded parent but with a parent name stays hidden. It returns before
        // any options or disabled rules are added for it.
        if (f.getParent() == null) {
            if (f.getParentName() != null) {
                //The field has a parent that isn't loaded yet (can be loaded after the field)
                // Have a temporary visibility until the parent is loaded
                f.setVisible(false);
                Timer.appendStop("ruleadapter add");
                return;
            } else {
                f.setVisible(true);
            }
        } else if (fieldRules.isEmpty()) {
            // With no stored rules, visibility depends only on a VisibilityCheck on the parent.
            add(f.getName(), new VisibilityCheck(f.getParent().getName()),
                    Action.visibility);
        } else {
            // Combos get their visibility rule in the combo block below.
            if (!FieldType.combo.equals(f.getType())) {
                // A single rule whose parent code is "?" is treated like no rule. Visibility then
                // follows the parent rather than specific parent values.
                if (fieldRules.size() == 1 && "?".equals(fieldRules.get(0).getParentCode())) {
                    add(f.getName(), new VisibilityCheck(f.getParent().getName()),
                            Action.visibility);
                } else {
                    add(f.getName(), new ValueCheck(getRequiredValues(f, fieldRules)),
                            Action.visibility);
                }
            }
        }

        if (FieldType.combo.equals(f.getType())) {
            if (fieldRules.isEmpty()) {
                // A combo without rules gets its full option list, unfiltered.
                add(f.getName(), new ReturnCheck<>(getFieldOptions(f)), Action.options);
            } else {
                // Reached with a null parent when the field has no parent name at all.
                if (f.getParent() != null) {
                    add(f.getName(), new VisibilityCheck(f.getParent().getName()), Action.visibility);
                }
                // Options are filtered by the parent values listed in each stored rule.
                add(f.getName(),
                        new OptionFilterCheck(getFieldOptions(f), f.getParentNames(),
                                getOptionFilters(fieldRules)),
                        Action.options);
            }
        }
        if (FieldType.signature.equals(f.getType())) {
            //Disable all previous fields until the current.
            for (FieldSpec spec : getSignatureFields(f)) {
                // Each target gets a disabled rule checked against the signature field's name. The
                // targets are the signature itself and every field added before it.
                add(spec.getName(), new ValueCheck(f.getName()), Action.disabled);
            }
        }
        Timer.appendStop("ruleadapter add");
    }

    /**
     * Walks up the parent chain. values[0] goes to the direct parent, values[1] to the
     * grandparent, and so on, stopping at whichever ends first. For example, with values
     * ["A","B"], parent P and grandparent G, the result is {P:[A], G:[B]}. Several rules add to
     * the same lists, and duplicates are kept.
     */
    private Map<String, List<String>> getRequiredValues(FormField f, List<FieldRule> fieldRules) {
        Map<String, List<String>> result = new HashMap<>();
        for (FieldRule rule : fieldRules) {
            int i = 0;
            String[] values = rule.getParentValues();
            FormField rollParent = f.getParent();
            while (rollParent != null && i < values.length) {
                List<String> parentValues = result.get(rollParent.getName());
                if (parentValues == null) {
                    parentValues = new ArrayList<>();
                    result.put(rollParent.getName(), parentValues);
                }
                parentValues.add(values[i++]);
                rollParent = rollParent.getParent();
            }
        }
        return result;
    }

    private List<OptionFilter> getOptionFilters(List<FieldRule> fieldRules) {
        //Group filters by requiredValues
        Map<String, List<String>> filters = new HashMap<>();
        for (FieldRule rule : fieldRules) {
            // Rules with the same parent values share one filter. For example, (["A","B"],"x"),
            // (["A","B"],"y") and (["C"],"z") give "A,B"→[x,y] and "C"→[z].
            String parentcode = StrUtils.join(",", rule.getParentValues());
            List<String> codes = filters.get(parentcode);
            if (codes == null) {
                codes = new ArrayList<>();
                filters.put(parentcode, codes);
            }
            codes.add(rule.getCode());
        }

        //Then create option filters
        List<OptionFilter> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : filters.entrySet()) {
            // The key is split on commas again, so parent values must not contain a comma. Filter
            // order follows HashMap iteration, not rule order.
            result.add(new OptionFilter(Arrays.asList(e.getKey().split(",")),
                    e.getValue()));
        }
        return result;
    }

    private List<FieldSpec> getSignatureFields(FormField f) {
        List<FieldSpec> result = new ArrayList<>();
        result.add(f);
        // The result is f first, then earlier fields nearest first. indexOf uses equals and takes
        // the first match.
        for (int i = fields.indexOf(f) - 1; i >= 0; i--) {
            result.add(fields.get(i));
        }
        return result;
    }

    private List<FieldRule> getFieldRules(FormField f) {
        return queryHelper.getFieldRules(f);
    }

    private List<Option> getFieldOptions(final FormField f) {
        List<FieldContent> contents = queryHelper.getFieldContents(f.getName());
        List<Option> options = new ArrayList<>();
        for (final FieldContent fc : contents) {
            // Each option reads its code and label from the FieldContent on every call.
            options.add(new Option() {
                @Override
                public String code() {
                    return fc.getCode();
                }

                @Override
                public String label() {
                    return fc.getDesignation();
                }
            });
        }
        return options;
    }

    public <T> void add(List<String> targets, Check<T> check, Action<T> action) {
        for (String target : targets) {
            add(target, check, action);
        }
    }

    public <T> void add(String target, Check<T> check, Action<T> action) {
        List<Rule> rules = rulesByField.get(target);
        if (rules == null) {
            rules = new ArrayList<>();
            rulesByField.put(target, rules);
        }
        // Rules only accumulate. Adding the same check twice yields two rules.
        rules.add(new Rule(check, action, target));
    }

    @Override
    public List<Rule> getFieldRules(String code) {
        return rulesByField.get(code);
    }
}
