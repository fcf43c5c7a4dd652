package com.ixvono.gesicamobile.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Splits a contact name into first and last name.
 */
public final class NameUtil {

    private static final Pattern CIVILITY = Pattern.compile(
            "^(m|mr|mme|mlle|melle|monsieur|madame|mademoiselle)\\.?$", Pattern.CASE_INSENSITIVE);

    private NameUtil() {
    }

    public static class Names {
        public final String first;
        public final String last;

        Names(String first, String last) {
            this.first = first;
            this.last = last;
        }
    }

    /**
     * A leading civility ("M.", "Mme", ...) is dropped. Words written all in capitals are the last
     * name ("DUPONT Jean", "Jean DUPONT"); without that cue the first word is the first name and
     * the rest the last name. A single word is a last name. null for a blank name.
     */
    public static Names extractNames(String contactName) {
        if (contactName == null || contactName.trim().isEmpty()) {
            return null;
        }
        List<String> words = new ArrayList<>();
        for (String w : contactName.trim().split("\\s+")) {
            if (words.isEmpty() && CIVILITY.matcher(w).matches()) continue;
            words.add(w);
        }
        if (words.isEmpty()) {
            return null;
        }
        if (words.size() == 1) {
            return new Names(null, words.get(0));
        }
        List<String> upper = new ArrayList<>();
        List<String> other = new ArrayList<>();
        for (String w : words) {
            boolean capitals = w.equals(w.toUpperCase(Locale.FRENCH)) && !w.equals(w.toLowerCase(Locale.FRENCH));
            (capitals ? upper : other).add(w);
        }
        if (!upper.isEmpty() && !other.isEmpty()) {
            return new Names(String.join(" ", other), String.join(" ", upper));
        }
        return new Names(words.get(0), String.join(" ", words.subList(1, words.size())));
    }
}
