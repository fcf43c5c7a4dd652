/*
 * Collects values entered in a form and keys them by the field references of a PDF document's
 * metadata. Type lists each document kind with its title string, its layout and a base name from
 * which the metadata JSON, template PDF, help text and output file names are derived. A Doc pairs
 * a Type with its Metadata. The addField overloads turn widget states, dates and GPS coordinates
 * into strings and funnel them into addField(String, String), which stores each value both by form
 * name and by metadata ref. destFile starts as the type's default and can be replaced with a
 * suffixed name.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.util.GpsCoords;

import java.util.Map;
import java.util.Objects;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class Doc {
	public static class Metadata {
		public static class Field {
			public String name, ref;
		}
		
		public Field[] fields;
		private ArrayMap<String, Field> fieldMap;
		
		/**
		 * Throws for a name that no entry of fields declares, so a misspelt or undeclared name
		 * fails loudly instead of being dropped.
		 */
		String getFieldRef(String name) {
			if (getFieldMap().indexOfKey(name) < 0) {
				throw new IllegalArgumentException(name + " is not a field declared in the doc metadata");
			}
			return getFieldMap().get(name).ref;
		}
		
		/**
		 * Returns the key of the first entry whose field ref equals ref, or null if none matches.
		 */
		String getFieldName(String ref) {
			// Iterates in the map's key order, so if several fields share a ref, the first key in
			// that order is returned.
			for (Map.Entry<String, Field> e : getFieldMap().entrySet()) {
				if (Objects.equals(ref, e.getValue().ref))
					return e.getKey();
			}
			return null;
		}
		
		/**
		 * Built once on first use and never rebuilt, so fields must be set before any lookup and
		 * later changes to it are not seen. If two fields share a name, the later one replaces the
		 * earlier.
		 */
		private ArrayMap<String, Field> getFieldMap() {
			if (fieldMap == null) {
				fieldMap = new ArrayMap<>(fields.length);
				for (Field field : fields) {
					fieldMap.put(field.name, field);
				}
			}
			return fieldMap;
		}
	}
	
	public enum Type {
		fam(R.string.doc_fam, R.layout.doc_fam, "EasyDoc-FAM"),
		majsi(R.string.doc_majsi, R.layout.doc_majsi, "EasyDoc-Mise.a.jour.SI"),
		edsgc(R.string.doc_edsgc, R.layout.doc_gc, "EasyDoc-GC"),
		erdf(R.string.doc_erdf, R.layout.doc_appui_commun, "EasyDoc-Appui.Commun"),
		cric(R.string.doc_cric, R.layout.doc_cric, "EasyDoc-CRIC"),
		locdef(R.string.doc_locdef, R.layout.doc_locdef, "EasyDoc-Localisation.de.defaut"),
		meselec(R.string.doc_meselec, R.layout.doc_meselec, "EasyDoc-Fiche.Mesures.elec"),
		mesadsl(R.string.doc_mesadsl, R.layout.doc_mesadsl, "EasyDoc-Mesures.ADSL"),
		mesadsl2(R.string.doc_mesadsl2, R.layout.doc_mesadsl2, "EasyDoc-Mesures.ADSL.suite"),
		messav(R.string.doc_messav, R.layout.doc_messav, "EasyDoc-Mesures.SAV"),
		messav2(R.string.doc_messav2, R.layout.doc_messav2, "EasyDoc-Mesures.SAV.suite"),
		fireseau(R.string.doc_fireseau, R.layout.doc_fireseau, "EasyDoc-FI.Reseau"),
		gespot(R.string.doc_gespot, R.layout.doc_gespot, "EasyDoc-Gespot"),
		deposegespot(R.string.doc_deposegespot, R.layout.doc_deposegespot, "EasyDoc-Depose.Gespot"),
		/**
		 * The three savblo constants share the base name EasyDoc-SAVBLO, and so the same metadata,
		 * template and default output file; they differ only in title. The savblc constants work
		 * the same way.
		 */
		savbloUn(R.string.doc_savblo1, R.layout.doc_savblo, "EasyDoc-SAVBLO"),
		savbloDeux(R.string.doc_savblo2, R.layout.doc_savblo, "EasyDoc-SAVBLO"),
		savbloTrois(R.string.doc_savblo3, R.layout.doc_savblo, "EasyDoc-SAVBLO"),
		savblcUn(R.string.doc_savblc1, R.layout.doc_savblc, "EasyDoc-SAVBLC"),
		savblcDeux(R.string.doc_savblc2, R.layout.doc_savblc, "EasyDoc-SAVBLC"),
		savblcTrois(R.string.doc_savblc3, R.layout.doc_savblc, "EasyDoc-SAVBLC"),
		savgcvUn(R.string.doc_savgcv1, R.layout.doc_savgcv, "EasyDoc-SAVGCV");
		
		final int name;
		final int layout;
		final String filename;
		final String metadataFile;
		final String templateFile;
		final String helpFile;
		final String destFile;
		
		/**
		 * E.g. fam yields easydoc/EasyDoc-FAM.json, easydoc/EasyDoc-FAM.pdf,
		 * easydoc/EasyDoc-FAM.txt and the output name EasyDoc-FAM.pdf.
		 */
		Type(int name, int layout, String filename) {
			this.name = name;
			this.layout = layout;
			this.filename = filename;
			metadataFile = String.format("easydoc/%s.json", filename);
			templateFile = String.format("easydoc/%s.pdf", filename);
			helpFile = String.format("easydoc/%s.txt", filename);
			this.destFile = String.format("%s.pdf", filename);
		}
	}
	
	final Type type;
	final Metadata metadata;
	/**
	 * Values keyed by metadata field ref, as opposed to fieldsByName, which keys the same values
	 * by form name.
	 */
	final Map<String, String> fields;
	String destFile;
	final Map<String, String> fieldsByName;
	
	/**
	 * Values written for checkboxes and yes/no radio groups. CHECKED also marks the GPS hemisphere
	 * box.
	 */
	static final String CHECKED = "Yes";
	static final String UNCHECKED = "Off";
	static final String YES = "OUI";
	static final String NO = "NON";
	
	public Doc(Type type, Metadata metadata) {
		this.type = type;
		this.metadata = metadata;
		fields = new ArrayMap<>();
		destFile = type.destFile;
		fieldsByName = new ArrayMap<>();
	}
	
	void setDestFileSuffix(CharSequence suffix) {
		// E.g. suffix "2" on savbloUn gives EasyDoc-SAVBLO-2.pdf, so types that share a base name
		// can write separate files.
		destFile = String.format("%s-%s.pdf", type.filename, suffix);
	}
	
	public void addField(String name) {
		// Uses the name itself as the stored value.
		addField(name, name);
	}
	
	public void addField(String name, ViewFormField field) {
		addField(name, field.getValue());
	}
	
	public void addField(String name, Spinner spinner) {
		addField(name, (String) spinner.getSelectedItem());
	}
	
	public void addField(String name, String value) {
		// A null value is skipped, so the field stays absent from both maps.
		if (value == null) {
			return;
		}
		// fieldsByName is written before getFieldRef runs, so an undeclared name still lands here
		// before the exception is thrown.
		fieldsByName.put(name, value);
		fields.put(metadata.getFieldRef(name), value);
	}
	
	public void addField(String name, LocalDate date) {
		// Day and month are zero-padded, followed by a four-digit year, separated by slashes.
		final String datestring = date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		addField(name, datestring);
	}
	
	public void addField(String name, CheckBox cb) {
		addField(name, cb.isChecked() ? CHECKED : UNCHECKED);
	}
	
	public void addField(String name, RadioGroup rg) {
		final int radiosn = rg.getCheckedRadioButtonId();
		// -1 means no button is checked, so the field is left out. Any checked button other than
		// R.id.yes writes NO.
		if (radiosn == -1) {
			return;
		}
		final String s = radiosn == R.id.yes ? YES : NO;
		addField(name, s);
	}
	
	public void addField(String name, EditText et) {
		addField(name, et.getText().toString());
	}
	
	public void addField(String name, CharSequence cs) {
		addField(name, cs.toString());
	}
	
	public void addField(String prefix, GpsCoords c) {
		addField(prefix, c, true);
	}
	
	/**
	 * Writes eight fields, prefix plus Lat1 to Lat4 and Lon1 to Lon4, holding the degrees,
	 * minutes, whole seconds and decimal seconds. When paramO is true, it also checks prefix+"O"
	 * for a negative longitude or prefix+"E" otherwise. E.g. prefix "pos" writes posLat1 through
	 * posLon4 and then posO or posE. Each of these names must be declared in the metadata, or
	 * getFieldRef throws.
	 */
	public void addField(String prefix, GpsCoords c, boolean paramO) {
		if (c == null) {
			return;
		}
		addField(prefix + "Lat1", c.latitude.degrees);
		addField(prefix + "Lat2", c.latitude.minutes);
		addField(prefix + "Lat3", c.latitude.secondsInt);
		addField(prefix + "Lat4", c.latitude.secondsDec);
		addField(prefix + "Lon1", c.longitude.degrees);
		addField(prefix + "Lon2", c.longitude.minutes);
		addField(prefix + "Lon3", c.longitude.secondsInt);
		addField(prefix + "Lon4", c.longitude.secondsDec);
		if (paramO) {
			if (c.longitude.negative) {
				addField(prefix + "O", CHECKED);
			} else {
				addField(prefix + "E", CHECKED);
			}
		}
	}
}
