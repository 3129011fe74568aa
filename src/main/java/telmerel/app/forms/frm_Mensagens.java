/*
 * Shows a three-tab message screen built entirely in code on absolute layouts: an inbox of
 * received messages, a tab backed by SentMessageTable, a tab backed by MessageHistoryTable, and a
 * full-screen compose panel. Each tab pages through its table one record at a time. a(), b() and
 * c() each reopen their table, clamp a 1-based position field to the row count, fill that tab's
 * fields and counter, and show or hide its paging and action buttons. onCreate first finds the
 * first unread received message, then builds every view, then calls the three refresh methods,
 * which write into those views. Clicks go to listener objects that receive this activity and use
 * its package-private fields.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.RadioGroup;

import telmerel.app.classes.DatabaseScript;
import telmerel.app.classes.MessageHistoryTable;
import telmerel.app.classes.ReceivedMessageTable;
import telmerel.app.classes.RemoteDestination;
import telmerel.app.classes.SentMessageTable;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DRadioButton;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

/**
 * All views are kept as fields because the refresh methods and the listener classes change them
 * after onCreate has built them.
 */
public class frm_Mensagens extends Activity {

	/**
	 * Assigned to this activity in onCreate and used as the Context for every widget created
	 * there.
	 */
	public Context context;
	
	private AbsoluteLayout rootLayout;

	AbsoluteLayout radioLayout;
	RadioGroup radioGroup;
	DRadioButton radioInbox;
	DRadioButton radioOutbox;
	DRadioButton radioSent;
	
	AbsoluteLayout receivedLayout;
	private DLabel labelReceivedDate, labelSender;
	private DLabel textReceivedDate, textSender;
	private DTextBox textReceivedBody;
	private Button buttonPrevReceived, buttonNextReceived;
	private Button buttonDeleteReceived, buttonReplyReceived;
	private DLabel labelReceivedCounter;
	
	/**
	 * 1-based index of the record shown by b() in sentLayout, despite its name; b() lowers it to
	 * the row count when it is too large.
	 */
	int receivedIndex = 1;
	/**
	 * 1-based position of the received message shown by a(); onCreate sets it to the first unread
	 * row before a() runs.
	 */
	int receivedPosition = 1;

	AbsoluteLayout sentLayout;
	private Button buttonPrevSent, buttonNextSent;
	private Button buttonDeleteSent, buttonNewSent,buttonEditSent;
	private DLabel labelSentDate,  labelRecipientTitle;
	private DLabel textSentDate,  textRecipientValue;
	private DTextBox textSentBody;
	private DLabel labelSentCounter;

	AbsoluteLayout composeLayout;
	private DLabel labelRecipientCombo, labelMessage;
	/**
	 * comboRecipient, textMessage and checkSaveSent have no access modifier, so listener classes
	 * in this package can read the composed message from them.
	 */
	DComboBox comboRecipient;
	DTextBox textMessage;
	DCheckBox checkSaveSent;
	private Button buttonBackCompose;
	private Button buttonSaveCompose;

	AbsoluteLayout draftLayout;
	private DLabel labelDraftDate, labelDraftRecipient;
	private DLabel textDraftDate, textDraftRecipient;
	private DTextBox textDraftBody;
	private Button buttonPrevDraft, buttonNextDraft;
	private Button buttonDeleteDraft;
	private DLabel labelDraftCounter;
	
	/**
	 * 1-based index of the MessageHistoryTable row that c() shows in draftLayout.
	 */
	int draftIndex = 1;

	SentMessageTable messageQuery = new SentMessageTable();

	/**
	 * One listener instance is shared by all three radio buttons, so it handles every tab switch.
	 */
	View.OnClickListener radioClickListener = new MessagesRefreshListener(this);

	/**
	 * These listeners are created during field initialisation, before onCreate runs, so every view
	 * field is still null when they are constructed; they are attached to their buttons in
	 * onCreate.
	 */
	private View.OnClickListener prevReceivedListener = new PreviousPageListener(this);
	private View.OnClickListener nextReceivedListener = new NextPageListener(this);
	private View.OnClickListener deleteReceivedListener = new DeleteRowListener(this);
	private View.OnClickListener replyReceivedListener = new EditItemListener(this);

