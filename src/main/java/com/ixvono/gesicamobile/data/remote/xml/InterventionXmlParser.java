/*
 * Turns an XML string holding a list of interventions into Intervention objects, using the Android
 * pull parser. parse sets up the parser, read walks the "interv" children of "root", and
 * readIntervention sends each child tag either to a setter through readText and its int and
 * boolean variants, or to a nested reader for lists, maps and sub-objects. Every reader shares one
 * parser cursor: it is entered on its element's start tag and returns after that element's end
 * tag, so the caller's loop can continue. Unknown tags are passed over by skipElement. An
 * intervention with no affectations throws and aborts the whole parse.
 */
package com.ixvono.gesicamobile.data.remote.xml;

import android.util.Xml;

import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.local.db.model.Description;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.remote.response.OTInfo;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields, so each call to parse builds and uses its own parser and nothing carries over
 * from one input string to the next.
 */
public class InterventionXmlParser implements Constants {

    /**
     * Parse an xml flux
     *
     * @param xml String
     * @return List of interventions
     * @throws XmlPullParserException
     * @throws IOException
     */
    public List<Intervention> parse(String xml) throws XmlPullParserException, IOException {

        // The whole raw payload is logged before parsing starts, so it reaches the log even when
        // parsing later throws.
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0921, InterventionXmlParser.class, "parse", xml);

        // The string is encoded to bytes and decoded again by an InputStreamReader, both with the
        // platform default charset.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());

        // Namespace processing is off, so tag names are matched exactly as written, including any
        // prefix, and each require call passes a null namespace.
        XmlPullParser parser = Xml.newPullParser();

