package server;

import com.fasterxml.jackson.databind.JsonNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML for the V4 answers, written from the data's XML-like JSON: an object key becomes an element,
 * an array repeats the element, "@name" keys are attributes and "#text" is the element's text.
 * Text of the form "today", "today+2" or "today-1" is written as that day (yyyy-MM-dd), so the
 * data's planning always falls around the day the server runs.
 */
class Xml {

    static String element(String name, JsonNode value) {
        StringBuilder sb = new StringBuilder();
        write(sb, name, value);
        return sb.toString();
    }

    static void write(StringBuilder sb, String name, JsonNode value) {
        if (value.isArray()) {
            for (JsonNode v : value) write(sb, name, v);
            return;
        }
        sb.append('<').append(name);
        if (value.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = value.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getKey().startsWith("@")) {
                    sb.append(' ').append(e.getKey().substring(1)).append("=\"")
                            .append(escape(text(e.getValue()))).append('"');
                }
            }
            sb.append('>');
            for (Iterator<Map.Entry<String, JsonNode>> it = value.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getKey().equals("#text")) {
                    sb.append(escape(text(e.getValue())));
                } else if (!e.getKey().startsWith("@")) {
                    write(sb, e.getKey(), e.getValue());
                }
            }
        } else {
            sb.append('>');
            if (!value.isNull()) sb.append(escape(text(value)));
        }
        sb.append("</").append(name).append('>');
    }

    /** The node's text, with a day written relative to today resolved. */
    static String text(JsonNode v) {
        String s = v.asText();
        if (s.startsWith("today")) {
            try {
                long days = s.length() == 5 ? 0 : Long.parseLong(s.substring(5).replace("+", ""));
                return LocalDate.now().plusDays(days).toString();
            } catch (NumberFormatException ignore) {
                return s;
            }
        }
        return s;
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A form sent by the app: each child element of the root is a group named by its form code
     * ("OT" holds ID/DA/version), and each of its children a field with its value, named by its
     * "nom" attribute (e.g. {@code <champ nom="CRI_RESULTAT">OK</champ>}) or else by its tag.
     * Percent-encoded XML is decoded first.
     */
    static Map<String, Map<String, String>> readForm(String xml) throws Exception {
        String s = xml.trim();
        if (!s.startsWith("<")) s = Http.decode(s).trim();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
        Map<String, Map<String, String>> groups = new LinkedHashMap<>();
        for (Node g = doc.getDocumentElement().getFirstChild(); g != null; g = g.getNextSibling()) {
            if (!(g instanceof Element)) continue;
            Map<String, String> values = new LinkedHashMap<>();
            for (Node f = g.getFirstChild(); f != null; f = f.getNextSibling()) {
                if (!(f instanceof Element)) continue;
                String name = ((Element) f).getAttribute("nom");
                values.put(name.isEmpty() ? f.getNodeName() : name, f.getTextContent());
            }
            groups.put(g.getNodeName(), values);
        }
        return groups;
    }
}
