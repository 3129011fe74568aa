package drx.telmerel.app.classes.reports.pricelist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.b.b.ah;
import com.b.b.ai;
import com.b.b.aj;
import com.b.b.e_2;
import com.b.b.f.ec;
import com.b.b.f.eg;
import com.b.b.f.fo;
import com.b.b.h;
import com.b.b.k;
import com.b.b.l;
import com.b.b.p;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Parameter;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.LayoutScale;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the price list to a PDF on external storage. When the item table was written, it offers
 * the file through a share chooser.
 */
public final class PriceListPdf {


	// Fields
	k document;
	PriceListData data;
	Date generatedAt;
	String pdfPath;
	com.b.b.f.d.b_2 pdfStyle = new com.b.b.f.d.b_2();
	com.b.b.f.c_2 font = null;

	/**
	 * The font is loaded once per instance. If loading fails, it stays null and the error is only
	 * printed.
	 */
	public PriceListPdf(){

		String fontPath = "assets/fonts/brandon_medium.otf";

		try {
			font = com.b.b.f.c_2.a(fontPath, "UTF-8", true);
		} catch (l e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}


	/**
	 * This is set only at the end of addItemTable. The share step in generate runs only when it is
	 * true, which also means generatedAt was set during this run.
	 */
	boolean hasContent;


	
	//item Table	
	private void addItemTable() {

		// Widths for the code, description and price cells, in the order they are added; they sum
		// to 100.
		float [] columnWidths = new float[]{15, 60, 25};
 		eg table = new eg(columnWidths);

		table.b(100.0f);
		table.c(10.0f);
		table.d(20.0f);
		
		p headerFont = new p(font, 14.0f, 0, e_2.e);

		ec headerCell;

		headerCell = new ec(new aj("C\u00f3digo", headerFont));
		headerCell.p(1.0f);
		headerCell.m(1.0f);
		headerCell.n(0.0f);
		headerCell.o(1.0f);
		headerCell.q(22.0f);
		headerCell.a(e_2.b);
		headerCell.e(1);
		table.a(headerCell);
		
		headerCell = new ec(new aj("Descri\u00e7\u00e3o", headerFont));
		headerCell.p(1.0f);
		headerCell.m(0.0f);
		headerCell.n(0.0f);
		headerCell.o(1.0f);
		headerCell.q(22.0f);
		headerCell.a(e_2.b);
		headerCell.e(1);
		table.a(headerCell);
		
		headerCell = new ec(new aj("Pre\u00e7o", headerFont));
		headerCell.p(1.0f);
		headerCell.m(0.0f);
		headerCell.n(1.0f);
		headerCell.o(1.0f);
		headerCell.q(22.0f);
		headerCell.a(e_2.b);
		headerCell.e(1);
		table.a(headerCell);
		
		// one header row
		table.c(1);
		

		p cellFont = new p(font, 10.0f, 0, e_2.e);

		ec cell;


		// items is a raw list, so every element must be a PriceListItem or the cast throws
		// ClassCastException. An empty list still sets hasContent.
		for (int i = 0; i < data.items.size(); i++) {

			PriceListItem item = (PriceListItem)data.items.get(i);

			cell = new ec(new aj(" " + item.code, cellFont));
			cell.p(0.1f);
			cell.m(0.1f);
			cell.n(0.0f);
			cell.o(0.0f);
			cell.q(20.0f);
			cell.e(0);
			table.a(cell);
			
			cell = new ec(new aj(item.description, cellFont));
			cell.p(0.1f);
			cell.m(0.0f);
			cell.n(0.0f);
			cell.o(0.0f);
			cell.q(20.0f);
			cell.e(0);
			table.a(cell);
			
			cell = new ec(new aj(item.price + " ", cellFont));
			cell.p(0.1f);
			cell.m(0.0f);
			cell.n(0.1f);
			cell.o(0.0f);
			cell.q(20.0f);
			cell.e(2);
			table.a(cell);
			
		}
		
		try {
			document.a(table);
		} catch (l e) {
			e.printStackTrace();
		}

		hasContent = true;

	}
	
	/**
	 * The label and the value are each skipped when null or empty, so a missing store or rep name
	 * prints only its label.
	 */
	private void addLabelLine(String label, String value){
		
		ai paragraph = new ai();
		
		if(!TextUtils.isEmpty(label)){
			p labelFont = new p(font, 12.0f, 0, e_2.c);
			h labelChunk = new h(label + " ", labelFont);
			paragraph.a(0);
			paragraph.a(labelChunk);
		}
		
		if(!TextUtils.isEmpty(value)){
			p valueFont = new p(font, 12.0f, 0, e_2.e);

			h valueChunk = new h(value, valueFont);
			paragraph.a(0);
			paragraph.a(valueChunk);
		}

		
		try {
			if(paragraph.size() > 0){
				document.a(paragraph);
			}
		} catch (l e) {

			e.printStackTrace();
		}
	}

	public final void generate(Context context, PriceListData data) {


		this.data = data;

		// Reset so that a failed run does not share a file left over from an earlier run.
		hasContent = false;

		pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The file name depends only on AppGlobals.baseUrl. Each run therefore overwrites the
		// previous list, since FileOutputStream truncates an existing file.
		pdfPath += "/drx/"+LayoutScale.appFolder+"/listapreco/" + AppGlobals.baseUrl + ".pdf";

		document = new k();

		File file = new File(pdfPath);
		File folder = new File(file.getParent());

		try {
			try {

				if (!folder.exists()) {
					folder.mkdir();
				}

				fo.a(document, new FileOutputStream(pdfPath));

				document.a();
				document.a(ah.k);

				document.f();
				document.a((new Parameter()).getValue("Rep_Descri"));
				document.b((new Parameter()).getValue("Rep_Descri"));
				document.c();

				String title = "Lista de Pre\u00e7o: "+this.data.title;

				p titleFont = new p(font, 14.0f, 1, e_2.e);
				h titleChunk = new h(title, titleFont);
				ai paragraph = new ai(titleChunk);
				paragraph.a(1);

				try {
					document.a(paragraph);
				} catch (l e) {

					e.printStackTrace();
				}

				generatedAt = new Date();

				addLabelLine("Data: ", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(generatedAt));
				addLabelLine("Empresa: ", this.data.storeName);
				addLabelLine("Representante: ", this.data.repName);
				
				addItemTable();

			} catch (IOException e) {

				// Errors are shown to the user in a dialog, and the finally block still runs
				// afterwards.
				DialogHelper.showMessageDialog(e.getMessage(), "", context);

			} catch (l e) {

				DialogHelper.showMessageDialog(e.getMessage(), "", context);

			}
		} finally {

			if (document != null) {
				// This runs on success and on failure alike, before the file is shared.
				document.b();

				if(hasContent){

					Intent email = new Intent(android.content.Intent.ACTION_SEND);

					File my_file = new File(pdfPath);

					if (my_file.exists()) {

						email.setType("application/pdf");
						email.putExtra(android.content.Intent.EXTRA_STREAM,	Uri.fromFile(new File(pdfPath)));

						// The subject uses HH.mm while the document's date line uses HH:mm, so
						// 14:05 becomes 14.05 here.
						String strTitle = new SimpleDateFormat("dd/MM/yyyy HH.mm").format(generatedAt);
						email.putExtra(Intent.EXTRA_SUBJECT, "Lista de Pre\u00e7o " + strTitle);
						email.putExtra(Intent.EXTRA_TEXT, "Lista de Pre\u00e7o " + strTitle);

						context.startActivity(Intent.createChooser(email,"Compartilhar"));
					}
				}
			}
		}
	}
}