	private View.OnClickListener prevSentListener = new PreviousRowListener(this);
	private View.OnClickListener nextSentListener = new NextRowListener(this);
	private View.OnClickListener deleteSentListener = new RemoveRowListener(this);
	private View.OnClickListener newSentListener = new ClearFormListener(this);
	private View.OnClickListener editSentListener = new MessageShowListener(this);
	
	private View.OnClickListener backComposeListener = new MessageHideListener(this);
	private View.OnClickListener saveComposeListener = new SaveMessageListener(this);
	
	private View.OnClickListener prevDraftListener = new PreviousItemListener(this);
	private View.OnClickListener nextDraftListener = new NextItemListener(this);
	private View.OnClickListener deleteDraftListener = new DeleteItemListener(this);

	//////////////////////////////////////////////////////////////////////////

	final void a()
	{
		// Refreshes the inbox for receivedPosition. It opens every received message, clamps the
		// position to the row count, and takes the key of the row at that position. It then
		// releases the cursor and reloads that one record by key, so the record can be updated and
		// saved. Example: with 3 rows and receivedPosition 5, the position becomes 3, the cursor
		// moves to index 2, the counter reads 3/3, Next is hidden and Previous is shown.
		int recCount;
		RemoteDestination destinationQuery = new RemoteDestination();
		ReceivedMessageTable messageQuery = new ReceivedMessageTable();
		
		messageQuery.openAll();
		recCount = messageQuery.cursor.getCount();
		
		if (recCount > 0)
		{
			if (receivedPosition > recCount)
			{
				receivedPosition = recCount;
			}
			
			// Cursor positions are 0-based while receivedPosition is 1-based, hence the minus one.
			messageQuery.cursor.moveToPosition(receivedPosition - 1);

			String key = messageQuery.id.getCursorText();
			// The key is copied before the cursor is released; from here on, fields are read with
			// getString from the record loaded by findByKeys instead of with getCursorText.
			messageQuery.release();

			// If the lookup finds nothing, the date, sender, body and action buttons keep what
			// they last showed.
			if (messageQuery.findByKeys(key))
			{
				textReceivedDate.setText(messageQuery.dateTime.getFormattedText());
				
				// The sender text changes only when the destination id resolves; otherwise it
				// keeps its previous value.
				if (destinationQuery.findByKeys(messageQuery.remDesId.getString()))
					textSender.setText(destinationQuery.descriptionField.getString());
				
				textReceivedBody.setText(messageQuery.message.getString());
				
				// A read flag of "S" means already read, and the message is shown in normal type.
				// Any other value means unread: the message is shown in bold once and then marked
				// read, so the next refresh of the same record shows normal type.
				if( messageQuery.read.getString().equals("S"))
				{
					textReceivedBody.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					textReceivedDate.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					textSender.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				}
				else
				{
					textReceivedBody.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					textReceivedDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					textSender.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					// The read mark is written in two ways: by a DatabaseScript line built from
					// buildMarkReadQuery for this id, and by setting the field on the loaded
					// record and saving it.
					DatabaseScript script = new DatabaseScript();
			
					script.line.add(ReceivedMessageTable.buildMarkReadQuery("S", messageQuery.id.getString()));
					script.execute();
					
					messageQuery.read.setValue("S");
					messageQuery.saveRecord();
				}
				
				// Counter reads position over total, for example 2/7.
				labelReceivedCounter.setText(receivedPosition + "/" +recCount);
				
				buttonDeleteReceived.setVisibility( View.VISIBLE);
				buttonReplyReceived.setVisibility( View.VISIBLE);
			}
		}
		else
		{
			// Releases here too, since the release above happens only in the non-empty branch.
			messageQuery.release();
			
			textReceivedDate.setText("");
			textSender.setText("");
			textReceivedBody.setText("");

			// With no messages there is nothing to delete or reply to, so both actions are hidden.
			buttonDeleteReceived.setVisibility( View.INVISIBLE);
			buttonReplyReceived.setVisibility( View.INVISIBLE);
			labelReceivedCounter.setText("0/0");
		}
		
		// Previous is shown for any position above the first.
		if (receivedPosition > 1)
		{
			buttonPrevReceived.setVisibility( View.VISIBLE);
		}
		else
		{
			buttonPrevReceived.setVisibility( View.INVISIBLE);
		}

		// Next is shown only while rows remain after the current one; with recCount 0 this test is
		// always false, so Next is hidden for an empty inbox.
		if (receivedPosition < recCount)
		{
			buttonNextReceived.setVisibility( View.VISIBLE);
		}
		else
		{
			buttonNextReceived.setVisibility( View.INVISIBLE);
		}
	}

