package com.app.print.data.invoice;

import java.util.ArrayList;
import java.util.List;

/**
 * The NF-e that the DANFE simplified prints: header, issuer, recipient, items of InvoiceItem and
 * total, as the server's f_telmerel_pedidonfe row gives them.
 */
public class Invoice {
	public static Invoice current = new Invoice();

	public String issuerName = "";
	public String issuerStreet = "";
	public String issuerCity = "";
	public String issuerState = "";
	public String issuerZip = "";
	public String issuerPhone = "";
	public String issuerCnpj = "";
	public String issuerIe = "";
	public String number = "";
	public String series = "";
	public String accessKey = "";
	public String operationNature = "";
	public String recipientName = "";
	public String recipientAddress = "";
	public String recipientCity = "";
	public String recipientState = "";
	public String recipientPhone = "";
	public String recipientCnpj = "";
	public String recipientIe = "";
	public String recipientZip = "";
	public String issueDate = "";
	public String exitDate = "";
	public String exitTime = "";
	public String total = "";
	public List items = new ArrayList();
}
