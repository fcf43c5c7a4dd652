package com.ixvono.gesicamobile.util;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import javax.inject.Inject;

/**
 * Builds the XML of a form sent to the server:
 * <pre>
 * &lt;formulaires&gt;
 *   &lt;OT&gt;&lt;champ nom="ID"&gt;123&lt;/champ&gt;...&lt;/OT&gt;
 *   &lt;CRI&gt;&lt;champ nom="FIELD"&gt;value&lt;/champ&gt;...&lt;/CRI&gt;
 * &lt;/formulaires&gt;
 * </pre>
 * One element per form (named by Constants.FORMS), one "champ" per value; a null value gives an
 * empty element. Field names go in an attribute, so any name is kept as it is.
 */
public class XmlUtil {

    @Inject
    public XmlUtil() {
    }

    public String toXml(Map<String, Map<String, String>> form) {
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "formulaires");
            for (Map.Entry<String, Map<String, String>> f : form.entrySet()) {
                serializer.startTag(null, f.getKey());
                for (Map.Entry<String, String> value : f.getValue().entrySet()) {
                    serializer.startTag(null, "champ");
                    serializer.attribute(null, "nom", value.getKey());
                    if (value.getValue() != null) {
                        serializer.text(value.getValue());
                    }
                    serializer.endTag(null, "champ");
                }
                serializer.endTag(null, f.getKey());
            }
            serializer.endTag(null, "formulaires");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