        // No namespaces
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
        parser.setInput(new InputStreamReader(in));
        // nextTag moves past the XML declaration and whitespace to the first start tag, and read
        // requires that tag to be "root"; any other tag makes require throw
        // XmlPullParserException.
        parser.nextTag();
        return read(parser);
    }

    /**
     * Read interventions
     *
     * @param parser XmlPullParser instance
     * @return List of interventions
     * @throws IOException
     * @throws XmlPullParserException
     */
    private List<Intervention> read(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The interventions are kept in document order; an empty root gives an empty list.
        List<Intervention> entries = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, "root");

        // This loop pattern recurs in every reader: each child reader consumes its element up to
        // and including its end tag, so the next END_TAG that this loop sees is the parent's own
        // closing tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Only "interv" elements produce entries.
            if (parser.getName().equals("interv")) {
                entries.add(readIntervention(parser));
            }
        }
        return entries;
    }

    /**
     * Read an intervention
     *
     * @param parser XmlPullParser instance
     * @return Intervention instance
     * @throws IOException
     * @throws XmlPullParserException
     */
    private Intervention readIntervention(XmlPullParser parser) throws IOException, XmlPullParserException {

        // The parser must be on the "interv" start tag, as read leaves it there.
        parser.require(XmlPullParser.START_TAG, null, "interv");
        Intervention intervention = new Intervention();

        // On return the parser sits on the "interv" end tag, so read's loop continues with the
        // next sibling.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            // Starts by looking for the entry tag
            switch (name) {
                // Each case consumes the entire child element, either through readText or through
                // a dedicated reader, before the loop advances.
                case "DA":
                    intervention.setDate(readText(parser));
                    break;
                case "FI":
                    // True only when the text parses to exactly 1; any other integer gives false
                    // and non-numeric text throws.
                    intervention.setDifi(readTextAsBool(parser));
                    break;
                case "HA":
                    intervention.setHour(readText(parser));
                    break;
                case "ID": // OT id
                    // The text must be a plain integer; empty or non-numeric text throws
                    // NumberFormatException and aborts the parse.
                    intervention.setOtId(readTextAsInt(parser));
                    break;
                case "DLR":
                    intervention.setDlr(readText(parser));
                    break;
                case "PRO": // Product
                    intervention.setProduct(readText(parser));
                    break;
                case "Centre":
                    intervention.setCentre(readText(parser));
                    break;
                case "CZ":
                    intervention.setVeTvaCz(readText(parser));
                    break;
                case "TYP":
                    intervention.setType(readText(parser));
                    break;
                case "Cim":
                    intervention.setCim(readText(parser));
                    break;
                case "ND":
                    intervention.setNd(readText(parser));
                    break;
                case "RDV":
                    intervention.setAppointment(readTextAsBool(parser));
                    break;
                case "ACT":
                    intervention.setActivity(readText(parser));
                    break;
                case "CONT":
                    intervention.setContactName(readText(parser));
                    break;
                case "TEL1":
                    intervention.setContactPhone1(readText(parser));
                    break;
                case "TEL2":
                    intervention.setContactPhone2(readText(parser));
                    break;
                case "adrs":
                    // An "adrs" element replaces any address list set earlier; the same holds for
                    // every collection setter below if a tag repeats.
                    intervention.setAddresses(readAddresses(parser));
                    break;
                case "zone":
                    intervention.setZone(readTextAsInt(parser));
                    break;
                case "JE": // Justificatif terrain
                    intervention.setJustificationTest(readTextAsBool(parser));
                    break;
                case "NOCHECK": // Check form to be done on the field
                    // Inverted flag: text "1" gives checkForm false, and "0" or any other text
                    // gives true. An empty element yields null text, and the equals call on it
                    // then throws NullPointerException.
                    intervention.setCheckForm(!readText(parser).equals("1"));
                    break;
                case "WS":
                    intervention.setWholeSale(readTextAsBool(parser));
                    break;
                case "GTR":
                    // The GTR window comes from attributes and the flag from the element text; see
                    // readGtr.
                    intervention.setGtr(readGtr(parser));
                    break;
                case "DadDepart":
                    intervention.setDadDepartureDateTime(readText(parser));
                    break;
                case "DadArrivee":
                    intervention.setDadArrivalDateTime(readText(parser));
                    break;
                case "BTLS":
                    intervention.setDescriptions(readDescriptions(parser));
                    break;
                case "itcd":
                    intervention.setItcd(readText(parser));break;
                case "Oeie":
                    intervention.setOeie(readText(parser));
                    break;
                case "Etiquettes":
                    // Produces a map from each label's text to its "style" attribute.
                    intervention.setEtiquetteMap(readEtiquettes(parser));
                    break;
                case "values":
                    // Produces a two-level map keyed by child element names; see readValues.
                    intervention.setValues(readValues(parser));
                    break;
                case "affectations":
                    // This tag is effectively required, as the check after the loop throws if it
                    // is missing or empty.
                    intervention.setAffectations(readAffectations(parser));
                    break;
                case "CategoriePC":
                    intervention.setCategoriePC(readText(parser));
                    break;
                case "attachments":
                    intervention.setAttachments(readAttachments(parser));
                    break;
                case "IDOTG":
                    intervention.setOtgId(readText(parser));
                    break;
                case "OT":
                    // A structured block of sections and lines.
                    intervention.setOTInfo(readOT(parser));
                    break;
                case "PIDI":
                    intervention.setPidiVersion(readText(parser));
                    break;
                case "Magasins":
                    intervention.setListMagasins(readMagasins(parser));
                    break;
                case "Dad":
                    // A block of named fields with nested coordinates; see readDad.
                    intervention.setDad(readDad(parser));
                    break;
                case "rules":
                    // Tab and excluded field name lists.
                    intervention.setRules(readRules(parser));
                    break;
                case "id_type_ot":
                    intervention.setOtTypeId(readTextAsInt(parser));
                    break;
                case "ChargeAffaire":
                    intervention.setChargeAffaire(readText(parser));
                    break;
                case "ReferenceContrat":
                    intervention.setReferenceContrat(readText(parser));
                    break;
                case "ResultatsForOrt":
                    intervention.setResultsForOrt(readText(parser));
                    break;
                case "PhoneSav":
                    intervention.setPhoneSav(readText(parser));
                    break;
                case "ReferenceOrange":
                    intervention.setReferenceOrange(readText(parser));
                    break;
                case "Ui":
                    intervention.setUi(readText(parser));
                    break;
                case "Entreprise":
                    intervention.setEntreprise(readText(parser));
                    break;
                case "ZoneMetier":
                    intervention.setZoneMetier(readText(parser));
                    break;
                case "DispositifsSpx":
                    intervention.setDispositifsSpx(readText(parser));
                    break;
                case "Domain":
                    intervention.setDomain(readText(parser));
                    break;
                default:
                    // Unknown tags are consumed through to their end tag, so new server fields do
                    // not break the loop.
                    skipElement(parser, name);
            }
        }

        // Is itcd message linked to this Intervention read ?
        intervention.setItcdMessageUnread(false);

        // Check whether an intervention has assigned tech !
        if (intervention.getAffectations()==null || intervention.getAffectations().isEmpty()) {
            // The exception is unchecked and is not among those parse declares. It propagates
            // through parse, so the entries already read for the same document are never returned.
            throw new RuntimeException("readIntervention: intervention without affectation !!");
        }
        return intervention;
    }

    /**
     * Package-private. For example, <Etiquette style="s1">Urgent</Etiquette> adds "Urgent" ->
     * "s1". Only "Etiquette" children are collected.
     */
    Map<String, String> readEtiquettes(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Etiquettes");
        Map<String, String> tagMap = new HashMap<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("Etiquette".equals(name)) {
                // The attribute must be read before readText, because readText moves the parser
                // off the start tag, and attributes can only be read on a start tag.
                String style= parser.getAttributeValue(null, "style");
                String tagname = readText(parser);
                // A repeated label text overwrites the earlier style. A missing style attribute
                // stores null, and an empty label stores it under a null key.
                tagMap.put(tagname, style);
            }
        }
        return tagMap;
    }

    /**
     * Builds an OTInfo from its "section" children, in document order.
     */
    private OTInfo readOT(XmlPullParser parser) throws IOException, XmlPullParserException {

        // Parse this tag
        parser.require(XmlPullParser.START_TAG, null, "OT");
        OTInfo result = new OTInfo();
        // sections is always a non-null list, even when the element has no section children.
        result.sections = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("section".equals(name)) {
                result.sections.add(readSection(parser));
            }
        }

        return result;
    }

    private OTInfo.Section readSection(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Parse this tag
        parser.require(XmlPullParser.START_TAG, null, "section");
        OTInfo.Section result = new OTInfo.Section();
        result.lines = new ArrayList<>();

        if (parser.getAttributeCount() > 0) {
            // Takes the first attribute whatever its name; with no attributes the name stays as
            // OTInfo.Section constructs it.
            result.name= parser.getAttributeValue(0);
        }

        // Only "line" children are collected into lines, in order.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("line".equals(name)) {
                result.lines.add(readLine(parser));
            }
        }

        return result;
    }

    private OTInfo.Line readLine(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Parse this tag
        parser.require(XmlPullParser.START_TAG, null, "line");
        OTInfo.Line result = new OTInfo.Line();

        if (parser.getAttributeCount() > 0) {
            // As in readSection, the first attribute, whatever its name, becomes the title.
            result.title= parser.getAttributeValue(0);
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("name".equals(name)) {
                // If "name" or "value" appears more than once, the last occurrence wins.
                result.name = readText(parser);
            }
            else if ("value".equals(name)) {
                result.value = readText(parser);
            }
        }

        return result;
    }

    /**
     * Fills tabs and excludedFields from their child lists; an absent child leaves that field as
     * Rules constructs it.
     */
    private Intervention.Rules readRules(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Parse rules tag
        parser.require(XmlPullParser.START_TAG, null, "rules");
        Intervention.Rules result = new Intervention.Rules();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("tabs".equals(name)) {
                result.tabs = readTabs(parser);
            }
            else if ("excludedFields".equals(name)) {
                result.excludedFields = readExcludedFields(parser);
            }
        }

        return result;
    }

    /**
     * Collects the text of each "tab" child in order; an empty tab adds null.
     */
    private List<String> readTabs(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Parse tabs tag
        parser.require(XmlPullParser.START_TAG, null, "tabs");
        List<String> result = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("tab".equals(name)) {
                result.add(readText(parser));
            }
        }

        return result;
    }

    /**
     * Collects the text of each "field" child in order, like readTabs.
     */
    private List<String> readExcludedFields(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Parse excludedFields tag
        parser.require(XmlPullParser.START_TAG, null, "excludedFields");
        List<String> result = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("field".equals(name)) {
                result.add(readText(parser));
            }
        }

        return result;
    }

    /**
     * Returns an ArrayList of descriptions in document order; non-"BTL" children are skipped.
     */
    private Collection<Description> readDescriptions(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "BTLS");
        List<Description> descriptions = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("BTL".equals(name)) {
                descriptions.add(readDescription(parser));
            } else {
                skipElement(parser, name);
            }
        }

        return descriptions;
    }

    private Description readDescription(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "BTL");
        Description description = new Description();

        // The first attribute is parsed as an int whatever its name, and non-numeric text throws
        // NumberFormatException; without attributes the colour defaults to 3. Like the style in
        // readEtiquettes, it must be read before readText moves off the start tag.
        if (parser.getAttributeCount() > 0) {
            description.setColor(Integer.parseInt(parser.getAttributeValue(0)));
        } else {
            description.setColor(3);
        }

        // An element that has a colour but no text gets null content.
        description.setContent(readText(parser));
        return description;
    }

    /**
     * For example, <values><g><k>v</k></g></values> gives {"g": {"k": "v"}}. A repeated group name
     * replaces the earlier group as a whole.
     */
    private ArrayMap<String, ArrayMap<String, String>> readValues(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "values");
        ArrayMap<String, ArrayMap<String, String>> result = new ArrayMap<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // The key is taken before readMap advances the parser, because the name comes from the
            // group's current start tag.
            result.put(parser.getName(), readMap(parser));
        }

        return result;
    }

    /**
     * Has no require check, so any element name is accepted as a group. Each child's name and text
     * become one entry, and a repeated key keeps the last text.
     */
    private ArrayMap<String, String> readMap(XmlPullParser parser) throws IOException, XmlPullParserException {
        ArrayMap<String, String> result = new ArrayMap<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            result.put(parser.getName(), readText(parser));
        }

        return result;
    }

    /**
     * Collects "affectation" children in order. readIntervention rejects the intervention if this
     * list comes back empty.
     */
    private ArrayList<Intervention.Affectation> readAffectations(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "affectations");
        ArrayList<Intervention.Affectation> affectations = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("affectation".equals(name)) {
                affectations.add(readAffectation(parser));
            } else {
                skipElement(parser, name);
            }
        }

        return affectations;
    }

    /**
     * Fills date, hour, duration and the technician list; fields whose tags are absent stay as
     * Affectation constructs them.
     */
    private Intervention.Affectation readAffectation(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "affectation");
        Intervention.Affectation affectation = new Intervention.Affectation();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("date".equals(name)) {
                affectation.date = readText(parser);
            } else if ("hour".equals(name)) {
                affectation.hour = readText(parser);
            } else if ("techs".equals(name)) {
                // Replaced, not merged, if "techs" appears twice.
                affectation.techs = readTechs(parser);
            } else if ("duration".equals(name)) {
                affectation.duration = readText(parser);
            } else {
                skipElement(parser, name);
            }
        }

        return affectation;
    }

    /**
     * Collects "Magasin" children in order.
     */
    private ArrayList<Intervention.Magasin> readMagasins(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "Magasins");
        ArrayList<Intervention.Magasin> magasins = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("Magasin".equals(name)) {
                magasins.add(readMagasin(parser));
            } else {
                skipElement(parser, name);
            }
        }
        // An empty list is only logged, and is still returned and set on the intervention.
        if (magasins.isEmpty()) {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0921, InterventionXmlParser.class, "readMagasins", "Magasins vide");
        }
        return magasins;
    }

    /**
     * Fills Code, Secteur, Ville, BU and Default from the same-named child elements.
     */
    private Intervention.Magasin readMagasin(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Magasin");
        Intervention.Magasin magasin = new Intervention.Magasin();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("Code".equals(name)) {
                magasin.Code = readText(parser);
            } else if ("Secteur".equals(name)) {
                magasin.Secteur = readText(parser);
            } else if ("Ville".equals(name)) {
                magasin.Ville = readText(parser);
            } else if ("BU".equals(name)) {
                magasin.BU = readText(parser);
            } else if ("Default".equals(name)) {
                // Unlike the numeric flags, this one is true only for the exact text "true"; "1"
                // or "TRUE" give false, and an empty element throws NullPointerException on the
                // null text.
                magasin.Default = readText(parser).equals("true");
            } else {
                skipElement(parser, name);
            }
        }

        return magasin;
    }

    /**
     * Collects "tech" children in order.
     */
    private ArrayList<Intervention.Tech> readTechs(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "techs");
        ArrayList<Intervention.Tech> techs = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("tech".equals(name)) {
                techs.add(readTech(parser));
            } else {
                skipElement(parser, name);
            }
        }

        return techs;
    }

    /**
     * All three fields are kept as raw text; the id is not parsed as a number here.
     */
    private Intervention.Tech readTech(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "tech");
        Intervention.Tech tech = new Intervention.Tech();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("id".equals(name)) {
                tech.id = readText(parser);
            } else if ("firstName".equals(name)) {
                tech.firstName = readText(parser);
            } else if ("lastName".equals(name)) {
                tech.lastName = readText(parser);
            } else {
                skipElement(parser, name);
            }
        }

        return tech;
    }

    /**
     * Collects "attachment" children in order.
     */
    private ArrayList<Attachment> readAttachments(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "attachments");
        ArrayList<Attachment> attachments = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("attachment".equals(name)) {
                attachments.add(readAttachment(parser));
            } else {
                skipElement(parser, name);
            }
        }

        return attachments;
    }

    private Attachment readAttachment(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "attachment");
        Attachment attachment = new Attachment();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("name".equals(name)) {
                attachment.setName(readText(parser));
            } else if ("size".equals(name)) {
                attachment.setSize(readText(parser));
            } else if ("id".equals(name)) {
                // The remote id must be an integer, otherwise NumberFormatException aborts the
                // parse.
                attachment.setRemoteId(readTextAsInt(parser));
            } else if ("type".equals(name)) {
                attachment.setType(readText(parser));
            } else if (name.equals("OT")) {
                // A nested "OT" here is a 1/0 flag read as text. It is unrelated to the OT block
                // that readOT reads at the intervention level.
                attachment.setOt(readTextAsBool(parser));
            } else {
                skipElement(parser, name);
            }
        }

        return attachment;
    }

    /**
     * Collects "adr" children in order.
     */
    private ArrayList<Address> readAddresses(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "adrs");
        ArrayList<Address> addresses = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("adr".equals(name)) {
                addresses.add(readAddress(parser));
            } else {
                skipElement(parser, name);
            }
        }

        return addresses;
    }

    /**
     * Called with the parser on an "adr" start tag; it reads until that element's end tag.
     */
    private Address readAddress(XmlPullParser parser) throws IOException, XmlPullParserException {
        Address address = new Address();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if ("label".equals(name)) {
                address.setLabel(readText(parser));
            } else if ("street".equals(name)) {
                address.setStreet(readText(parser));
            } else if ("cp".equals(name)) {
                address.setCp(readText(parser));
            } else if ("city".equals(name)) {
                address.setCity(readText(parser));
            } else if ("gps".equals(name)) {
                // readGps always returns a two-slot array [latitude, longitude], with a slot left
                // null when its child is missing, and those values are passed to the setters as
                // they are.
                String[] coordinates = readGps(parser);
                address.setLatitude(coordinates[0]);
                address.setLongitude(coordinates[1]);
            } else {
                skipElement(parser, name);
            }
        }
        return address;
    }

    /**
     * Latitude and longitude stay as text; no numeric parsing or range check happens here.
     */
    private String[] readGps(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "gps");
        String[] coordinates = new String[2];

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("latitude".equals(name)) {
                coordinates[0] = readText(parser);
            } else if ("longitude".equals(name)) {
                coordinates[1] = readText(parser);
            } else {
                skipElement(parser, name);
            }
        }

        return coordinates;
    }

    /**
     * For example, <GTR start="100" end="200">1</GTR> gives start 100, end 200 and val true. The
     * attributes are taken by position, not by name.
     */
    private Intervention.Gtr readGtr(XmlPullParser parser) throws IOException, XmlPullParserException {
        Intervention.Gtr gtr = new Intervention.Gtr();
        // With fewer than two attributes, start and end stay as Gtr constructs them.
        if (parser.getAttributeCount() > 1) {
            // Long.valueOf throws NumberFormatException on non-numeric attribute text.
            gtr.start = Long.valueOf(parser.getAttributeValue(0));
            gtr.end = Long.valueOf(parser.getAttributeValue(1));
        }
        // Reading the text must come after the attributes, as it moves the parser past the start
        // tag.
        gtr.val = readTextAsBool(parser);
        return gtr;
    }

    /**
     * Fills the fields from the same-named child elements, and reads coordinates through
     * readCoordonneesGpsLieuRdv.
     */
    private Intervention.Dad readDad(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Dad");
        Intervention.Dad dad = new Intervention.Dad();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            switch (name) {
                case "DateDebutDa":
                    // All values except the coordinates are stored as raw text, without date or
                    // number parsing.
                    dad.dateDebutDa = readText(parser);
                    break;
                case "DateFinDa":
                    dad.dateFinDa = readText(parser);
                    break;
                case "DistanceLieuMaxi":
                    dad.distanceLieuMaxi = readText(parser);
                    break;
                case "TimeZone":
                    dad.TimeZone = readText(parser);
                    break;
                case "AttenteMini":
                    dad.attenteMini = readText(parser);
                    break;
                case "LieuRdv":
                    dad.lieuRdv = readText(parser);
                    break;
                case "CoordonneesGpsLieuRdv":
                    dad.coordonneesGpsLieuRdv = readCoordonneesGpsLieuRdv(parser);
                    break;
                default:
                    // getName here is the same name that was switched on.
                    skipElement(parser, parser.getName());
                    break;
            }
        }

        return dad;
    }

    /**
     * Same shape as readGps, but it fills a CoordonneesGpsLieuRdv object instead of an array.
     */
    private Intervention.CoordonneesGpsLieuRdv readCoordonneesGpsLieuRdv(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "CoordonneesGpsLieuRdv");
        Intervention.CoordonneesGpsLieuRdv coordonneesGpsLieuRdv = new Intervention.CoordonneesGpsLieuRdv();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("latitude".equals(name)) {

                coordonneesGpsLieuRdv.latitude = readText(parser);
            } else if ("longitude".equals(name)) {
                coordonneesGpsLieuRdv.longitude = readText(parser);
            } else {
                skipElement(parser, name);
            }
        }
        return coordonneesGpsLieuRdv;
    }

    /**
     *
     * @param parser Xml parser
     * @return Parsed text
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String readText(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Called on a start tag: if the next event is text, it stores it and nextTag moves to the
        // element's end tag. For an empty element the next event is already that end tag and null
        // is returned. Either way the parser ends on the end tag, which the caller's loop steps
        // past.
        String result = null;
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private Integer readTextAsInt(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Integer.parseInt throws NumberFormatException on null, so an empty element fails here.
        // For example, "42" gives 42, while " 42" with a space throws.
        return Integer.parseInt(readText(parser));
    }

    private boolean readTextAsBool(XmlPullParser parser) throws IOException, XmlPullParserException {
        // For example, "1" gives true, "0" or "2" give false, and "true" throws
        // NumberFormatException.
        return readTextAsInt(parser) == 1;
    }

    private void skipElement(XmlPullParser parser, String element) throws IOException, XmlPullParserException {
        // Advances from the current start tag until it reaches a tag, start or end, named element.
        // Text events have a null name and are passed over. For a leaf <X>v</X> it stops on </X>.
        do {
            parser.next();
        } while (!element.equals(parser.getName()));
    }
}
