package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Intervention 410005 (tabs OT, DIFI, CVD, CRIC, CRI, Tests): the DIFI, CVD and CRIC loaded, their
 * presenters' rules, sent; the CRI refused while the CRIC the sent CVD asks for has not reached the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DifiCvdCricTest {

    @Test
    public void difiFillsItsTechnicianCopiesTheQuoteOnRequestAndIsSent() throws Exception {
        InterventionScreen s = InterventionScreen.open(410005);
        s.tab(1);
        s.until(() -> "Martin".equals(text(s, "Technicien devis")));
        assertEquals("", text(s, "Technicien facture"));
        s.menu(R.id.check);
        s.until(() -> s.text("DIFI non reçu pour l'OT 410005") != null);

        // the invoice's technician, typed, stays until "same as the quote" is chosen
        s.edit("Technicien facture").setText("Durand");
        s.idle();
        assertEquals("Durand", text(s, "Technicien facture"));
        s.radio("Facture comme devis", R.id.radio1).performClick();
        s.idle();
        assertEquals("Martin", text(s, "Technicien facture"));

        s.menu(R.id.envoyer);
        s.until(() -> !form("DIFI").isMissingNode());
        JsonNode v = form("DIFI").path("values");
        assertEquals("Martin|Oui|Martin", v.path("NTI").asText() + "|" + v.path("STD").asText() + "|" + v.path("NTF").asText());
        s.menu(R.id.check);
        s.until(() -> s.text("DIFI reçu le") != null);
    }

    @Test
    public void cvdRulesFromItsLinesThenTheCriWaitsForTheCric() throws Exception {
        InterventionScreen s = InterventionScreen.open(410005);
        s.tab(2);
        // loaded: a line of type 0 (acceptance wanted) and sending by email (address wanted)
        s.until(() -> s.text("Email client") != null);
        s.radio("CVD saisi", R.id.radio1).performClick();
        s.edit("Email client").setText("client@example.org");
        s.idle();
        s.menu(R.id.envoyer);
        s.until(() -> shown(s, "\u2022 Acceptation client"));
        s.radio("Acceptation client", R.id.radio1).performClick();
        s.edit("Email client").setText("");
        s.idle();
        s.menu(R.id.envoyer);
        s.until(() -> shown(s, "\u2022 Email client"));
        assertTrue(form("CVD").isMissingNode());
        s.edit("Email client").setText("client@example.org");
        s.idle();
        s.menu(R.id.envoyer);
        s.until(() -> !form("CVD").isMissingNode());
        JsonNode cvd = form("CVD").path("values");
        assertEquals("Oui|1|client@example.org", cvd.path("AcceptationPrestationClient").asText() + "|"
                + cvd.path("MediaEnvoiId").asText() + "|" + cvd.path("EmailClient").asText());
        assertTrue(cvd.path("Valorisations").asText().startsWith("VE10|1|"));
        s.sendOver(); // the CRI reads the CVD as sent from the database

        // the CVD sent asks for the CRIC on the server first
        s.tab(4);
        ((Spinner) s.row("Resultat").findViewById(R.id.spinner)).setSelection(0);
        s.idle();
        s.menu(R.id.envoyer);
        s.until(() -> s.text(s.activity.getString(R.string.error_cvd_require_cric) + " CRIC non reçu") != null);
        assertTrue(form("CRI").isMissingNode());

        // the CRIC wants an operation done
        s.tab(3);
        s.radio("Construction acces reseau", R.id.radio2).performClick();
        s.idle();
        s.menu(R.id.envoyer);
        s.until(() -> s.text(s.activity.getString(R.string.error_cric_operation)) != null);
        s.radio("Construction acces reseau", R.id.radio1).performClick();
        s.idle();
        s.menu(R.id.envoyer);
        s.until(() -> !form("CRIC").isMissingNode());
        assertEquals("Oui", form("CRIC").path("values").path("CRIC_ConstructionAccesReseau").asText());
        s.sendOver();
        // received: no longer to be unlocked
        s.menu(R.id.edit);
        s.until(() -> s.text("Modification du CRIC impossible : CRIC reçu le") != null);

        s.tab(4);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        s.menu(R.id.envoyer);
        s.until(() -> !form("CRI").isMissingNode());
    }

    private static String text(InterventionScreen s, String label) {
        return s.edit(label).getText().toString();
    }

    private static boolean shown(InterventionScreen s, String text) {
        for (android.widget.TextView t : InterventionScreen.all(s.activity.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (t.getText().toString().contains(text)) return true;
        }
        return false;
    }

    private static JsonNode form(String code) {
        return InterventionScreen.sent(410005, code);
    }
}
