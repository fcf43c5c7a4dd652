/*
 * Feeds two XML documents through SaxHandler into one BatchExecutor, then checks through
 * QueryHelper what flushForms wrote. The first document declares a CAUSE field. The second gives
 * its three list entries and two rules that tie codes to a parent code. Both parses share the
 * executor, so they must finish before the single flushForms call, and every read comes after it.
 */
package com.ixvono.gesicamobile.data.remote.xml;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvono.gesicamobile.data.local.db.BatchExecutor;
import com.ixvono.gesicamobile.data.local.db.DbHelper;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forms synchronisation: forms, then lists and rules, parsed by SaxHandler and flushed as Jobs does. */
@RunWith(RobolectricTestRunner.class)
public class SaxHandlerTest {

    @Test
    public void formsListsAndRulesBecomeFieldsAndFilteredOptions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AttachmentHelper attachmentHelper = new AttachmentHelper(context);
        QueryHelper queryHelper = new QueryHelper(context, attachmentHelper,
                context.getSharedPreferences("MyPrefsGesicaTelecom", Context.MODE_PRIVATE), new DbHelper(context));
        BatchExecutor batchExecutor = new BatchExecutor(queryHelper, attachmentHelper);
        String forms = "<root><form><id_type_ot>1</id_type_ot><type_formulaire>CRI</type_formulaire><id_type_champ>4</id_type_champ>"
                + "<nom>CAUSE</nom><label>Cause</label><obl>1</obl><nom_combo_parent>RES</nom_combo_parent></form></root>";
        String lists = "<root><form_lst><nom>CAUSE</nom><code>C1</code><desi>Câble coupé</desi></form_lst>"
                + "<form_lst><nom>CAUSE</nom><code>C2</code><desi>Box HS</desi></form_lst>"
                + "<form_lst><nom>CAUSE</nom><code>C3</code><desi>Client absent</desi></form_lst>"
                + "<form_rg><nom>CAUSE</nom><code>C1|C2</code><code_parent>REP</code_parent></form_rg>"
                + "<form_rg><nom>CAUSE</nom><code>C3</code><code_parent>ABS</code_parent></form_rg></root>";
        // Each document gets its own SaxHandler but the same BatchExecutor, forms before lists.
        for (String xml : new String[]{forms, lists}) {
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), new SaxHandler(batchExecutor));
        }
        batchExecutor.flushForms();

        // Reads the field list for an empty Intervention with 3 and expects the declared CAUSE
        // field first.
        assertEquals("CAUSE", queryHelper.getFields(new Intervention(), 3).get(0).getName());
        List<String> options = new ArrayList<>();
        // FieldContent's toString gives its designation, so each entry reads like "Câble
        // coupé=C1".
        for (FieldContent c : queryHelper.getFieldContents("CAUSE", "REP")) options.add(c + "=" + c.getCode());
        // The rule with code "C1|C2" gives both codes for parent REP, in list order; C3, tied to
        // ABS, is left out.
        assertEquals("[Câble coupé=C1, Box HS=C2]", options.toString());
        // The designation lookup goes by field name and code alone, with no parent filter.
        assertEquals("Client absent", queryHelper.getFieldContentDesignation("CAUSE", "C3"));
    }
}
