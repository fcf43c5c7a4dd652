/*
 * Computes a field's option list from the current values of other fields. apply reads the
 * referenced fields' values in refs order and tries the filters in list order. It returns the
 * options admitted by the first filter whose pattern matches, in their original order. When none
 * matches, the result is an empty unmodifiable list, which Action.options turns into a hidden
 * field.
 */
package com.ixvono.gesicamobile.form;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionFilterCheck implements Check<List<Option>> {
    private final List<Option> options;
    private final List<String> refs;
    private final List<OptionFilter> filters;

    public OptionFilterCheck(List<Option> options, List<String> refs, List<OptionFilter> anyFilters) {
        this.options = options;
        this.refs = refs;
        this.filters = anyFilters;
    }

    @Override
    public List<Option> apply(FormSpec formSpec) {
        List<String> gatheredValues = new ArrayList<>(this.refs.size());
        for (String ref : this.refs) {
            // Every ref must resolve to a field; a null or empty value still takes its position.
            gatheredValues.add(formSpec.getField(ref).getValue());
        }

        for (OptionFilter optionFilter : filters) {
            if (optionFilter.matchValues(gatheredValues)) {
                return filter(optionFilter);
            }
        }

        return Collections.emptyList();
    }

    private List<Option> filter(OptionFilter optionFilter) {
        List<Option> filtered = new ArrayList<>();
        for (Option option : this.options) {
            if (optionFilter.allowOption(option)) {
                filtered.add(option);
            }
        }
        return filtered;
    }

    public List<OptionFilter> getFilters() {
        return filters;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<String> getRefs() {
        return refs;
    }

    /**
     * Replaces the contents of the list given to the constructor, so that list must be modifiable
     * and any other holder of it sees the change.
     */
    public void setOptions(List<Option> options) {
        this.options.clear();
        this.options.addAll(options);
    }
}