	// Shows only the layout whose radio button is checked
	static void showCheckedLayout(frm_Mensagens mensagens)
	{
		// receivedLayout follows radioInbox, sentLayout follows radioOutbox and draftLayout
		// follows radioSent. The buttons share one RadioGroup, so at most one is checked and at
		// most one layout is visible.
		mensagens.receivedLayout.setVisibility( mensagens.radioInbox.isChecked() ? View.VISIBLE : View.INVISIBLE);
		mensagens.sentLayout.setVisibility( mensagens.radioOutbox.isChecked() ? View.VISIBLE : View.INVISIBLE);
		// Written as a negation, but it gives the same result as the two lines above it.
		mensagens.draftLayout.setVisibility( !mensagens.radioSent.isChecked() ? View.INVISIBLE : View.VISIBLE);
	}

	final void b()
	{
		// Refreshes sentLayout from SentMessageTable, using receivedIndex as the 1-based row.
		// Unlike a(), it reads values straight from the cursor row and saves nothing, so one
		// release after both branches is enough.
		int recCount;
		RemoteDestination destinationQuery = new RemoteDestination();
		SentMessageTable messageQuery = new SentMessageTable();

		messageQuery.openAll();
		recCount = messageQuery.cursor.getCount();
		
		if (recCount > 0)
		{
			if (receivedIndex > recCount)
			{
				receivedIndex = recCount;
			}
			
			// Converts to a 0-based cursor index; for example, receivedIndex 2 with 4 rows moves
			// to index 1, the counter reads 2/4, and both Previous and Next are shown.
			messageQuery.cursor.moveToPosition(receivedIndex - 1);

			textSentDate.setText(messageQuery.dateTime.getCursorDisplayDateTime());
			
			// The recipient text changes only when the destination id is found.
			if (destinationQuery.findByKeys(messageQuery.remDesId.getCursorText()))
				textRecipientValue.setText(destinationQuery.descriptionField.getString());
			
			textSentBody.setText(messageQuery.message.getCursorText());
			
			labelSentCounter.setText(receivedIndex + "/" + recCount);
			
			buttonDeleteSent.setVisibility( View.VISIBLE);
			buttonEditSent.setVisibility( View.VISIBLE);
		}
		else
		{
			textSentDate.setText("");
			textRecipientValue.setText("");
			textSentBody.setText("");

			buttonDeleteSent.setVisibility( View.INVISIBLE);
			buttonEditSent.setVisibility( View.INVISIBLE);
			labelSentCounter.setText("0/0");
		}
		
		messageQuery.release();
		
		// Same paging rule as a(): Previous above the first row, Next only before the last.
		if (receivedIndex > 1)
		{
			buttonPrevSent.setVisibility( View.VISIBLE);
		}
		else
		{
			buttonPrevSent.setVisibility( View.INVISIBLE);
		}

		if (receivedIndex < recCount)
		{
			buttonNextSent.setVisibility( View.VISIBLE);
		}
		else
		{
			buttonNextSent.setVisibility( View.INVISIBLE);
		}
	}

