/*
 * Holds one work order (OT) as a database row, with a Jackson copy of the full OTInfo kept in a
 * text column. Lists and maps are flattened into single columns: tabs, excluded fields and ORT
 * results become pipe-joined strings, while stores and etiquette styles become Gson JSON, decoded
 * again on each getter call. getTitles builds the two display lines for a list item, after
 * updateGtrCooldown has rewritten the first description with a live GTR countdown taken from
 * gtrEnd, the current time and the CRI sync state. haveSameSection groups consecutive items by
 * team name so a sectioned list can insert headers.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.model.EtiquetteStyle;
import com.ixvono.gesicamobile.data.remote.response.OTInfo;
import com.ixvono.gesicamobile.ui.otdetail.intervention.SyncStates;
import com.ixvono.gesicamobile.util.DateUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.Sectionable;
import com.ixvono.gesicamobile.util.StrUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represent an ot in db
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Intervention implements Serializable, Sectionable<Intervention> {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_NEW, STATUS_READ, STATUS_DELETED, STATUS_UPDATED})
    public @interface Status {}
    /**
     * Status codes run 0 to 3 and are stored as plain ints in the status column, so renumbering
     * them changes the meaning of rows already saved.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_READ = 1;
    public static final int STATUS_DELETED = 2;
    public static final int STATUS_UPDATED = 3;

    /**
     * Fixed so Java serialization stays compatible; changing it makes previously serialized
     * instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 195181322352002273L;
    /**
     * -45 * 60 = -2700 seconds. showGTR keeps a non-appointment countdown visible until the GTR
     * deadline is 45 minutes past.
     */
    private static final int MIN_NEGATIVE_COOLDOWN = -45 * 60;

    // A copy of the ot.
    @DatabaseField
    String intervention;

    // OT id
    @DatabaseField
    int otId;
    // OT type id
    @DatabaseField
    int otTypeId;
    // OT date
    @DatabaseField
    String date;
    // OT hour
    @DatabaseField
    String hour;
    // if GTR
    @DatabaseField
    boolean gtr;
    /**
     * Epoch seconds: showGTR multiplies it by 1000 for DateUtils.isToday and compares it directly
     * with now in seconds.
     */
    @DatabaseField
    long gtrStart;
    /**
     * Epoch seconds. updateGtrCooldown subtracts now from it to get the remaining time, which is
     * negative once the deadline is past.
     */
    @DatabaseField
    long gtrEnd;
    // if RDV
    @DatabaseField
    boolean appointment;
    // justification
    @DatabaseField
            boolean isJustificationTest;
    // if is Difi
    @DatabaseField
    boolean isDifi;
    // if is wholeSale
    @DatabaseField
    boolean isWholeSale;
    // if check form is done
    @DatabaseField
    boolean checkForm;
    // DAD arrival date time
    @DatabaseField
    String dadArrivalDateTime;
    // DAD departure date time
    @DatabaseField
    String dadDepartureDateTime;
    /**
     * Not a database field and skipped by Java serialization. setDad copies its content into the
     * Rdv columns below and does not assign this field.
     */
    transient Dad dad;


    // OT Zone
    @DatabaseField
    int zone;
    // OT type
    @DatabaseField
    String type;
    // OT activity
    @DatabaseField
    String activity;
    // OT product
    @DatabaseField
    String product;
    // OT pidi version
    @DatabaseField
    String pidiVersion;
    // OT VeTvaCz
    @DatabaseField
    String veTvaCz;
    // OT ND
    @DatabaseField
    String nd;
    // OT duration
    @DatabaseField
    String duration;
    // OT address
    @ForeignCollectionField(eager = true)
    Collection<Address> addresses;
    // OT contact name
    @DatabaseField
    String contactName;
    // OT contact phone 1
    @DatabaseField
    String contactPhone1;
    // OT contact phone 2
    @DatabaseField
    String contactPhone2;
    // OT description
    @ForeignCollectionField(eager = true)
    Collection<Description> descriptions;
    // process etiquette OT -> String
    @DatabaseField
    String etiquettes;

    /**
     * Not a database column, so ORMLite never persists it. showGTR reads its CRI entry to hide the
     * countdown once that step is DONE.
     */
    final SyncStates syncStates = new SyncStates();

    // OT Categorie PC
    @DatabaseField
    String categoriePC;
    // OT centre
    @DatabaseField
    String centre;
    // charge d'affaire
    @DatabaseField
    String chargeAffaire;
    // dispositifs SPx
    @DatabaseField
    String dispositifsSpx;
    // DLR
    @DatabaseField
    String dlr;
    // domain
    @DatabaseField
    String domain;
    // OT Entreprise
    @DatabaseField
    String entreprise;
    // OEIE
    @DatabaseField
    String oeie;
    // SAV Phone
    @DatabaseField
    String phoneSav;
    // ref contrat
    @DatabaseField
    String referenceContrat;
    // customer reference
    @DatabaseField
    String referenceOrange;
    // UI
    @DatabaseField
    String ui;
    // zone métier
    @DatabaseField
    String zoneMetier;
    // CIM
    @DatabaseField
    String cim;
    // ITCD
    @DatabaseField
    String itcd;
    // primary technician first name
    @DatabaseField
    String primaryTechFirstName;
    // primary technician last name
    @DatabaseField
    String primaryTechLastName;
    // team name
    @DatabaseField
    String teamName;
    // unread itcd messages
    @DatabaseField
    boolean isItcdUnreadMessage;
    // last itcd message read
    @DatabaseField
    String lastMessageContent;
    // otg id
    @DatabaseField
    String otgId;

    //Tabs
    @DatabaseField
    String tabs;
    /**
     * Pipe-joined list written by setRules only when the rules carry a non-empty list, and split
     * again by getExcludedFields.
     */
    @DatabaseField
    String excludedFields;
    /**
     * Pipe-separated list that getResultsForOrt splits on each call.
     */
    @DatabaseField
    String resultsForOrt;

    /**
     * Row key assigned by ORMLite on insert. It is separate from otId and is left out of equals.
     */
    @DatabaseField(generatedId = true)
    int id;
    // map contain information hierarchy to display in screen informations
    transient ArrayMap<String, ArrayMap<String, String>> values;
    // affectations
    transient List<Affectation> affectations;
    // list magasin
    @DatabaseField
    String magasins;
    /**
     * In-memory only. getListMagasins does not read it and always decodes the magasins JSON column
     * instead.
     */
    transient List<Magasin> listMagasins;
    /**
     * Transient, so it is neither persisted nor serialized, yet equals still compares it.
     */
    transient List<Attachment> attachments;
    @DatabaseField
    String lastTestUrl;
    /**
     * Expected to hold one of the STATUS_* codes (0 to 3).
     */
    @DatabaseField
    int status;
    @DatabaseField
    String lieuRdv;
    @DatabaseField
    String latitudeRdv;
    @DatabaseField
    String longitudeRdv;
    @DatabaseField
    String attenteMini;
    @DatabaseField
    String distanceLieuMaxi;
    @DatabaseField
    String dateDebutDa;
    @DatabaseField
    String dateFinDa;
    /**
     * Capitalised to match the Dad field it is copied from in setDad.
     */
    @DatabaseField
    String TimeZone;
    // map contain the OT etiquette "etiquette1" -> "refStyle1"
    final private Map<String, EtiquetteStyle> etiquetteMap = new HashMap<>();

    // public empty constructor for json serialization
    public Intervention() {
    }

    public ArrayMap<String, ArrayMap<String, String>> getValues() {
        return values;
    }

    public void setValues(ArrayMap<String, ArrayMap<String, String>> values) {
        this.values = values;
    }

    /**
     * Tabs are always overwritten; for example ["a","b"] becomes "a|b". Excluded fields are
     * replaced only when the new list is non-empty, so a null or empty list keeps the previous
     * value. Entries must not contain "|", or the getters will split them into several items.
     */
    public void setRules(Intervention.Rules rules) {
        this.tabs = TextUtils.join("|", rules.tabs);
        List<String> excludedFields = rules.excludedFields;
        if(excludedFields != null && !excludedFields.isEmpty()){
            this.excludedFields = TextUtils.join("|", rules.excludedFields);
        }
    }

    /**
     * Serialises through the shared Constants.otObjectMapper so getOTInfo can read the data back
     * with the same settings. Jackson's checked exception is rethrown unchecked.
     */
    public void setOTInfo(OTInfo ot) {
        try {
            intervention = Constants.otObjectMapper.writeValueAsString(ot);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses the stored JSON again on every call and returns a new object. Edits to the returned
     * OTInfo are lost unless they are passed back through setOTInfo. Any failure, including a
     * failed parse, surfaces as a RuntimeException.
     */
    public OTInfo getOTInfo() {
        try {
            return Constants.otObjectMapper.readValue(intervention, OTInfo.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * String.split takes a regex, so the pipe must be escaped. "a|b" gives [a, b], and null or
     * empty gives an immutable empty list. The result of Arrays.asList is fixed-size, and split
     * drops trailing empty items.
     */
    public List<String> getTabs() {
        if (TextUtils.isEmpty(tabs)) return Collections.emptyList();
        return Arrays.asList(tabs.split("\\|"));
    }

    /**
     * Same decoding as getTabs: null or empty gives an immutable empty list, otherwise a
     * fixed-size list split on "|".
     */
    public List<String> getExcludedFields() {
        if (TextUtils.isEmpty(excludedFields)) return Collections.emptyList();
        return Arrays.asList(excludedFields.split("\\|"));
    }

    public SyncStates getSyncStates() {
        return syncStates;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOtId() {
        return otId;
    }

    public void setOtId(int otId) {
        this.otId = otId;
    }

    public int getOtTypeId() {
        return otTypeId;
    }

    public void setOtTypeId(int otTypeId) {
        this.otTypeId = otTypeId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getPrimaryTechFirstName() {
        return primaryTechFirstName;
    }

    public void setPrimaryTechFirstName(String primaryTechFirstName) {
        this.primaryTechFirstName = primaryTechFirstName;
    }

    public String getPrimaryTechLastName() {
        return primaryTechLastName;
    }

    public void setPrimaryTechLastName(String primaryTechLastName) {
        this.primaryTechLastName = primaryTechLastName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Counts names separated by ", ": "A, B" gives 2. Both a null name and an empty string give 1,
     * because splitting "" yields one element.
     */
    public int getTeamCount() {
        if (teamName == null ) return 1;
        return teamName.split(", ").length;    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPidiVersion() {
        return pidiVersion;
    }

    public void setPidiVersion(String pidiVersion) {
        this.pidiVersion = pidiVersion;
    }

    public boolean isGtr() {
        return gtr;
    }

    public long getGtrStart() {
        return gtrStart;
    }

    public long getGtrEnd() {
        return gtrEnd;
    }

    /**
     * Copies all three values from the holder, which must not be null. start and end are expected
     * in epoch seconds.
     */
    public void setGtr(Gtr gtr) {
        this.gtr = gtr.val;
        this.gtrStart = gtr.start;
        this.gtrEnd = gtr.end;
    }

    public boolean isAppointment() {
        return appointment;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    public boolean isJustificationTest() {
        return isJustificationTest;
    }

    public void setJustificationTest(boolean justificationTest) {
        isJustificationTest = justificationTest;
    }

    public boolean isDifi() {
        return isDifi;
    }

    public void setDifi(boolean difi) {
        isDifi = difi;
    }

    public boolean isWholeSale() {
        return isWholeSale;
    }

    public void setWholeSale(boolean wholeSale) {
        isWholeSale = wholeSale;
    }

    public String getVeTvaCz() {
        return veTvaCz;
    }

    public void setVeTvaCz(String veTvaCz) {
        this.veTvaCz = veTvaCz;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone1() {
        return contactPhone1;
    }

    public void setContactPhone1(String contactPhone1) {
        this.contactPhone1 = contactPhone1;
    }

    public String getContactPhone2() {
        return contactPhone2;
    }

    public void setContactPhone2(String contactPhone2) {
        this.contactPhone2 = contactPhone2;
    }

    public Collection<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(Collection<Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * The four label getters all delegate to getAddress with a fixed label, so the label text must
     * match what is stored on each Address.
     */
    public Address getClientAddress() {
        return getAddress("Client");
    }

    public Address getPCAddress() {
        return getAddress("PC");
    }

    public Address getSRAddress() {
        return getAddress("SR");
    }

    public Address getREAddress() {
        return getAddress("RE");
    }

    public String getDadArrivalDateTime() {
        return dadArrivalDateTime;
    }

    public void setDadArrivalDateTime(String dadArrivalDateTime) {
        this.dadArrivalDateTime = dadArrivalDateTime;
    }

    public String getDadDepartureDateTime() {
        return dadDepartureDateTime;
    }

    public void setDadDepartureDateTime(String dadDepartureDateTime) {
        this.dadDepartureDateTime = dadDepartureDateTime;
    }

    /**
     * Returns the first address whose label matches, in iteration order, or null when there is no
     * match or addresses is null.
     */
    public Address getAddress(String label) {
        if (addresses != null) {
            for (Address address : addresses) {
                if (StrUtils.equals(label, address.getLabel()))
                    return address;
            }
        }
        return null;
    }

    public Collection<Description> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(Collection<Description> descriptions) {
        this.descriptions = descriptions;
    }

    public String getOtgId() {
        return otgId;
    }

    public void setOtgId(String otgId) {
        this.otgId = otgId;
    }

    public boolean isCheckForm() {
        return checkForm;
    }

    public void setCheckForm(boolean checkForm) {
        this.checkForm = checkForm;
    }

    public List<Affectation> getAffectations(){
        return affectations;
    }

    public void setAffectations(List<Affectation> affectations){
        this.affectations = affectations;
    }

    public String getMagasins() {
        return magasins;
    }

    public void setMagasins(String magasins) {
        this.magasins = magasins;
    }

    /**
     * Decodes the magasins JSON on every call. A parse error is logged and gives an empty list. A
     * null or empty column makes Gson return null, so callers can receive null.
     */
    public List<Magasin> getListMagasins() {
        List<Magasin> listMagasin = new ArrayList<>();
        try {
            Type listType = new TypeToken<List<Magasin>>(){}.getType();
            listMagasin = new Gson().fromJson(magasins, listType);
        } catch (Exception e) {
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0921, Intervention.class, "getListMagasins", e, "Magasins : " + magasins);
        }
        return listMagasin;
    }

    /**
     * Stores the list as JSON in magasins, which is the only place getListMagasins reads from. A
     * null list is written as the text "null".
     */
    public void setListMagasins(List<Magasin> listMagasins) {
        Gson gson = new GsonBuilder().create();
        this.magasins = gson.toJson(listMagasins);
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNd() {
        return nd;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public String getLastTestUrl() {
        return lastTestUrl;
    }

    public void setLastTestUrl(String lastTestUrl) {
        this.lastTestUrl = lastTestUrl;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCategoriePC() {
        return categoriePC;
    }

    public void setCategoriePC(String categoriePC) {
        this.categoriePC = categoriePC;
    }

    public String getCentre() {
        return centre;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    public String getChargeAffaire() {
        return chargeAffaire;
    }

    public void setChargeAffaire(String chargeAffaire) {
        this.chargeAffaire = chargeAffaire;
    }

    public String getDispositifsSpx() {
        return dispositifsSpx;
    }

    public void setDispositifsSpx(String dispositifsSpx) {
        this.dispositifsSpx = dispositifsSpx;
    }

    public String getDlr() {
        return dlr;
    }

    public void setDlr(String dlr) {
        this.dlr = dlr;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Exact, case-sensitive match; a null domain gives false.
     */
    public boolean isDomainProduction() {
        return "Production".equals(domain);
    }

    public String getEntreprise() {
        return entreprise;
    }

    public void setEntreprise(String entreprise) {
        this.entreprise = entreprise;
    }

    public String getOeie() {
        return oeie;
    }

    public void setOeie(String oeie) {
        this.oeie = oeie;
    }

    public String getPhoneSav() {
        return phoneSav;
    }

    public void setPhoneSav(String phoneSav) {
        this.phoneSav = phoneSav;
    }

    public String getReferenceContrat() {
        return referenceContrat;
    }

    public void setReferenceContrat(String referenceContrat) {
        this.referenceContrat = referenceContrat;
    }

    public String getReferenceOrange() {
        return referenceOrange;
    }

    public void setReferenceOrange(String referenceOrange) {
        this.referenceOrange = referenceOrange;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getZoneMetier() {
        return zoneMetier;
    }

    public void setZoneMetier(String zoneMetier) {
        this.zoneMetier = zoneMetier;
    }

    public void setResultsForOrt(String resultsForOrt) {
        this.resultsForOrt = resultsForOrt;
    }

    /**
     * Split on an escaped pipe as in getTabs; null or empty gives an immutable empty list.
     */
    public List<String> getResultsForOrt() {
        if (TextUtils.isEmpty(resultsForOrt)) return Collections.emptyList();
        return Arrays.asList(resultsForOrt.split("\\|"));
    }

    public String getItcd() {
        return itcd;
    }

    public void setItcd(String itcd) {
        this.itcd = itcd;
    }

    public void setCim(String cim) {
        this.cim = cim;
    }

    public String getCim() {
        return cim;
    }

    public void setItcdMessageUnread(boolean isItcdMessageUnread){
        this.isItcdUnreadMessage = isItcdMessageUnread;
    }

    public boolean isItcdUnreadMessage(){
        return isItcdUnreadMessage;
    }

    public String getLastMessageContent(){
        return lastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent){
        this.lastMessageContent = lastMessageContent;
    }

    /**
     * The first style given for a key wins. A name that EtiquetteStyle.valueOf rejects, including
     * null, falls back to NOIR_NORMAL_BLANC. After each insert the whole in-memory map is written
     * again into the etiquettes column, so that column then reflects only what was added through
     * this instance.
     */
    public void addEtiquette(String key, String value) {
        // if the etiquette already exists in the map, do nothing
        if (etiquetteMap.get(key) != null) return;
        try {
            etiquetteMap.put(key, EtiquetteStyle.valueOf(value));
        } catch (Exception e) {
            etiquetteMap.put(key, EtiquetteStyle.NOIR_NORMAL_BLANC);
        }
        Gson gson = new GsonBuilder().create();
        etiquettes = gson.toJson(etiquetteMap);
    }

    /**
     * Reads the persisted etiquettes JSON, not the in-memory etiquetteMap. An empty column gives
     * an immutable empty map, and a parse error prints the stack trace and returns an empty
     * HashMap.
     */
    public Map<String, EtiquetteStyle> getEtiquetteMap() {
        if (TextUtils.isEmpty(etiquettes))  return Collections.emptyMap();
        Map<String, EtiquetteStyle>  listEtiquette = new HashMap<>();
        try {
            listEtiquette = new Gson().fromJson(etiquettes, new TypeToken<HashMap<String, EtiquetteStyle>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listEtiquette;
    }

    /**
     * Sends each entry through addEtiquette, so existing keys are kept and unknown style names
     * fall back to the default. Entries already in the map are not cleared.
     */
    public void setEtiquetteMap(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            addEtiquette(entry.getKey(), entry.getValue());
        }
    }

    public String getLieuRdv() {
        return lieuRdv;
    }

    public void setLieuRdv(String lieuRdv) {
        this.lieuRdv = lieuRdv;
    }

    public String getLatitudeRdv() {
        return latitudeRdv;
    }

    public void setLatitudeRdv(String latitudeRdv) {
        this.latitudeRdv = latitudeRdv;
    }

    public String getLongitudeRdv() {
        return longitudeRdv;
    }

    public void setLongitudeRdv(String longitudeRdv) {
        this.longitudeRdv = longitudeRdv;
    }

    public String getDistanceLieuMaxi() {
        return distanceLieuMaxi;
    }

    public void setDistanceLieuMaxi(String distanceLieuMaxi) {
        this.distanceLieuMaxi = distanceLieuMaxi;
    }

    public String getAttenteMini() {
        return attenteMini;
    }

    public void setAttenteMini(String attenteMini) {
        this.attenteMini = attenteMini;
    }

    public String getDateDebutDa() {
        return dateDebutDa;
    }

    public void setDateDebutDa(String dateDebutDa) {
        this.dateDebutDa = dateDebutDa;
    }

    public String getDateFinDa() {
        return dateFinDa;
    }

    public void setDateFinDa(String dateFinDa) {
        this.dateFinDa = dateFinDa;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.TimeZone = timeZone;
    }

    public Intervention.Dad getDad() {
        return dad;
    }

    /**
     * The Dad must not be null. Coordinates are overwritten only when coordonneesGpsLieuRdv is
     * present, so a Dad without GPS keeps the earlier latitude and longitude. All other Rdv
     * columns are always overwritten, even with null.
     */
    public void setDad(Intervention.Dad dad) {
        this.lieuRdv = dad.lieuRdv;
        if (dad.coordonneesGpsLieuRdv != null) {
            this.latitudeRdv = dad.coordonneesGpsLieuRdv.latitude;
            this.longitudeRdv = dad.coordonneesGpsLieuRdv.longitude;
        }
        this.distanceLieuMaxi = dad.distanceLieuMaxi;
        this.attenteMini = dad.attenteMini;
        this.dateDebutDa = dad.dateDebutDa;
        this.dateFinDa = dad.dateFinDa;
        this.TimeZone = dad.TimeZone;
    }

    /**
     * Both names empty counts as the same section. An empty current name with a non-empty previous
     * one is a new section, and otherwise the names must match exactly. So "A, B" and "B, A" land
     * in different sections, and a named item after an unnamed one also starts a new section.
     */
    @Override
    public boolean haveSameSection(Intervention previous) {

        if (StrUtils.isEmpty(getTeamName()) && StrUtils.isEmpty(previous.getTeamName()) ){
            return true;
        }else if (StrUtils.isEmpty(getTeamName()) ){
            return false;
        }else{
            return getTeamName().equals(previous.getTeamName());
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Includes only identifying and layout fields, for logging.
        return "Intervention{" +
                "idOt=" + otId +
                ", otTypeId=" + otTypeId +
                ", date='" + date + '\'' +
                ", type='" + type + '\'' +
                ", excludedFields='" + excludedFields + '\'' +
                ", tabs='" + tabs + '\'' +
                ", activity='" + activity + '\'' +
                ", product='" + product + '\'' +
                '}';
    }

    /**
     * Refreshes the GTR placeholder first so the first description shows the current countdown.
     * The first two descriptions are taken in iteration order and trimmed. titles[0] falls back to
     * the hour when the first content is empty, and titles[1] stays null when there is no second
     * description or its content is empty.
     */
    public String[] getTitles() {
        // update gtr cooldown to get the correct gtr message
        updateGtrCooldown();
        String[] titles = new String[2];
        if (getDescriptions() != null && !getDescriptions().isEmpty()) {
            Iterator<Description> iterator = getDescriptions().iterator();
            Description description = iterator.next();
            if (!StrUtils.isEmpty(description.getContent())) {
                titles[0] = description.getContent().trim();
            }

            if (iterator.hasNext()) {
                description = iterator.next();
                if (!StrUtils.isEmpty(description.getContent())) {
                    titles[1] = description.getContent().trim();
                }
            }
        }
        if (StrUtils.isEmpty(titles[0])) {
            titles[0] = getHour();
        }
        return titles;
    }

    /**
     * Converts milliseconds to seconds so now has the same unit as gtrStart and gtrEnd.
     */
    public void updateGtrCooldown() {
        updateGtrCooldown(System.currentTimeMillis() / 1000);
    }

    /**
     * Package-private overload that takes now in epoch seconds, so a fixed time can be passed in.
     * It returns early when GTR is off, leaving the description untouched. Examples: a cooldown of
     * 5400 gives h=1, m=30 and "(1h30)". A cooldown of -3900 gives h=-1 and m=-5 through
     * truncating division; m is negated so the text is "(-1h05)" rather than showing a double
     * minus. A cooldown of -1200 gives h=0 and "(-20min)".
     */
    void updateGtrCooldown(long now) {
        if (!isGtr()) return;

        String gtrc = "";
        long cooldown = getGtrEnd() - now;
        if (showGTR(now, cooldown)) {
            long h = cooldown / 3600;
            long m = cooldown % 3600 / 60;
            if (h != 0) {
                if (h < 0) {
                    m = -m;
                }
                gtrc = String.format("(%dh%02d)", h, m);
            } else {
                gtrc = String.format("(%dmin)", m);
            }
        }
        // The text is always rebuilt from the original content, so the placeholder can be replaced
        // again on each refresh. When the countdown is hidden, gtrc stays empty and "$gtrc$" is
        // simply removed.
        if (getDescriptions() != null && !getDescriptions().isEmpty()) {
            Description description = getDescriptions().iterator().next();
            description.setContent(description.getOriginalContent().replace("$gtrc$", gtrc));
        }
    }

    /**
     * Checks run in order. The countdown is hidden when CRI is DONE, when gtrStart is not today,
     * when now has not passed gtrStart, or when an appointment is at or after 18:00. After that,
     * appointments are always shown, while other orders are shown until 45 minutes past the
     * deadline; for example, a cooldown of -2800 is hidden.
     */
    private boolean showGTR(long now, long cooldown) {
        if (syncStates.get(Constants.CRI) == SyncStates.DONE) return false;
        if (!DateUtils.isToday(getGtrStart() * 1000)) return false;
        if (now <= getGtrStart()) return false;
        if (isAppointment() && isAfter18PM(now)) return false;
        return isAppointment() || cooldown >= MIN_NEGATIVE_COOLDOWN;
    }

    /**
     * Calendar.getInstance uses the device's default time zone, so the 18:00 cut-off is local
     * time. now is in seconds and is scaled to milliseconds.
     */
    private boolean isAfter18PM(long now) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(now * 1000);
        return nowCalendar.get(Calendar.HOUR_OF_DAY) >= 18;
    }

    /**
     * Compares a selected set of fields, including the raw OTInfo JSON, tabs and excluded fields.
     * It leaves out id, date, hour, status and several of the text columns. Addresses and
     * descriptions are compared through the static Address.equals and Description.equals helpers,
     * and attachments through List.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Intervention)) return false;

        Intervention that = (Intervention) o;

        if (otId != that.otId) return false;
        if (otTypeId != that.otTypeId) return false;
        if (gtr != that.gtr) return false;
        if (gtrStart != that.gtrStart) return false;
        if (gtrEnd != that.gtrEnd) return false;
        if (appointment != that.appointment) return false;
        if (isJustificationTest != that.isJustificationTest) return false;
        if (isDifi != that.isDifi) return false;
        if (isWholeSale != that.isWholeSale) return false;
        if (checkForm != that.checkForm) return false;
        if (zone != that.zone) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (activity != null ? !activity.equals(that.activity) : that.activity != null)
            return false;
        if (product != null ? !product.equals(that.product) : that.product != null) return false;
        if (pidiVersion != null ? !pidiVersion.equals(that.pidiVersion) : that.pidiVersion != null)
            return false;
        if (veTvaCz != null ? !veTvaCz.equals(that.veTvaCz) : that.veTvaCz != null) return false;
        if (contactName != null ? !contactName.equals(that.contactName) : that.contactName != null)
            return false;
        if (contactPhone1 != null ? !contactPhone1.equals(that.contactPhone1) : that.contactPhone1 != null)
            return false;
        if (contactPhone2 != null ? !contactPhone2.equals(that.contactPhone2) : that.contactPhone2 != null)
            return false;
        if (addresses != null ? !Address.equals(addresses, that.addresses) : that.addresses != null)
            return false;
        if (intervention != null ? !intervention.equals(that.intervention) : that.intervention != null)
            return false;
        if (excludedFields != null ? !excludedFields.equals(that.excludedFields) : that.excludedFields != null)
            return false;
        if (otgId != null ? !otgId.equals(that.otgId) : that.otgId != null)
            return false;
        if (nd != null ? !nd.equals(that.nd) : that.nd != null)
            return false;
        if (tabs != null ? !tabs.equals(that.tabs) : that.tabs != null)
            return false;
        if (descriptions != null ? !Description.equals(descriptions, that.descriptions) : that.descriptions != null)
            return false;
        return attachments != null ? attachments.equals(that.attachments) : that.attachments == null;
    }

    /**
     * Returns the instance that was just read, so deserialization yields that object unchanged.
     */
    private Object readResolve() throws ObjectStreamException {
        return this;
    }

    /**
     * Input holder for setGtr. start and end are epoch seconds, as updateGtrCooldown and showGTR
     * expect.
     */
    public static class Gtr {
        public boolean val;
        public long start;
        public long end;
    }

    /**
     * Element type of the transient affectations list; it is not stored in the database.
     */
    public static class Affectation {
        public String date;
        public String hour;
        public String duration;
        public List<Tech> techs;
    }

    /**
     * Nested GPS pair. setDad copies both values only when this object is present.
     */
    public static class CoordonneesGpsLieuRdv {
        public String latitude;
        public String longitude;
    }

    /**
     * Source of the Rdv columns. setDad copies each field into the column with the matching name.
     */
    public static class Dad {
        public String lieuRdv;
        public CoordonneesGpsLieuRdv coordonneesGpsLieuRdv;
        public String distanceLieuMaxi;
        public String attenteMini;
        public String dateDebutDa;
        public String dateFinDa;
        public String TimeZone;
    }

    /**
     * new Gson() uses field names as JSON keys, so these capitalised names must match the keys in
     * the magasins column exactly.
     */
    public static class Magasin {
        public String BU;
        public String Code;
        public String Ville;
        public String Secteur;
        public boolean Default;

        @NonNull
        @Override
        public String toString() {
            // For example, BU "B", Code "C1", Secteur "S" and Ville "V" give "C1 / S / V (B)".
            return Code + " / " + Secteur + " / " + Ville + " (" + BU + ")";
        }
    }

    /**
     * Input to setRules. tabs is joined unconditionally, and excludedFields may be null or empty.
     */
    public static class Rules {
        public List<String> tabs;
        public List<String> excludedFields;
    }

    /**
     * Element type of Affectation.techs, holding one technician's id and name.
     */
    public static class Tech {
        public String id;
        public String firstName;
        public String lastName;
    }
}
