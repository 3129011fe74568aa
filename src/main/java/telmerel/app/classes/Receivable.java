/*
 * Maps the app_titulo table and totals a client's amounts. Both sums open rows filtered by the
 * escaped client id, add the Double valor column row by row and release the cursor;
 * sumByClientSinceDays also skips rows whose due date is not before a cutoff. With no matching
 * rows each returns 0.
 */
package telmerel.app.classes;

import android.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class Receivable extends DataTable {
	public DataField id;
	public DataField clientId;
	public DataField number;
	public DataField installment;
	public DataField issueDate;
	public DataField dueDate;
	public DataField amount;
	public DataField portfolioId;
	public DataField companyId;

	public Receivable() {
		tableName = "app_titulo";

		this.id = new DataField(this, FieldType.Texto, "id", this);
		this.clientId = new DataField( this, FieldType.Texto, "id_cli", this, (byte) 0);
		this.number = new DataField( this, FieldType.Texto, "numero", this, (byte) 0);
		this.installment = new DataField( this, FieldType.Texto, "parcela", this, (byte) 0);
		this.issueDate = new DataField( this, FieldType.Data, "dtemis", this, (byte) 0);
		this.dueDate = new DataField( this, FieldType.Data, "dtvcto", this, (byte) 0);
		this.amount = new DataField( this, FieldType.Double, "valor", this, (byte) 0);
		this.portfolioId = new DataField( this, FieldType.Texto, "id_port", this, (byte) 0);
		this.companyId = new DataField( this, FieldType.Texto, "id_emp", this, (byte) 0);

	}
	
	public final double sumByClient( String clientId) {
		double result = 0;
		
		// sqlEscapeString quotes and escapes the id; String.valueOf turns a null id into the text
		// null, which is then matched literally.
		this.openWhereAndMove("id_cli = " + DatabaseUtils.sqlEscapeString( String.valueOf(clientId)));
		
		while (this.hasCurrentRow) {
			result += this.amount.getCursorNumber();
			
			this.moveNext();
		}
		
		// Released after the loop so the cursor opened by openWhereAndMove is closed before
		// returning.
		this.release();
		
		
		return result;
		
	}
	
	
	// Sums the client's receivables whose due date is earlier than today minus the given days
	public final double sumByClientSinceDays( String clientId, int days) {
		double result = 0;
		
		Calendar calendar = Calendar.getInstance();
		// The offset is subtracted: days 30 puts the cutoff 30 days before today, days 0 puts it
		// at today, and a negative days moves it into the future.
		calendar.add( Calendar.DAY_OF_YEAR, -days);
		Date dt = calendar.getTime();
		
		final SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
		final String dateS = sdfDestination.format(dt);
		
		this.openWhereAndMove("id_cli = " + DatabaseUtils.sqlEscapeString( String.valueOf(clientId)));
		
		while (this.hasCurrentRow) {
			
			// Strict comparison of yyyy-MM-dd strings: a due date equal to the cutoff is excluded,
			// and a blank due date sorts before any date and so is counted.
			if (dateS.compareTo( this.dueDate.getCursorText()) > 0) {
				result += this.amount.getCursorNumber();
			}
			
			this.moveNext();
		}
		
		this.release();
		
		
		return result;
		
	}

	
}