	final void c()
	{
		// Same pattern as b(), but for draftLayout, reading MessageHistoryTable at draftIndex;
		// this tab toggles only a delete button.
		int recCount;
		RemoteDestination destinationQuery = new RemoteDestination();
		MessageHistoryTable messageQuery = new MessageHistoryTable();

		messageQuery.openAll();
		recCount = messageQuery.cursor.getCount();
		
		if (recCount > 0)
		{
			if (draftIndex > recCount)
			{
				draftIndex = recCount;
			}
			
			// For example, draftIndex 1 with a single row moves to index 0, the counter reads 1/1,
			// and both paging buttons are hidden.
			messageQuery.cursor.moveToPosition(draftIndex - 1);

			textDraftDate.setText(messageQuery.dateTime.getCursorDisplayDateTime());
			
			if (destinationQuery.findByKeys(messageQuery.remDesId.getCursorText()))
				textDraftRecipient.setText(destinationQuery.descriptionField.getString());
			
			textDraftBody.setText(messageQuery.message.getCursorText());
			
			labelDraftCounter.setText(draftIndex + "/" + recCount);
			
			buttonDeleteDraft.setVisibility( View.VISIBLE);
		}
		else
		{
			textDraftDate.setText("");
			textDraftRecipient.setText("");
			textDraftBody.setText("");
			
			buttonDeleteDraft.setVisibility( View.INVISIBLE);
			labelDraftCounter.setText("0/0");
		}
		
		messageQuery.release();
		
		if (draftIndex > 1)
		{
			buttonPrevDraft.setVisibility( View.VISIBLE);
		}
		else
		{
			buttonPrevDraft.setVisibility( View.INVISIBLE);
		}

		if (draftIndex < recCount)
		{
			buttonNextDraft.setVisibility( View.VISIBLE);
		}
		else
		{
			buttonNextDraft.setVisibility( View.INVISIBLE);
		}
		
	}

	////////////////////////////////////////////////////////////////////////////

	@Override public void onBackPressed()
	{
		// The compose panel is placed at the top and covers the radio strip, so closing it
		// restores both the radio strip and sentLayout; any other Back press closes the activity.
		if (FormatUtils.isViewShowing( composeLayout))
		{
			composeLayout.setVisibility( View.INVISIBLE);
			
			radioLayout.setVisibility( View.VISIBLE);
			sentLayout.setVisibility( View.VISIBLE);
		}
		else
		{
			finish();
		}
	}
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before content is set, which setContentView does at
		// the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Finds the 1-based position of the first received message whose read flag is not "S".
		// position counts every row visited, including the one that stops the loop. Flags S, S, N
		// give 3. If all four rows are S, the loop runs past the end and leaves 4, the last
		// message. An empty table leaves 0.
		ReceivedMessageTable receivedQuery = new ReceivedMessageTable();
		receivedQuery.openAllAndMove();
		
		int position = 0;
		
		while (receivedQuery.hasCurrentRow)
		{
			position++;
			
			if (!receivedQuery.read.getCursorText().equals("S"))
				break;
			
			receivedQuery.moveNext();
		}
		
		// The cursor is released before the views are built; a() reopens the table later.
		receivedQuery.release();
		
		receivedPosition = position;
		
		// An empty inbox leaves 0, which is raised to 1 so a() always starts from a valid 1-based
		// value.
		if (receivedPosition == 0)
			receivedPosition = 1;
		
		rootLayout = new AbsoluteLayout( this);
		// The root is 320 by 460; a 50-high radio strip sits at the top and the tab layouts start
		// 50 below it.
		rootLayout.setLayoutParams( LayoutScale.newLayoutParams( 320, 460, 0, 0));

		// context is set only here, so views built earlier in this method would have no context to
		// use.
		context = this;

		radioLayout = new AbsoluteLayout( this);
		rootLayout.addView( radioLayout, LayoutScale.newLayoutParams( 320, 50, 0, 0));

		radioGroup = new RadioGroup( context);
		radioGroup.setOrientation( RadioGroup.HORIZONTAL);
		radioLayout.addView( radioGroup, LayoutScale.newLayoutParams( 320, 50, 0, 0));
		
