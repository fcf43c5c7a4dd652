/*
 * Supplies the rules for a field by reference; FormSpec treats null as no rules for that field.
 */
package com.ixvono.gesicamobile.form;

import java.util.List;

public interface RuleProvider {
    List<Rule> getFieldRules(String ref);
}
