/*
 * Feeds hand-built interventions XML through InterventionXmlParser, writes the result with a
 * BatchExecutor as a sync does, and reads rows back through QueryHelper. The interv builder makes
 * one intervention with two addresses, where only the client address has GPS. It also has one
 * description, a CRI and a TC value, one attachment and the given affectations. Everything is
 * dated today so the day query finds it. Tests cover the first import, a resync in which one
 * intervention changes and one is missing, and an intervention with two affectations.
 */
package com.ixvono.gesicamobile.data.remote.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.BatchExecutor;
import com.ixvono.gesicamobile.data.local.db.DbHelper;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interventions synchronisation: XML parsed, then written by a BatchExecutor as Jobs does. */
@RunWith(RobolectricTestRunner.class)
public class InterventionXmlParserTest {
    /**
     * Today's date in the app's own format, so the XML dates match what getInterventions(new
     * Date()) selects.
     */
    final String today = Constants.DateFormater.format(new Date());
    QueryHelper queryHelper;
    AttachmentHelper attachmentHelper;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        attachmentHelper = new AttachmentHelper(context);
        queryHelper = new QueryHelper(context, attachmentHelper,
                context.getSharedPreferences("MyPrefsGesicaTelecom", Context.MODE_PRIVATE), new DbHelper(context));
    }

    String interv(int id, String hour, String product, String affectations) {
        return "<interv><ID>" + id + "</ID><DA>" + today + "</DA><HA>" + hour + "</HA><PRO>" + product + "</PRO>"
                + "<adrs><adr><label>Client</label><street>1 rue des Lilas</street><cp>75011</cp><city>Paris</city>"
                + "<gps><latitude>48.85</latitude><longitude>2.38</longitude></gps></adr>"
                + "<adr><label>PC</label><street>3 rue Oberkampf</street><cp>75011</cp><city>Paris</city></adr></adrs>"
                + "<BTLS><BTL color=\"1\">Box en panne</BTL></BTLS>"
                + "<values><CRI><AM>12</AM></CRI><TC><HD>08:30</HD></TC></values>"
                + "<attachments><attachment><name>plan.pdf</name><size>10 Ko</size><id>55</id><type>PDF</type><OT>1</OT></attachment></attachments>"
                + "<affectations>" + affectations + "</affectations></interv>";
    }

    String affectation(String hour, String... lastNames) {
        StringBuilder techs = new StringBuilder();
        // Every tech has id 1 and the first name Jean; only the last names differ, and they become
        // the team name joined by ", ".
        for (String n : lastNames) techs.append("<tech><id>1</id><firstName>Jean</firstName><lastName>").append(n).append("</lastName></tech>");
        return "<affectation><date>" + today + "</date><hour>" + hour + "</hour><duration>60</duration><techs>" + techs + "</techs></affectation>";
    }

    void sync(String... intervs) throws Exception {
        // One call is one synchronisation pass: the pieces are wrapped in a single root element,
        // parsed, and written by a new executor, so calling it twice models a resync.
        List<Intervention> parsed = new InterventionXmlParser().parse("<?xml version=\"1.0\"?><root>" + String.join("", intervs) + "</root>");
        BatchExecutor batchExecutor = new BatchExecutor(queryHelper, attachmentHelper);
        batchExecutor.setInterventions(new ArrayList<>(parsed));
        batchExecutor.flushInterventions();
    }

    @Test
    public void interventionsXmlBecomesRowsWithAddressesValuesAndAttachments() throws Exception {
        // 1002 is passed before 1001, yet the day list starts with 1001, so the query does not
        // return rows in input order.
        sync(interv(1002, "14:00", "FTTH", affectation("14:00", "Martin")),
                interv(1001, "08:00", "ADSL", affectation("08:00", "Durand", "Petit")));

        List<Intervention> day = queryHelper.getInterventions(new Date());
        assertEquals(2, day.size());
        Intervention first = day.get(0);
        assertEquals(1001, first.getOtId());
        assertEquals("Durand, Petit", first.getTeamName());
        assertEquals(2, first.getAddresses().size());
        Address client = first.getClientAddress();
        assertEquals("1 rue des Lilas, 75011 Paris", client.format());
        assertEquals(48.85, client.toLocation().getLatitude(), 1e-9);
        assertTrue(!first.getPCAddress().hasGpsCoordinates());
        assertEquals(1, first.getDescriptions().size());
        assertEquals("12", queryHelper.getFieldValues(first, 3).get("AM"));
        // The CRI block's AM value is stored in form 3, and getSynchro for form 1 is expected to
        // read 2 after the import.
        assertEquals(2, queryHelper.getSynchro(first, 1));
        assertEquals(1, queryHelper.getAttachments(first).size());
        // An attachment that arrives with the intervention is stored already marked as
        // synchronised.
        assertTrue(queryHelper.getAttachments(first).get(0).isSynchronize());
    }

    @Test
    public void resyncMarksChangedAndDroppedInterventionsWithoutDuplicatingTheirRows() throws Exception {
        sync(interv(1001, "08:00", "ADSL", affectation("08:00", "Durand")),
                interv(1002, "09:00", "ADSL", affectation("09:00", "Durand")),
                interv(1003, "10:00", "ADSL", affectation("10:00", "Durand")));

        // The second pass keeps 1001 as it was, changes the product of 1002 from ADSL to FTTH, and
        // leaves out 1003.
        sync(interv(1001, "08:00", "ADSL", affectation("08:00", "Durand")),
                interv(1002, "09:00", "FTTH", affectation("09:00", "Durand")));

        // Expected statuses: 0 for unchanged, 3 for changed, and 2 for the intervention the server
        // no longer lists.
        assertEquals(0, queryHelper.getIntervention(1001).getStatus());
        assertEquals(3, queryHelper.getIntervention(1002).getStatus());
        assertEquals(2, queryHelper.getIntervention(1003).getStatus());
        assertEquals(2, queryHelper.getIntervention(1001).getAddresses().size());
        // Three interventions with two addresses each make 6 rows, so the resync replaces
        // addresses instead of adding copies.
        assertEquals(6, queryHelper.addressDao.countOf());
    }

    @Test
    public void interventionWithTwoAffectationsKeepsOneCopyOfItsRows() throws Exception {
        // One intervention with two affectations: Durand at 08:00 and Petit at 13:30.
        sync(interv(1001, "08:00", "ADSL", affectation("08:00", "Durand") + affectation("13:30", "Petit")));

        Intervention i = queryHelper.getIntervention(1001);
        // The hour ends as the second affectation's 13:30. Addresses, description and attachment
        // each keep a single copy instead of one per affectation.
        assertEquals("13:30", i.getHour());
        assertEquals(2, i.getAddresses().size());
        assertEquals(1, i.getDescriptions().size());
        assertEquals(1, queryHelper.getAttachments(i).size());
    }
}