		radioInbox = new DRadioButton( context);
		radioInbox.setText( "Entrada");
		radioInbox.setOnClickListener( radioClickListener);
		// Three buttons 107 wide sit side by side at offsets 0, 107 and 214 across the 320-wide
		// strip.
		radioGroup.addView( radioInbox, LayoutScale.newLayoutParams( 107, 45, 0, 0));

		radioOutbox = new DRadioButton( context);
		radioOutbox.setText( "Saida");
		radioOutbox.setOnClickListener( radioClickListener);
		radioGroup.addView( radioOutbox, LayoutScale.newLayoutParams( 107, 45, 107, 0));
		
		radioSent = new DRadioButton( context);
		radioSent.setText( "Enviadas");
		radioSent.setOnClickListener( radioClickListener);
		radioGroup.addView( radioSent, LayoutScale.newLayoutParams( 107, 45, 214, 0));
		
		// Inbox is checked at start, matching the visibility set below, where only receivedLayout
		// is left visible.
		radioInbox.setChecked( true);
		
		///////////////////////////////////////////////////////////////////////
		// Received Layout
		///////////////////////////////////////////////////////////////////////

		receivedLayout = new AbsoluteLayout( this);
		// receivedLayout, sentLayout and draftLayout share this spot below the strip; only their
		// visibility decides which one shows.
		rootLayout.addView( receivedLayout, LayoutScale.newLayoutParams( 320, 410, 0, 50));

		labelReceivedDate = new DLabel( context);
		labelReceivedDate.setText( "Data");
		labelReceivedDate.setTextSize( 18);
		labelReceivedDate.setGravity( Gravity.RIGHT);
		receivedLayout.addView( labelReceivedDate, LayoutScale.newLayoutParams( 107, 25, 0, 0));
		
		textReceivedDate = new DLabel( context);
		textReceivedDate.setBackgroundColor( Color.WHITE);
		textReceivedDate.setTextColor( Color.BLACK);
		textReceivedDate.setTextSize( 18);
		textReceivedDate.setPadding( 5, 0, 0, 0);
		receivedLayout.addView( textReceivedDate, LayoutScale.newLayoutParams( 214, 30, 107, 0));
		
		labelSender = new DLabel( context);
		labelSender.setText( "Remetente");
		labelSender.setTextSize( 18);
		labelSender.setGravity( Gravity.RIGHT);
		receivedLayout.addView( labelSender, LayoutScale.newLayoutParams( 107, 25, 0, 35));
		
		textSender = new DLabel( context);
		textSender.setBackgroundColor( Color.WHITE);
		textSender.setTextColor( Color.BLACK);
		textSender.setPadding( 5, 0, 0, 0);
		textSender.setTextSize( 18);
		receivedLayout.addView( textSender, LayoutScale.newLayoutParams( 214, 30, 107, 35));
		
		textReceivedBody = new DTextBox( context);
		textReceivedBody.setBloqueado( true);
		textReceivedBody.setGravity( Gravity.TOP);
		receivedLayout.addView( textReceivedBody, LayoutScale.newLayoutParams( 320, 250, 0, 70));

		buttonPrevReceived = new Button( context);
		buttonPrevReceived.setText( "<- Ant");
		buttonPrevReceived.setTextSize( 18);
		buttonPrevReceived.setOnClickListener( prevReceivedListener);
		receivedLayout.addView( buttonPrevReceived, LayoutScale.newLayoutParams( 117, 45, 0, 320));

		labelReceivedCounter = new DLabel( context);
		// Left empty here; a() fills the counter at the end of onCreate.
		labelReceivedCounter.setText( "");
		labelReceivedCounter.setGravity( Gravity.CENTER);
		labelReceivedCounter.setTextSize( 18);
		receivedLayout.addView( labelReceivedCounter, LayoutScale.newLayoutParams( 87, 25, 117, 320));
		
