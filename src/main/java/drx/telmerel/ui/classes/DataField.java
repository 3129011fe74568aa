/*
 * Holds one column of a DataTable: a pending text value, plus the column's index in the table's
 * current cursor. Each constructor registers the field through table.addField, which also puts key
 * fields into keyFields. Setters store text and mark the field modified; DataTable's insert and
 * update use that flag to pick which columns to write. Getters read either the stored value or the
 * cursor row at columnIndex, and the as* methods choose between the two. Most getters catch every
 * exception and return "", 0 or null; getCursorInt and isCursorValueEmpty do not catch.
 */
package drx.telmerel.ui.classes;

import java.text.SimpleDateFormat;
import java.util.Date;

//OBJETO TIPO CAMPO QUE REPRESENTA UM CAMPO DA TABELA
public final class DataField
{

    //OBJETOS DE CLASSE
    public String name;
    private FieldType fieldType;
    /**
     * Set by DataTable's open and find methods through cursor.getColumnIndex; that call gives -1
     * when the query has no such column, and onCursor rejects -1. It stays 0 until a table method
     * sets it.
     */
    int columnIndex;
    /**
     * Dates are kept as yyyy-MM-dd and date-times as yyyy-MM-dd HH:mm:ss, which the display
     * getters cut apart by fixed character positions. DataTable's clear step resets it to null.
     */
    public String value; //VALOR DO CAMPO
    /**
     * A true value makes addField add this field to keyFields. saveRecord builds its where clause
     * from such fields and always sends them in the update values.
     */
    boolean keyField; //CAMPO CHAVE PRIMARIA
    /**
     * Every setter sets this. insertRow writes only modified columns, and a true value makes
     * onCursor ignore the cursor row.
     */
    public boolean modified; //CAMPO ALTERADO
    public boolean enabled = true; //CAMPO HABILITADO
	 //REFERENCIA A TABELA DESSE CAMPO
    final DataTable owner;
	/**
	 * The table whose cursor the getCursor* methods read; the four-argument constructor makes it
	 * the same object as owner.
	 */
	private DataTable table;

    //CONSTRUTOR DE CAMPO CHAVE
    public DataField( DataTable owner, FieldType type, String name, DataTable table )
    {
        this.owner = owner;
        keyField = false;
        modified = false;
		//NOTA: LINKA O CAMPO COM A INSTANCIA DA TABELA <DATATABLE>
        this.table = table;
        this.fieldType = type;
        this.name = name;
        //CAMPO CHAVE PRIMARIA
        keyField = true;
        this.table.addField( this ); //PASSA O PROPRIO OBJETO PARA A LISTA DE CAMPOS DA TABELA
    }

    //CONSTRUTOR DE CAMPO NAO CHAVE
    public DataField( DataTable owner, FieldType type, String name, DataTable table, byte x )
    {
            this.owner = owner;

            // keyField stays false, so addField does not put this field into keyFields; the byte
            // argument is never read.
            keyField = false;
            modified = false;
            this.table = table; //OBJETO TIPO <TABLE> =>>> CLASSE <DATATABLE>
            this.fieldType = type;
            this.name = name;
            //MONTA ESTRUTURA DA TABELA
            this.table.addField(this);
    }

    //CONSTRUTOR COM O TIPO PRIMEIRO: CHAVE OU NAO PELO ULTIMO ARGUMENTO
    public DataField( FieldType type, String name, DataTable table, boolean key )
    {
        // Here owner and table are one instance, and the caller picks key or non-key with the last
        // argument.
        this.owner = table;
        this.table = table;
        this.fieldType = type;
        this.name = name;
        this.keyField = key;
        this.table.addField( this );
    }

    //TRATA VALOR NO PROPRIO CAMPO
    public final String getValue()
    {
        String out;
        out = "";
        try
        {
            // A null value, as left by DataTable's clear step, is returned as "".
            if ( this.value== null )
            {
                out = "";
            }
            else
            {
                out = this.value;
            }
        } catch ( Exception ex )
        {
        }

        return out;
    }

