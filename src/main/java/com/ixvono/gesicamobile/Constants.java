/*
 * Gathers the app's shared constants as interface fields, which Java makes public, static and
 * final, so any class can read them directly or by implementing the interface. Most are plain int
 * codes for form kinds, file kinds, sync states, input types and request codes, along with
 * preference keys and fixed strings. A few fields are objects built once when the interface is
 * first initialized: the date formatters, a Jackson mapper, the euro symbol and the array of event
 * popups. EvenementialPopup turns its day/month/year strings into Date values when it is
 * constructed.
 */
package com.ixvono.gesicamobile;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

public interface Constants {

    String KEY_IDENTIFIANT = "identifiant";

    String CURRENT_ID_OT = "currentIdOt";

    //== FORMS ===============================================================
    int TYPE_FOLDER = 0;
    int TYPE_DOC = 1;
    int TYPE_IMAGE = 2;
    int TYPE_ZIP = 3;
    int TYPE_UNKNOWN = 4;

    /**
     * Form codes run from 0 to 11 without gaps, the same range as the twelve positions of the
     * FORMS array at the end.
     */
    int OT = 0;
    int TC = 1;
    int DIFI = 2;
    int CRI = 3;
    int CRF = 4;
    int CRE = 5;
    int MOBI = 6;
    int TESTS = 7;
    int PJ = 8;
    int CVD = 9;
    int CRIC = 10;
    int SYNAPS = 11;

    // Statut de synchronizations
    int SYNC_UNKNOWN = 0;
    /**
     * The four sync states use the distinct values 0 to 3, so a new state needs a value not
     * already taken.
     */
    int SYNC_NEEDED = 1;
    int SYNC_OK = 2;
    int SYNC_INPROGRESS = 3;

    //VE
    int VETYPE_PRODUIT = 0;
    int VETYPE_MATERIEL = 1;
    int VETYPE_MAINDOEUVRE = 2;
    int VETYPE_DEPLACEMENT = 3;

    //Editexts
    int EDITTEXT_TYPE_UNDEFINED = 0;
    int EDITTEXT_TYPE_ALPHANUM = 1;
    int EDITTEXT_TYPE_NUM = 2;
    int EDITTEXT_TYPE_FLOAT = 3;
    int EDITTEXT_TYPE_EMAIL = 4;
    int EDITTEXT_TYPE_PHONE = 5;
    int EDITTEXT_TYPE_SIGNED_NUM = 6;
    int EDITTEXT_TYPE_SIGNED_FLOAT = 7;

    //== DIFI ================================================================
    int MOTIF_HD = 1;
    int MOTIF_SU = 2;

    /* VE */
    int CHECK_BILLING_SERVER_ERROR_CODE = 410;
    long CHECK_BILLING_SERVER_TIMEOUT = 3000;
    String MARKET_URL = "market://details?id=com.ixvono.gesicamobile";
    String GOOGLE_SENDER_ID = "GOOGLE_SENDER_ID_PLACEHOLDER";

    /**
     * The request codes span 100 to 115, and no value is used twice across this group and the one
     * below, so a new code should take an unused number.
     */
    int REQUEST_CODE_BILLING_ASP = 100;
    int REQUEST_CODE_BILLING_VE = 101;
    int REQUEST_CODE_SIGNATURE = 102;
    int REQUEST_CODE_CHOIX_OTG = 103;
    int REQUEST_CODE_FTTH = 104;
    int REQUEST_CODE_BILLING_MC = 115;

    int REQUEST_ADD_PHOTO = 108;
    int REQUEST_OPENFILE = 109;
    int REQUEST_SCAN_BARCODE = 110;
    int REQUEST_EDIT_FILE = 111;
    int REQUEST_SCAN_QRCODE = 112;
    int REQUEST_WEBVIEW_FILE_PICKED = 113;
    int REQUEST_ADD_FILE = 114;

    //Intent extras
    String EXTRA_PRODUCT = "product";
    String EXTRA_INTERVENTION = "intervention";
    String EXTRA_FILEPATH = "filepath";

    // Charsets
    String ISO_8859_1 = "ISO-8859-1";
    String UTF_8 = "UTF-8";

    //DateFormat
    SimpleDateFormat DateFormater = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * HH is the 24-hour field, so an afternoon time keeps its value, such as 14:07:09, and the
     * date pattern pads month and day to two digits.
     */
    DateTimeFormatter DateFormater2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    DateTimeFormatter DateTimeFormater2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    DateTimeFormatter TimeFormater2 = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * Resolved once at initialization from the Currency data for the France locale rather than
     * written as a literal, so it holds the symbol that locale uses for EUR.
     */
    String EURO = Currency.getInstance("EUR").getSymbol(Locale.FRANCE);