		buttonNextReceived = new Button( context);
		buttonNextReceived.setText( "Prox ->");
		buttonNextReceived.setTextSize( 18);
		buttonNextReceived.setOnClickListener( nextReceivedListener);
		receivedLayout.addView( buttonNextReceived, LayoutScale.newLayoutParams( 117, 45, 204, 320));

		buttonDeleteReceived = new Button( context);
		buttonDeleteReceived.setText( "Apagar");
		buttonDeleteReceived.setTextSize( 18);
		buttonDeleteReceived.setOnClickListener( deleteReceivedListener);
		receivedLayout.addView( buttonDeleteReceived, LayoutScale.newLayoutParams( 117, 45, 0, 365));

		buttonReplyReceived = new Button( context);
		buttonReplyReceived.setText( "Responder");
		buttonReplyReceived.setTextSize( 18);
		buttonReplyReceived.setOnClickListener( replyReceivedListener);
		receivedLayout.addView( buttonReplyReceived, LayoutScale.newLayoutParams( 117, 45, 204, 365));

		///////////////////////////////////////////////////////////////////////
		// Sent Layout
		///////////////////////////////////////////////////////////////////////

		sentLayout = new AbsoluteLayout( this);
		rootLayout.addView( sentLayout, LayoutScale.newLayoutParams( 320, 410, 0, 50));
		// Hidden until its tab is selected.
		sentLayout.setVisibility( View.INVISIBLE);

		labelSentDate = new DLabel( context);
		labelSentDate.setText( "Data");
		labelSentDate.setTextSize( 18);
		labelSentDate.setGravity( Gravity.RIGHT);
		sentLayout.addView( labelSentDate, LayoutScale.newLayoutParams( 107, 25, 0, 0));
		
		textSentDate = new DLabel( context);
		textSentDate.setBackgroundColor( Color.WHITE);
		textSentDate.setTextColor( Color.BLACK);
		textSentDate.setPadding( 5, 0, 0, 0);
		textSentDate.setTextSize( 18);
		sentLayout.addView( textSentDate, LayoutScale.newLayoutParams( 214, 30, 107, 0));
		
		labelRecipientTitle = new DLabel( context);
		labelRecipientTitle.setText( "Destinat\u00e1rio");
		labelRecipientTitle.setTextSize( 18);
		labelRecipientTitle.setGravity( Gravity.RIGHT);
		sentLayout.addView( labelRecipientTitle, LayoutScale.newLayoutParams( 107, 25, 0, 35));

		textRecipientValue = new DLabel( context);
		textRecipientValue.setBackgroundColor( Color.WHITE);
		textRecipientValue.setTextColor( Color.BLACK);
		textRecipientValue.setPadding( 5, 0, 0, 0);
		textRecipientValue.setTextSize( 18);
		sentLayout.addView( textRecipientValue, LayoutScale.newLayoutParams( 214, 30, 107, 35));
		
		textSentBody = new DTextBox( context);
		textSentBody.setBloqueado( true);
		textSentBody.setGravity( Gravity.TOP);
		sentLayout.addView( textSentBody, LayoutScale.newLayoutParams( 320, 250, 0, 70));

		buttonPrevSent = new Button( context);
		buttonPrevSent.setText( "<- Ant");
		buttonPrevSent.setTextSize( 18);
		buttonPrevSent.setOnClickListener( prevSentListener);
		sentLayout.addView( buttonPrevSent, LayoutScale.newLayoutParams( 117, 45, 0, 320));

		labelSentCounter = new DLabel( context);
		// This placeholder is replaced by b() before the screen is shown.
		labelSentCounter.setText( "Data");
		labelSentCounter.setTextSize( 18);
		labelSentCounter.setGravity( Gravity.CENTER);
		sentLayout.addView( labelSentCounter, LayoutScale.newLayoutParams( 87, 25, 117, 320));
		
		buttonNextSent = new Button( context);
		buttonNextSent.setText( "Prox ->");
		buttonNextSent.setTextSize( 18);
		buttonNextSent.setOnClickListener( nextSentListener);
		sentLayout.addView( buttonNextSent, LayoutScale.newLayoutParams( 117, 45, 204, 320));

