package com.vallelia.jiocandidate.service;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads SOAP replies. The parser is not namespace aware, so tags are found by their written
 * names, prefixes included, as in "soapenv:Fault".
 */
public class XMLParser {

	public Document getDomElement(String xml) throws Exception {
		// A body that isn't XML, such as a plain-text error, throws here.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * The text of the first element with this tag inside the given element, or null when there
	 * is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		// Searches all descendants, not only children; the first match in document order wins.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
	}
}
