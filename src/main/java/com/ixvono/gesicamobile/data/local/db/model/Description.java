/*
 * Colored text entry linked to an Intervention, stored by ORMLite and Java-serializable. It
 * remembers the first content it held before edits: originalContent is not a column, so it is null
 * after loading from the database until the first setContent. Comparison uses color, content and
 * originalContent, and the static equals compares whole collections in order.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Description implements Serializable {
    private static final long serialVersionUID = -2046963847767061747L;

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    int color;

    @DatabaseField
    String content;

    @DatabaseField(foreign = true)
    Intervention intervention;

    /**
     * Not persisted; stays null until setContent runs while content is non-null.
     */
    String originalContent;

    public Description() {
    }

    public Description(int col, String cont) {
        color = col;
        content = cont;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads as 0 while the linked intervention has STATUS_DELETED; the stored color is left
     * unchanged.
     */
    public int getColor() {
        return (intervention != null && intervention.getStatus() == Intervention.STATUS_DELETED) ? 0 : color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    /**
     * The first non-null previous content is kept. Example: content "A", then setContent("B") and
     * setContent("C") leave original "A" and content "C". If content starts null, the first call
     * captures nothing, and the next call captures "B".
     */
    public void setContent(String content) {
        if (originalContent == null) {
            originalContent = this.content;
        }
        this.content = content;
    }

    public String getOriginalContent() {
        // Falls back to the current content when nothing has been captured, so an unedited entry
        // reports its content as the original.
        return originalContent == null ? content : originalContent;
    }

    public void setIntervention(Intervention intervention) {
        this.intervention = intervention;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Description that = (Description) o;

        // Compares the raw color field and not getColor, so an entry of a deleted intervention can
        // differ from one holding color 0; id and intervention are ignored.
        if (color != that.color) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        return !(originalContent != null ? !originalContent.equals(that.originalContent) : that.originalContent != null);
    }

    /**
     * Both arguments must be non-null. Copying into ArrayLists makes the check element by element
     * in iteration order, so the same descriptions in a different order are unequal.
     */
    public static boolean equals(Collection<Description> d1, Collection<Description> d2) {
        ArrayList<Description> l1 = new ArrayList<>(d1);
        ArrayList<Description> l2 = new ArrayList<>(d2);

        return l1.equals(l2);
    }
}