		buttonDeleteSent = new Button( context);
		buttonDeleteSent.setText( "Apagar");
		buttonDeleteSent.setTextSize( 18);
		buttonDeleteSent.setOnClickListener( deleteSentListener);
		sentLayout.addView( buttonDeleteSent, LayoutScale.newLayoutParams( 107, 45, 0, 365));

		buttonNewSent = new Button( context);
		buttonNewSent.setText( "Nova");
		buttonNewSent.setTextSize( 18);
		buttonNewSent.setOnClickListener( newSentListener);
		sentLayout.addView( buttonNewSent, LayoutScale.newLayoutParams( 107, 45, 107, 365));
		
		buttonEditSent = new Button( context);
		buttonEditSent.setText( "Editar");
		buttonEditSent.setTextSize( 18);
		buttonEditSent.setOnClickListener( editSentListener);
		sentLayout.addView( buttonEditSent, LayoutScale.newLayoutParams( 107, 45, 214, 365));
		
		///////////////////////////////////////////////////////////////////////
		// Compose Layout
		///////////////////////////////////////////////////////////////////////

		composeLayout = new AbsoluteLayout( this);
		// Placed at offset 0 rather than 50, so when shown it also covers the radio strip.
		rootLayout.addView( composeLayout, LayoutScale.newLayoutParams( 320, 460, 0, 0));
		composeLayout.setVisibility( View.INVISIBLE);

		labelRecipientCombo = new DLabel( context);
		labelRecipientCombo.setText( "Dest");
		labelRecipientCombo.setTextSize( 18);
		labelRecipientCombo.setGravity( Gravity.RIGHT);
		composeLayout.addView( labelRecipientCombo, LayoutScale.newLayoutParams( 107, 25, 0, 0));

		comboRecipient = new DComboBox( context);
		composeLayout.addView( comboRecipient, LayoutScale.newLayoutParams( 214, 42, 107, 0));
		
		RemoteDestination destination = new RemoteDestination();
		// The recipient choices come from RemoteDestination through buildSpinner and are loaded
		// here, when the panel is built.
		comboRecipient.setAdapter( destination.buildSpinner(context));
		
		labelMessage = new DLabel( context);
		labelMessage.setText( "Mensagem");
		labelMessage.setTextSize( 18);
		composeLayout.addView( labelMessage, LayoutScale.newLayoutParams( 107, 25, 0, 45));

		textMessage = new DTextBox( context);
		textMessage.setGravity( Gravity.TOP);
		composeLayout.addView( textMessage, LayoutScale.newLayoutParams( 320, 160, 0, 70));

		checkSaveSent = new DCheckBox( context);
		checkSaveSent.setText( "Salvar nas Enviadas");
		composeLayout.addView( checkSaveSent, LayoutScale.newLayoutParams( 214, 35, 0, 240));

		buttonBackCompose = new Button( context);
		buttonBackCompose.setText( "Voltar");
		buttonBackCompose.setTextSize( 18);
		buttonBackCompose.setOnClickListener( backComposeListener);
		composeLayout.addView( buttonBackCompose, LayoutScale.newLayoutParams( 160, 45, 0, 410));

		buttonSaveCompose = new Button( context);
		buttonSaveCompose.setText( "Gravar");
		buttonSaveCompose.setTextSize( 18);
		buttonSaveCompose.setOnClickListener( saveComposeListener);
		composeLayout.addView( buttonSaveCompose, LayoutScale.newLayoutParams( 160, 45, 160, 410));
		
		///////////////////////////////////////////////////////////////////////
		// Draft Layout
		///////////////////////////////////////////////////////////////////////

		draftLayout = new AbsoluteLayout( this);
		rootLayout.addView( draftLayout, LayoutScale.newLayoutParams( 320, 460, 0, 50));
		// Hidden until its tab is selected.
		draftLayout.setVisibility( View.INVISIBLE);

