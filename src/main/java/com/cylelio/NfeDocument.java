package com.cylelio;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parsed NFC-e fields, all kept as strings for printing. nfeStatus and authProtocol start as ""
 * rather than null. items holds NfeItem objects.
 */
public final class NfeDocument {
	public String companyName;
	public String address;
	public String phone;
	public String cnpj;
	public String stateRegistration;
	public String nfceNumber;
	public String series;
	public String accessKey;
	public String issueDateTime;
	public String totalValue;
	public String xmlContent;
	public String nfeStatus = "";
	public String authProtocol = "";
	public ArrayList items = new ArrayList();

	/**
	 * Maps a payment code to its label, e.g. "03" gives "Cartão de Crédito". An unknown or null
	 * code gives "".
	 */
	public static String paymentMethodName(String code) {
		String[] paymentMethods = "01=Dinheiro/02=Cheque/03=Cartão de Crédito/04=Cartão de Débito/05=Crédito Loja/10=Vale Alimentação/11=Vale Refeição/12=Vale Presente/13=Vale Combustível/99=Outros".split("/", -1);
		String result = "";
		for (int i = 0; i < paymentMethods.length; i++) {
			String[] entry = paymentMethods[i].split("=", -1);
			if (entry[0].equals(code)) {
				result = entry[1];
				break;
			}
		}
		return result;
	}

	/**
	 * Walks a slash-separated path below the root element, taking the first descendant with each
	 * name, e.g. "NFe/infNFe/pag/tPag". A missing name stops the walk and gives "", otherwise the
	 * text of the element reached is returned. Parse errors are printed and give "".
	 */
	public static String extractXmlValue(String xml, String path) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// reject DOCTYPE declarations so no external entities get resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ex) {
			// the parser does not support this feature
		}
		String value = "";
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xml)));
			Element current = doc.getDocumentElement();
			current.normalize();
			String[] pathParts = path.split("/", -1);
			for (int i = 0; i < pathParts.length; i++) {
				NodeList nodes = current.getElementsByTagName(pathParts[i]);
				if (nodes.getLength() == 0) {
					current = null;
					break;
				}
				current = (Element)nodes.item(0);
			}
			if (current != null) {
				value = current.getTextContent();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value == null ? "" : value;
	}
}
