package com.solvovel.receipt;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Shared mutable receipt state. Only total, batch, ticket and separator start as ""; the other
 * strings start null.
 */
public final class PaymentReceipt
{
	public String header;
	public String footer;
	public String body;
	public String paymentCode;
	public String paymentName;
	public String auth;
	public String operator;
	public String terminal;
	public String total = "";
	public String batch = "";
	public String ticket = "";
	public String authCode;
	public String cardNumber;
	public String amount;
	public String date;
	public String time;
	String separator = "";
	public ArrayList items = new ArrayList<>();
	
	/**
	 * Single shared instance, created eagerly when the class loads.
	 */
	public static PaymentReceipt instance = new PaymentReceipt(); 
	
	/** Returns the payment name for a two-digit payment code, or "" if the code is unknown. */
	public static String getPaymentName(String code) 
	{
		// Codes must match exactly, so "1" does not find "01". A null or unknown code yields "".
		String items = "01=Dinheiro/" +
				"02=Cheque/" +
				"03=Cartão de Crédito/" +
				"04=Cartão de Débito/" +
				"05=Crédito Loja/" +
				"10=Vale Alimentação/" +
				"11=Vale Refeição/" +
				"12=Vale Presente/" +
				"13=Vale Combustível/" +
				"99=Outros";
		String[] pairs = items.split("/", -1);
		for (int i = 0; i < pairs.length; i++) {
			// The first matching pair wins. Every pair contains "=", so index 1 always exists.
			if(pairs[i].split("=", -1)[0].equals(code))
				return pairs[i].split("=", -1)[1];
		}		
		return "";
	}
	
	/**
	 * Walks the slash-separated tag path from the document root and returns the text of the
	 * element found; a missing tag gives "".
	 */
	public static String getXmlValue(String xml, String tag) {
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Keep the parser from resolving external entities and DTDs where it supports it
	    String[] unsafeFeatures = {
	            "http://xml.org/sax/features/external-general-entities",
	            "http://xml.org/sax/features/external-parameter-entities",
	            "http://apache.org/xml/features/nonvalidating/load-external-dtd"};
	    for (String feature : unsafeFeatures) {
	        try {
	            dbf.setFeature(feature, false);
	        } catch (Exception ignored) {
	            // feature not supported by this parser
	        }
	    }
	    DocumentBuilder db = null;
	    
	    Document doc = null;
	    Element elem = null;
	    NodeList nodes = null;
	    try {
	        db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(xml));

	        doc = db.parse(is); 
	        elem = doc.getDocumentElement();
	        
	        elem.normalize();
			String[] s = tag.split("/", -1);
	        
			for (int i = 0; i < s.length; i++) {
				// getElementsByTagName searches all descendants, not just direct children, and
				// item(0) takes the first match in document order.
				nodes = elem.getElementsByTagName(s[i]);
		        // A missing segment gives "". For example, path "z" on <r><a>x</a></r> gives "".
		        if(nodes.getLength() == 0) {
		        	elem = null;
		        	break;
		        }
		        
		        elem = (Element)nodes.item(0);
			}
	        if(elem != null)
	        	tag = elem.getTextContent();
	        else
	        	tag = "";
	    }
	    catch (Exception e) {
	        // Parse errors and a null xml or tag all end here and yield "".
	        tag = "";
	        e.printStackTrace();
	    }
	    
	    if(tag == null) return "";
	    return tag;
	}
}
