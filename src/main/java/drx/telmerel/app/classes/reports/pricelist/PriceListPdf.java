/*
 * Builds a price-list PDF on external storage from a PriceListData and then offers it through
 * Android's share chooser. The constructor loads the font once, and generate must be called after
 * it. generate sets data, document and hasContent, which the private helpers addLabelLine and
 * addItemTable read and write. generate writes a centred title, three label lines and the item
 * table in that order, then closes the document in a finally block. The share step runs only when
 * the item table step was reached and the file exists.
 */
package drx.telmerel.app.classes.reports.pricelist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import java.awt.Color;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Parameter;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.LayoutScale;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PriceListPdf {


	// Fields
	Document document;
	PriceListData data;
	Date generatedAt;
	String pdfPath;
	LineSeparator pdfStyle = new LineSeparator();
	/**
	 * Shared by every Font built in this class; stays null if loading in the constructor fails.
	 */
	BaseFont font = null;

	public PriceListPdf(){

		String fontPath = "assets/fonts/brandon_medium.otf";

		try {
			// The third argument embeds the font in the PDF; failures are only printed, so
			// generation still goes on with whatever font holds.
			font = BaseFont.createFont(fontPath, "UTF-8", true);
		} catch (DocumentException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}


	/**
	 * Reset to false at the start of generate and set true at the end of addItemTable; generate
	 * shares the file only when it is true, so an exception before the table suppresses sharing.
	 */
	boolean hasContent;


	
	//item Table	
	private void addItemTable() {

		// Relative widths summing to 100, so code, description and price take 15%, 60% and 25% of
		// the full width set below.
		float [] columnWidths = new float[]{15, 60, 25};
 		PdfPTable table = new PdfPTable(columnWidths);

		table.setWidthPercentage(100.0f);
		table.setSpacingBefore(10.0f);
		table.setSpacingAfter(20.0f);
		
		Font headerFont = new Font(font, 14.0f, 0, Color.BLACK);

		PdfPCell headerCell;

		// Only the first header cell has a left border and only the last a right border, so the
		// three form one outlined band; alignment 1 centres the text and style 0 is plain.
		headerCell = new PdfPCell(new Phrase("C\u00f3digo", headerFont));
		headerCell.setBorderWidthBottom(1.0f);
		headerCell.setBorderWidthLeft(1.0f);
		headerCell.setBorderWidthRight(0.0f);
		headerCell.setBorderWidthTop(1.0f);
		headerCell.setMinimumHeight(22.0f);
		headerCell.setBackgroundColor(Color.LIGHT_GRAY);
		headerCell.setHorizontalAlignment(1);
		table.addCell(headerCell);
		
		headerCell = new PdfPCell(new Phrase("Descri\u00e7\u00e3o", headerFont));
		headerCell.setBorderWidthBottom(1.0f);
		headerCell.setBorderWidthLeft(0.0f);
		headerCell.setBorderWidthRight(0.0f);
		headerCell.setBorderWidthTop(1.0f);
		headerCell.setMinimumHeight(22.0f);
		headerCell.setBackgroundColor(Color.LIGHT_GRAY);
		headerCell.setHorizontalAlignment(1);
		table.addCell(headerCell);
		
		headerCell = new PdfPCell(new Phrase("Pre\u00e7o", headerFont));
		headerCell.setBorderWidthBottom(1.0f);
		headerCell.setBorderWidthLeft(0.0f);
		headerCell.setBorderWidthRight(1.0f);
		headerCell.setBorderWidthTop(1.0f);
		headerCell.setMinimumHeight(22.0f);
		headerCell.setBackgroundColor(Color.LIGHT_GRAY);
		headerCell.setHorizontalAlignment(1);
		table.addCell(headerCell);
		
		// one header row
		table.setHeaderRows(1);
		

		Font cellFont = new Font(font, 10.0f, 0, Color.BLACK);

		PdfPCell cell;


		// Each item adds three cells and the table starts a new row after every third, so the
		// order must stay code, description, price; a non-PriceListItem element throws
		// ClassCastException, and an empty list leaves a header-only table that still counts as
		// content.
		for (int i = 0; i < data.items.size(); i++) {

			PriceListItem item = (PriceListItem)data.items.get(i);

			// The leading space here and the trailing space on the price keep the text off the
			// thin side borders; price is right-aligned (2), the other cells left-aligned (0).
			cell = new PdfPCell(new Phrase(" " + item.code, cellFont));
			cell.setBorderWidthBottom(0.1f);
			cell.setBorderWidthLeft(0.1f);
			cell.setBorderWidthRight(0.0f);
			cell.setBorderWidthTop(0.0f);
			cell.setMinimumHeight(20.0f);
			cell.setHorizontalAlignment(0);
			table.addCell(cell);
			
			cell = new PdfPCell(new Phrase(item.description, cellFont));
			cell.setBorderWidthBottom(0.1f);
			cell.setBorderWidthLeft(0.0f);
			cell.setBorderWidthRight(0.0f);
			cell.setBorderWidthTop(0.0f);
			cell.setMinimumHeight(20.0f);
			cell.setHorizontalAlignment(0);
			table.addCell(cell);
			
			cell = new PdfPCell(new Phrase(item.price + " ", cellFont));
			cell.setBorderWidthBottom(0.1f);
			cell.setBorderWidthLeft(0.0f);
			cell.setBorderWidthRight(0.1f);
			cell.setBorderWidthTop(0.0f);
			cell.setMinimumHeight(20.0f);
			cell.setHorizontalAlignment(2);
			table.addCell(cell);
			
		}
		
		try {
			document.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		hasContent = true;

	}
	
	/**
	 * Adds one left-aligned line with the label in gray plus a space, then the value in black.
	 * Either part is skipped when null or empty, and nothing is added when both are. Callers pass
	 * labels already ending in a space, so "Empresa: " prints with two spaces before the value.
	 */
	private void addLabelLine(String label, String value){
		
		Paragraph paragraph = new Paragraph();
		
		if(!TextUtils.isEmpty(label)){
			Font labelFont = new Font(font, 12.0f, 0, Color.GRAY);
			Chunk labelChunk = new Chunk(label + " ", labelFont);
			paragraph.setAlignment(0);
			paragraph.add(labelChunk);
		}
		
		if(!TextUtils.isEmpty(value)){
			Font valueFont = new Font(font, 12.0f, 0, Color.BLACK);

			Chunk valueChunk = new Chunk(value, valueFont);
			paragraph.setAlignment(0);
			paragraph.add(valueChunk);
		}

		
		try {
			if(paragraph.size() > 0){
				document.add(paragraph);
			}
		} catch (DocumentException e) {

			e.printStackTrace();
		}
	}

	/**
	 * data and data.items must be non-null; the file path is external storage plus /drx/,
	 * appFolder, /listapreco/ and baseUrl with .pdf, and the stream replaces any earlier file
	 * there on each call.
	 */
	public final void generate(Context context, PriceListData data) {


		this.data = data;

		hasContent = false;

		pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		pdfPath += "/drx/"+LayoutScale.appFolder+"/listapreco/" + AppGlobals.baseUrl + ".pdf";

		document = new Document();

		File file = new File(pdfPath);
		File folder = new File(file.getParent());

		try {
			try {

				if (!folder.exists()) {
					// mkdir creates only the last folder, so the folders above it must already
					// exist; otherwise opening the stream throws an IOException that is shown in
					// the dialog below.
					folder.mkdir();
				}

				// The writer must be attached before open so that everything added afterwards is
				// written to the file.
				PdfWriter.getInstance(document, new FileOutputStream(pdfPath));

				document.open();
				document.setPageSize(PageSize.A4);

				document.addCreationDate();
				document.addAuthor((new Parameter()).getValue("Rep_Descri"));
				document.addCreator((new Parameter()).getValue("Rep_Descri"));
				document.addProducer();

				String title = "Lista de Pre\u00e7o: "+this.data.title;

				Font titleFont = new Font(font, 14.0f, 1, Color.BLACK);
				Chunk titleChunk = new Chunk(title, titleFont);
				Paragraph paragraph = new Paragraph(titleChunk);
				paragraph.setAlignment(1);

				try {
					document.add(paragraph);
				} catch (DocumentException e) {

					e.printStackTrace();
				}

				// Captured once so the printed date and the share subject show the same moment; it
				// is set before addItemTable, so hasContent being true means it is non-null.
				generatedAt = new Date();

				addLabelLine("Data: ", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(generatedAt));
				addLabelLine("Empresa: ", this.data.storeName);
				addLabelLine("Representante: ", this.data.repName);
				
				addItemTable();

			} catch (IOException e) {

				// The message is shown to the user; the finally block still closes the document,
				// and sharing is skipped because these exceptions can only arise before hasContent
				// is set.
				DialogHelper.showMessageDialog(e.getMessage(), "", context);

			} catch (DocumentException e) {

				DialogHelper.showMessageDialog(e.getMessage(), "", context);

			}
		} finally {

			if (document != null) {
				// Closing finishes writing the file before it is checked and shared.
				document.close();

				if(hasContent){

					Intent email = new Intent(android.content.Intent.ACTION_SEND);

					File my_file = new File(pdfPath);

					if (my_file.exists()) {

						email.setType("application/pdf");
						email.putExtra(android.content.Intent.EXTRA_STREAM,	Uri.fromFile(new File(pdfPath)));

						// Subject and body repeat the timestamp with a dot instead of a colon
						// between hour and minute.
						String strTitle = new SimpleDateFormat("dd/MM/yyyy HH.mm").format(generatedAt);
						email.putExtra(Intent.EXTRA_SUBJECT, "Lista de Pre\u00e7o " + strTitle);
						email.putExtra(Intent.EXTRA_TEXT, "Lista de Pre\u00e7o " + strTitle);

						// The chooser, titled "Compartilhar", lets the user pick which app
						// receives the PDF.
						context.startActivity(Intent.createChooser(email,"Compartilhar"));
					}
				}
			}
		}
	}
}
