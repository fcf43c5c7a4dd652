/*
 * Checks that DocSaver drafts are kept apart by both document type and OT number, and that erase
 * empties them. Every read goes through a saver obtained again from DocSaver.Companion.of, not
 * through the saver that wrote. It also checks that restoreViews copies stored values into an
 * EditText, a RadioGroup and a Spinner and counts the views it filled.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SAV documents' drafts: kept per document type and OT, erased, and put back into the form's views. */
@RunWith(RobolectricTestRunner.class)
public class DocSaverTest {
    /**
     * Robolectric's application context, used both to obtain savers and to build the views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void draftIsKeptPerTypeAndOtUntilErased() {
        // Draft for type savbloUn on OT 12; the fields are added to its doc and only then written
        // by saveToPrefs.
        DocSaver saver = DocSaver.Companion.of(context, Doc.Type.savbloUn, 12);
        saver.getDoc().addField("comments", "câble coupé");
        saver.getDoc().addField("temporaryHelp", "OUI");
        saver.saveToPrefs();

        Map<String, String> expected = new HashMap<>();
        expected.put("comments", "câble coupé");
        expected.put("temporaryHelp", "OUI");
        // Equality with a two-entry map shows the read returns exactly the saved fields and
        // nothing else.
        assertEquals(expected, DocSaver.Companion.of(context, Doc.Type.savbloUn, 12).readDocFromPref());
        // Same OT with another type, then the same type with OT 13, both read empty, so the stored
        // draft depends on both values.
        assertTrue(DocSaver.Companion.of(context, Doc.Type.savbloDeux, 12).readDocFromPref().isEmpty());
        assertTrue(DocSaver.Companion.of(context, Doc.Type.savbloUn, 13).readDocFromPref().isEmpty());

        DocSaver.Companion.of(context, Doc.Type.savbloUn, 12).erase();
        assertTrue(DocSaver.Companion.of(context, Doc.Type.savbloUn, 12).readDocFromPref().isEmpty());
    }

    @Test
    public void restoreViewsFillsTextRadioAndSpinnerAndSkipsEmptyValues() {
        EditText comments = new EditText(context);
        RadioGroup perfCall = new RadioGroup(context);
        RadioButton yes = new RadioButton(context);
        yes.setId(R.id.yes);
        RadioButton no = new RadioButton(context);
        no.setId(R.id.no);
        perfCall.addView(yes);
        perfCall.addView(no);
        Spinner location = new Spinner(context);
        location.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                new String[]{"Chambre", "Poteau", "Autre"}));
        EditText untouched = new EditText(context);
        untouched.setText("garde");

        // Keys are the views and values their field names; restoreViews looks each field up in the
        // fields map.
        HashMap<View, String> views = new HashMap<>();
        views.put(comments, "comments");
        views.put(perfCall, "perfCall");
        views.put(location, "defaultLocation");
        views.put(untouched, "wireType");
        Map<String, String> fields = new HashMap<>();
        fields.put("comments", "RAS");
        fields.put("perfCall", "NON");
        fields.put("defaultLocation", "Poteau");
        // An empty value is skipped, so the wireType view keeps "garde" and is not counted.
        fields.put("wireType", "");

        // Three views are filled: comments, perfCall and defaultLocation; wireType is left out.
        assertEquals(3, DocSaver.Companion.restoreViews(fields, views));
        assertEquals("RAS", comments.getText().toString());
        // "NON" checks the radio button whose id is R.id.no.
        assertEquals(R.id.no, perfCall.getCheckedRadioButtonId());
        // "Poteau" sits at index 1 of the adapter, after "Chambre" at 0.
        assertEquals(1, location.getSelectedItemPosition());
        assertEquals("garde", untouched.getText().toString());
    }
}