    // Photos
    int PHOTO_MAX_BOUND = 1024;
    int PHOTO_QUALITY = 90;

    // Characters
    char SEMI_COLON_CHAR = ';';
    String COMMA_CHAR = ",";
    String PARAGRAPH_CHAR = "§";
    String COLON_CHAR = ":";
    String SPACE_CHAR = " ";
    String ONE_CHAR = "1";
    /**
     * String.split takes a regex in which a bare | means alternation, so this backslash-escaped
     * form is needed to split on a literal pipe; PIPE_CHAR is the plain text form.
     */
    String PIPE_CHAR_ESCAPED = "\\|";
    String PIPE_CHAR = "|";

    /**
     * A single ObjectMapper is created at interface initialization and shared by every user of
     * this field.
     */
    ObjectMapper otObjectMapper = new ObjectMapper();

    //== EVENEMENTIEL ========================================================
    EvenementialPopup[] evenementialPopups = {
            new EvenementialPopup("Nouvel an 2020", "11/12/2019", "31/01/2020", "L’équipe Ixvono vous souhaite une très belle année 2020.", "Nous souhaiterions connaître votre avis sur Gesica, afin d'être au plus proche de vos attentes. Attribuez-lui une note et un commentaire.", R.drawable.fireworks_photo)
    };

    //==== PREFERENCES Name ===========================================================
    String PREFS = "MyPrefsGesicaTelecom";
    String PREF_DATE_IGNORE_UPGRADE = "dateIgnoreMiseAJourGesica";
    String PREF_VERSION_IGNORED = "versionIgnoreMiseAJourGesica";
    String PREF_APP_VERSION_CODE = "appVersionCode";
    String PREF_LAST_RELEASE_NOTE_SEEN = "versionLastNewsShown";

    String PREF_SYNC_FLAG_DISABLED = "syncFlagDisabled";
    String PREF_VE_INJECTED = "veInjected";

    String PREF_IMEI = "imei";
    String PREF_LICENSE = "license";

    String PREF_LAST_PLANNING_DATE = "lastPlanningDate";
    String PREF_LAST_PUT_PDA = "lastPutPda";
    String PREF_LAST_INSTANCE = "lastInstance";
    String PREF_INFOALERT_TIMESTAMP_OPEN = "PREF_INFOALERT_TIMESTAMP_OPEN";
    String PREF_LAST_USED_PATH = "lastUsedPath";
    String PREF_PENDING_FILE = "pendingFile";

    String PREF_FILE_LAST_MODIFIED = "fileLastModified";

    String PREF_NOTIFIED = "notified";
    String PREF_NEWS_NEVER_SHOW_AGAIN = "neverShowAgain";

    String PREF_OT_SECTION = "geoloc";
    String PREF_LOCALISATION_PDA = "LocalisationPDA";

    String PREF_ATTACHMENT_LAYOUT_MODE = "attachmentLayoutMode";

    String PREF_DRAW_SELECTED_COLOR = "selectedColor";
    String PREF_DRAW_STROKE_WIDTH = "strokeSize";

    String PREF_DEBUG_I18N = "i18n";

    String PREF_DRAW_FEATRURE_WARNING = "drawFeatureWarning";

    String PREF_GATEWAY_INFO = "gateway";

    //Buttons
    int BACK_ARROW_RES = R.drawable.ic_arrow_back_24dp;

    //Others
    String SOURCE_IXVONO = "Ixvono";
    String SOURCE_MARKET = "Market";
    String OK = "OK";

    String[] FORMS = {"OT", "TC", "DIFI", "CRI", "CRF", "CRE", "TOOLS", "TESTS", "PJ", "CVD", "CRIC", "IAPHOTOS"};

    /**
     * Holds a timed popup as an id, a start and end Date, a title, a message and a drawable
     * resource id; it implements Serializable so Java serialization can write it.
     */
    class EvenementialPopup implements Serializable {
        public final String id;
        /**
         * debut and fin are not final because they are assigned inside the try block, and a final
         * field could be left unassigned if parsing throws.
         */
        public Date debut;
        public Date fin;
        public final String titre;
        public final String message;
        public final int imageResource;

        public EvenementialPopup(String id, String d, String f, String t, String m, int img) {
            this.id = id;
            // The first number is read as the day and the second as the month, so 11/12 means day
            // 11 of month 12; a new formatter is made for each popup.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // If d fails to parse, both dates stay null; if only f fails, debut is set and fin
            // stays null; the exception is only printed, so the object is still built.
            try {
                this.debut = sdf.parse(d);
                this.fin = sdf.parse(f);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The text fields and image id are assigned after the try, so they are set even when a
            // date fails to parse.
            this.titre = t;
            this.message = m;
            this.imageResource = img;
        }
    }
}