    //MANIPULA VALOR DE UM CAMPO DA TABELA
    public final void setNumber( double x )
    {
        // The text comes from FormatUtils.format, and getNumber reads it back through
        // FormatUtils.numberFormat.
        this.value = FormatUtils.format( x);
        this.modified = true;
    }

    //TRATA VALOR NULO
    public final void setText( CharSequence text )
    {
        // Even a null argument marks the field modified, and it is stored as "", so insertRow
        // writes an empty string instead of leaving the column out.
        this.modified = true;
        if ( text == null )
        {
            this.value = "";
        }
        else
        {
            this.value = text.toString();
        }
    }


    public final void setDateTime( Date date )
    {
        SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

        this.value = fmt.format( date );
        this.modified = true;
    }


    //TRATA VALOR INTERNO NO MEMBRO( CURSOR )
    public final String getCursorText()
    {
        String out;
        out = "";
        try
        {
            // A closed or missing cursor, or a bad index, throws here; the catch below then
            // returns "".
            if ( table.cursor.getString( columnIndex ) == null )
            {
                out = "";
            }
            else
            {
                out = table.cursor.getString( columnIndex );
            }
        } catch ( Exception ex )
        {
        }
        return out;
    }

    public final void setDate( Date date )
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        this.value = fmt.format( date );
        this.modified = true;
    }

    public final boolean isCursorValueEmpty()
    {
        String value;
        // This has no catch, so a null or closed cursor throws to the caller.
        value = this.table.cursor.getString( this.columnIndex );
        return value == null || value.equals("");
    }


    public final boolean isEmpty()
    {
        return this.value== null || this.value.equals("");
    }

    //CAMPO VALORES DOUBLE
    public final double getNumber()
    {
        double x;
        x = 0;
        try
        {
            if ( this.value != null )
            {
                // A null value gives 0, and text that numberFormat cannot parse also gives 0
                // through the catch.
                x = FormatUtils.numberFormat.parse( this.value ).doubleValue();
            }
        } catch ( Exception ex )
        {
        }
        return x;
    }

    public final double getCursorNumber()
    {
        double x;
        x = 0;
        try
        {
            if ( this.table.cursor.getString( columnIndex ) != null )
            {
                x = FormatUtils.numberFormat.parse( this.table.cursor.getString( columnIndex) ).doubleValue();
            }
        } catch ( Exception ex )
        {
        }
        return x;
    }

    public final int getCursorInt()
    {
        // This throws NumberFormatException when the cell is null or is not plain integer text,
        // unlike the number getters.
        return Integer.parseInt( this.table.cursor.getString( columnIndex ) );
    }

    public final Date getDateTime()
    {
        Date date;
        date = null;
        try
        {
            SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            // A null value or a value not in this pattern makes parse fail, so the method returns
            // null.
            date = fmt.parse( this.value );
        } catch ( Exception ex )
        {
        }
        return date;
    }

    //RETORNA DATA( CONVERTE E VALIDA DATA)
    public final Date getDate ()
    {
        Date date = null;
        try
        {
            SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd" );
            date = fmt.parse( this.value );
        } catch ( Exception ex )
        {
        }
        return date;
    }

    public final String getDisplayDate()
    {
        String out;
        out = "";
        try
        {
            // This reorders yyyy-MM-dd into dd/MM/yyyy by position: characters 8-9, then 5-6, then
            // 0-3. A value shorter than 10 characters throws, and the result is "".
            out = this.value.substring( 8, 10 ) + "/" + this.value.substring( 5, 7 ) + "/" +
                    this.value.substring( 0, 4 );
        } catch ( Exception ex )
        {
        }

        return out;
    }

    //FORMATA DATA E HORA PARA EXIBICAO
    public final String getDisplayDateTime()
    {
        String out;
        out = "";
        try
        {
            // This needs at least 19 characters and adds the HH:mm:ss at positions 11-18 after a
            // space. A date-only value throws here and gives "".
            out = this.value.substring( 8, 10 ) + "/" + this.value.substring( 5, 7 ) + "/" +
                    this.value.substring( 0, 4 ) + " " + this.value.substring( 11, 19 );
        } catch ( Exception ex )
        {
        }

        return out;
    }

    public final Date getCursorDateTime()
    {
        Date date;
        date = null;
        try
        {
            SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            date = fmt.parse( this.table.cursor.getString( columnIndex ) );
        } catch ( Exception ex )
        {
        }
        return date;
    }

    //TIPO CURSOR <QUERY>
    public final String getCursorDisplayDate()
    {
        String out;
        String origin;
        out = "";
        try
        {
            origin = this.table.cursor.getString( columnIndex );
            out = origin.substring( 8, 10 ) + "/" + origin.substring( 5, 7 ) + "/" +
                    origin.substring( 0, 4 );
        }
        catch ( Exception ex )
        {

        }
        return out;
    }

    public final String getCursorDisplayDateTime()
    {
        String out;
        String origin;
        out = "";
        try
        {
            origin = table.cursor.getString( columnIndex );
            out = origin.substring( 8, 10 ) + "/" + origin.substring( 5, 7 ) + "/" +
                    origin.substring( 0, 4 ) + " " + origin.substring( 11, 19 );
        }
        catch ( Exception ex )
        {
        }
        return out;
    }

    //LINHA ATUAL: A DO CURSOR ABERTO QUANDO O CAMPO NAO FOI ALTERADO, SENAO O VALOR CARREGADO
    private boolean onCursor()
    {
        // The cursor is used only for an unmodified field on an open cursor with a current row and
        // a real column. This makes unsaved edits win over the row, and after moveNext runs past
        // the end it falls back to the stored value.
        return !modified && table.cursor != null && !table.cursor.isClosed() && table.hasCurrentRow && columnIndex >= 0;
    }

    private Date getCursorDate()
    {
        Date date = null;
        try
        {
            SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd" );
            date = fmt.parse( this.table.cursor.getString( columnIndex ) );
        } catch ( Exception ex )
        {
        }
        return date;
    }

    /**
     * The as* methods share this dispatch: they read the cursor row when onCursor holds, and the
     * stored value otherwise.
     */
    public final String asString() { return onCursor() ? getCursorText() : getValue(); }
    public final double asDouble() { return onCursor() ? getCursorNumber() : getNumber(); }
    public final String asDisplayDate() { return onCursor() ? getCursorDisplayDate() : getDisplayDate(); }
    public final String getDisplay() { return onCursor() ? getCursorDisplayDateTime() : getDisplayDateTime(); }

    //OUTROS NOMES DOS METODOS ACIMA
    public final String getString() { return asString(); }
    public final String getText() { return asString(); }
    public final String asText() { return asString(); }
    public final String get() { return asString(); }
    public final String getTextValue() { return asString(); }
    public final String getTextString() { return asString(); }
    public final double getDouble() { return asDouble(); }
    public final double getDoubleValue() { return asDouble(); }
    public final double asQuantity() { return asDouble(); }
    public final double getDecimal() { return asDouble(); }
    public final double getAmount() { return asDouble(); }
    public final double value() { return asDouble(); }
    /**
     * The cast truncates toward zero: 3.9 gives 3, and -3.9 gives -3.
     */
    public final int asInt() { return (int) asDouble(); }
    public final int getIntValue() { return (int) asDouble(); }
    public final Date asDate() { return onCursor() ? getCursorDate() : getDate(); }
    public final String getDateText() { return asDisplayDate(); }
    public final String getDateString() { return asDisplayDate(); }
    public final String getShortDate() { return asDisplayDate(); }
    public final String getDisplayText() { return asDisplayDate(); }
    public final String toDisplayString() { return asDisplayDate(); }
    public final String asFormattedDate() { return asDisplayDate(); }
    public final String format() { return asDisplayDate(); }
    public final String getDisplayString() { return getDisplay(); }
    public final String getFormattedText() { return getDisplay(); }
    public final void setValue( CharSequence text ) { setText( text ); }
    public final void set( String text ) { setText( text ); }
    public final void setString( String text ) { setText( text ); }
    /**
     * Java picks set(String) or set(double) from the argument's static type.
     */
    public final void set( double x ) { setNumber( x ); }
    public final void setDouble( double x ) { setNumber( x ); }
}
