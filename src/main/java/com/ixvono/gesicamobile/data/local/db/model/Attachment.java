/*
 * Attachment record stored as an ORMLite table and read from JSON by Jackson, which skips unknown
 * keys. The type is kept as free text and is turned into a Type constant only on demand by
 * determineType; that constant supplies the icon drawable. Sorting, equality and hashing all use
 * the name alone, while haveSameSection groups attachments by the ot flag. position has no
 * @DatabaseField, so it is never stored and reads 0 after each load.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import android.text.TextUtils;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.util.Sectionable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Attachment implements Comparable<Attachment>, Sectionable<Attachment> {

    /**
     * Each constant carries a drawable resource id, and six of the eight share ic_document.
     * Constant names must match the stored type text exactly for valueOf to find them.
     */
    public enum Type {
        PDF(R.drawable.ic_document),
        Texte(R.drawable.ic_document),
        Document(R.drawable.ic_document),
        Tableur(R.drawable.ic_document),
        Presentation(R.drawable.ic_document),
        Photo(R.drawable.ic_picture),
        Archive(R.drawable.ic_zip),
        Unknow(R.drawable.ic_document);

        private final int drawableId;

        Type(int drawableId) {
            this.drawableId = drawableId;
        }

        public int getDrawableId() {
            return drawableId;
        }
    }

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String name;

    @DatabaseField
    String type;

    @DatabaseField
    String size;

    /**
     * foreignAutoRefresh makes ORMLite query the linked Intervention when an attachment is loaded,
     * so its fields are filled and not only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Intervention intervention;

    @DatabaseField
    boolean synchronize;

    @DatabaseField
    int remoteId;

    @DatabaseField
    String localPath;

    @DatabaseField
    boolean ot;

    transient int position;

    public Attachment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Intervention getIntervention() {
        return intervention;
    }

    public void setIntervention(Intervention intervention) {
        this.intervention = intervention;
    }

    public boolean isSynchronize() {
        return synchronize;
    }

    public void setSynchronize(boolean synchronize) {
        this.synchronize = synchronize;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isOt() {
        return ot;
    }

    public void setOt(boolean ot) {
        this.ot = ot;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A null attachment or an empty type gives Unknow. The accented "Présentation" is checked
     * first because no constant has that spelling. Otherwise the match is exact and
     * case-sensitive: "PDF" gives PDF, while "pdf" makes valueOf throw and falls back to Unknow.
     */
    public static Type determineType(Attachment attachment) {
        if (attachment == null || TextUtils.isEmpty(attachment.getType())) {
            return Type.Unknow;
        }

        if (attachment.getType().equals("Présentation")) {
            return Type.Presentation;
        }

        try {
            return Type.valueOf(attachment.getType());
        } catch (IllegalArgumentException ex) {
            return Type.Unknow;
        }
    }

    /**
     * Both names must be non-null, because String.compareTo is called on this name and
     * dereferences the other.
     */
    @Override
    public int compareTo(Attachment another) {
        return getName().compareTo(another.getName());
    }

    /**
     * Only name is compared, so two rows with different ids but the same name are equal and
     * collapse into one entry of a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attachment that = (Attachment) o;

        return !(name != null ? !name.equals(that.name) : that.name != null);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * other must be non-null; two attachments share a section when their ot flags are both true or
     * both false.
     */
    @Override
    public boolean haveSameSection(Attachment other) {
        return this.isOt() == other.isOt();
    }
}
