/*
 * Turns SAX events into flat maps: a tag listed in lstTypeElement opens a record, each child tag
 * becomes a key and that child's text becomes the value. On the record's end tag, form, form_lst
 * and form_rg maps go to batchExecutor's addField, addFieldContent and addFieldRules, and other
 * listed records are discarded. For <form><id>7</id></form>, addField gets {id=7} and iOT becomes
 * 1.
 */
package com.ixvono.gesicamobile.data.remote.xml;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.BatchExecutor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHandler extends DefaultHandler implements Constants
{
    /**
     * Counts dispatched records; root tags do not reset it.
     */
    int iOT = 0;

    private final static String NO_VALUE = "";
    //utilisé par startElement() & endElement()
	String nameElement = NO_VALUE;
    /**
     * Only one field is open at a time, so tags nested inside a field add no keys of their own.
     */
    String nameElementChamp = NO_VALUE;
    String valeurElementChamp = NO_VALUE;
    
    ArrayMap<String, String> mapChamps = new ArrayMap<>();

    final BatchExecutor batchExecutor;

    final Set<String> lstTypeElement = new HashSet<>(Arrays.asList("tc", "difi", "cri", "crf", "option", "form",
                                                                   "form_lst", "form_rg", "asp", "matos", "ve",
                                                                   "presta", "materiel", "type_heure"));

    public SaxHandler(BatchExecutor batchExecutor)
    {
        this.batchExecutor = batchExecutor;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        // qName is preferred because localName may be empty when the parser does no namespace
        // processing.
        if (!"".equals(qName))
            localName = qName;

        if ("root".equals(localName))
        {
	        nameElement = NO_VALUE;
            nameElementChamp = NO_VALUE;
            valeurElementChamp = NO_VALUE;
            mapChamps = new ArrayMap<>();
        }
        else if (lstTypeElement.contains(localName) && NO_VALUE.equals(nameElement))
        {
	        // Matching against the list is case-sensitive here but case-insensitive in endElement.
	        nameElement = localName;
            nameElementChamp = NO_VALUE;
            valeurElementChamp = NO_VALUE;
            mapChamps = new ArrayMap<>();
        }
        else if (!NO_VALUE.equals(nameElement) && NO_VALUE.equals(nameElementChamp))
        {
            nameElementChamp = localName;
            valeurElementChamp = NO_VALUE;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if(!NO_VALUE.equals(qName))
            localName = qName;

        if( "root".equals( localName ) )
        {
	        nameElement = NO_VALUE;
            nameElementChamp = NO_VALUE;
            valeurElementChamp = NO_VALUE;
            mapChamps = new ArrayMap<>();
        }
        else if (nameElement.equalsIgnoreCase(localName))
        {
            // Taken back in the else branch, so only dispatched records are counted.
            iOT++;
            if("form".equalsIgnoreCase(nameElement))
	        {
                batchExecutor.addField(mapChamps);
	        }
	        else if("form_lst".equalsIgnoreCase(nameElement))
            {
                batchExecutor.addFieldContent(mapChamps);
            }
	        else if("form_rg".equalsIgnoreCase(nameElement))
	        {
                batchExecutor.addFieldRules(mapChamps);
	        }
	        else
	        {
		        iOT--;
            }

	        nameElement = NO_VALUE;
            nameElementChamp = NO_VALUE;
            valeurElementChamp = NO_VALUE;
            // A new map is built rather than cleared, so a map already passed to batchExecutor is
            // not altered by later parsing.
            mapChamps = new ArrayMap<>();
        }
        else if (nameElementChamp.equalsIgnoreCase(localName))
        {
            // The record test runs first, so a field tagged like its own record ends the record
            // instead; a repeated field name keeps only its last value.
            mapChamps.put(nameElementChamp, valeurElementChamp);
            nameElementChamp = NO_VALUE;
            valeurElementChamp = NO_VALUE;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        final String val;
        val = new String(ch, start, length);
        // SAX may split one text node over several calls, so the pieces are appended; text outside
        // an open field is ignored.
        if (!TextUtils.isEmpty(nameElementChamp))
        {
            if (!TextUtils.isEmpty(val))
                valeurElementChamp += val;
        }
    }
}