		labelDraftDate = new DLabel( context);
		labelDraftDate.setText( "Data");
		labelDraftDate.setTextSize( 18);
		labelDraftDate.setGravity( Gravity.RIGHT);
		draftLayout.addView( labelDraftDate, LayoutScale.newLayoutParams( 107, 25, 0, 0));
		
		textDraftDate = new DLabel( context);
		textDraftDate.setBackgroundColor( Color.WHITE);
		textDraftDate.setTextColor( Color.BLACK);
		textDraftDate.setPadding( 5, 0, 0, 0);
		textDraftDate.setTextSize( 18);
		draftLayout.addView( textDraftDate, LayoutScale.newLayoutParams( 214, 30, 107, 0));
		
		labelDraftRecipient = new DLabel( context);
		labelDraftRecipient.setText( "Destinat\u00e1rio");
		labelDraftRecipient.setTextSize( 18);
		labelDraftRecipient.setGravity( Gravity.RIGHT);
		draftLayout.addView( labelDraftRecipient, LayoutScale.newLayoutParams( 107, 25, 0, 35));

		textDraftRecipient = new DLabel( context);
		textDraftRecipient.setBackgroundColor( Color.WHITE);
		textDraftRecipient.setTextColor( Color.BLACK);
		textDraftRecipient.setPadding( 5, 0, 0, 0);
		textDraftRecipient.setTextSize( 18);
		draftLayout.addView( textDraftRecipient, LayoutScale.newLayoutParams( 214, 30, 107, 35));
		
		textDraftBody = new DTextBox( context);
		textDraftBody.setBloqueado( true);
		textDraftBody.setGravity( Gravity.TOP);
		draftLayout.addView( textDraftBody, LayoutScale.newLayoutParams( 320, 250, 0, 70));

		buttonPrevDraft = new Button( context);
		buttonPrevDraft.setText( "<- Ant");
		buttonPrevDraft.setTextSize( 18);
		buttonPrevDraft.setOnClickListener( prevDraftListener);
		draftLayout.addView( buttonPrevDraft, LayoutScale.newLayoutParams( 117, 45, 0, 320));

		labelDraftCounter = new DLabel( context);
		// This placeholder is replaced by c() before the screen is shown.
		labelDraftCounter.setText( "Data");
		labelDraftCounter.setTextSize( 18);
		labelDraftCounter.setGravity( Gravity.CENTER);
		draftLayout.addView( labelDraftCounter, LayoutScale.newLayoutParams( 87, 25, 117, 320));
		
		buttonNextDraft = new Button( context);
		buttonNextDraft.setText( "Prox ->");
		buttonNextDraft.setTextSize( 18);
		buttonNextDraft.setOnClickListener( nextDraftListener);
		draftLayout.addView( buttonNextDraft, LayoutScale.newLayoutParams( 117, 45, 204, 320));

		buttonDeleteDraft = new Button( context);
		buttonDeleteDraft.setText( "Apagar");
		buttonDeleteDraft.setTextSize( 18);
		buttonDeleteDraft.setOnClickListener( deleteDraftListener);
		draftLayout.addView( buttonDeleteDraft, LayoutScale.newLayoutParams( 107, 45, 0, 365));

		///////////////////////////////////////////////////////////////////////
		
		a();
		// Together with a() just above, these refreshes run only after every view exists, because
		// each one writes into its own tab's views; all three tabs are filled now even though only
		// the inbox is visible.
		b();
		c();
		
		// The content view is set only after the whole tree is built and filled.
		setContentView(rootLayout);
	}
	
	@Override public boolean onKeyDown( int keyCode, KeyEvent event)
    {
        boolean result;
        // Build.VERSION.SDK is a string, so it is parsed to an integer before the API level is
        // compared.
        int sdk = Integer.parseInt( Build.VERSION.SDK);

        // A repeat count of 0 limits this to the first key-down of a press. Returning true
        // consumes the key, so the default handling does not also act on it.
        if (sdk < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // Take care of calling onBackPressed for pre Eclair platforms
            //
            onBackPressed();

            result = true;
        }
        else
        {
            result = super.onKeyDown( keyCode, event);
        }

        return result;
    }
}
