package drx.telmerel.ui.classes;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

//ESSA CLASSE REPRESENTA UMA TABELA DE BANCO DE DADOS. ELA E RESPONSAVEL POR
//DEZENAS DE METODOS PARA NOSSAS OPERACOES COM O MANIPULADOR DE DADOS.
public class DataTable //SEUS MEMBROS SAO MAIS ABERTOS PARA OUTROS
{
    /**
     * Every query and statement uses this name, so it must be set before any open, find, insert or
     * delete call.
     */
    public String tableName;
    public Cursor cursor;
    //DADOS OBJETO DA CLASSE ->> CONTAINER( DICIONARIO DE DADOS ) + ARRAY DINAMICO
    public CompressedDictionary criteria;
    public ArrayList fields; //ARMAZENA RELACAO DE COLUNAS(CAMPOS DA TABELA)
    public ArrayList keyFields; //CHAVE PRIMARIA DA TABELA
    /**
     * This is overwritten by every move and every exists check, not only by the open calls.
     */
    public boolean hasCurrentRow;

    public DataTable()
    {
        criteria = new CompressedDictionary();
        fields = new ArrayList();
        keyFields = new ArrayList();
    }

    //DUPLICA AS ASPAS SIMPLES PARA USO SEGURO EM LITERAL SQL
    private static String quote( String text )
    {
        // Doubles single quotes so the text stays inside one SQL literal; O'Neil becomes O''Neil.
        // A null becomes the text "null".
        return String.valueOf( text ).replace( "'", "''" );
    }

    //METODO PARA LIMPEZA DE TODOS OS CAMPOS
    private void clearFieldValues()
    {
        int i;
        DataField field;
        //PARA TODOS OS CAMPOS DA TABELA ENTAO LIMPA
        for ( i = 0; i < fields.size(); i++ )
        {
			field = (DataField) fields.get( i );
			field.value = null;
			field.modified = false;
        }
    }


   //ADICIONA UM CAMPO A TABELA
    public final void addField( DataField field )
    {
        // The order of calls fixes the column order in insertRow and the key order used by the
        // key-join lookups.
        fields.add( field );
        if ( field.keyField ) //TRATA CAMPOS CHAVES
        {
            keyFields.add( field );
        }
    }

    //ABRE A CONSULTA COM ORDENACAO
    public final void openWhereOrdered( String where, String order )
    {
        cursor = DatabaseHelper.database.query( //FAZ UMA BUSCA CURSOR SQLITE COM ORDENACAO
                                              tableName, null, where, null, null, null,
                                              order);
        int i;
        DataField field;
        //ATUALIZA ESSES VALORES
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i ); //CAMPOS
            // Indexes are refreshed for each new cursor; getColumnIndex returns -1 for a name
            // missing from the result.
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
        // This moves to the first row but does not copy values into the fields; callers read them
        // through the getCursor methods.
        hasCurrentRow = cursor.moveToFirst();  //ATUALIZA CURSOR A PARTIR DO PRIMEIRO ELEMENTO
    }

    //ABRE A CONSULTA E ATUALIZA SOMENTE OS INDICES DOS CAMPOS
    public final void openWhere( String where )
    {
        //FAZ UMA BUSCA COM CURSOR PROPRIO DO SQLITE
        cursor = DatabaseHelper.database.query(
                                             tableName, null, where, null, null, null, null );
        //PERCORRE TODOS OS CAMPOS
        int i;
        // The cursor is left before its first row and hasCurrentRow keeps its old value, so the
        // caller must move it before reading.
        DataField field;
        //EM CADA CAMPO REFRESCA CAMPOS COM COLUMN INDEX
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name ); //ATUALIZA REFRESH AQUI
        }
    }

    //ABRE A CONSULTA ORDENADA E CARREGA OS VALORES DO PRIMEIRO REGISTRO
    public final void openWhereOrderedAndLoad( String where, String order )
    {
        cursor = DatabaseHelper.database.query(
                                             tableName, null, where, null, null, null, order );

        int i;
        DataField field;
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
        hasCurrentRow = cursor.moveToFirst();
        // This copies the first row into the fields, or clears them all when there is no row.
        loadFieldValues(); //ATUALIZA VALORES DOS CAMPOS
    }

    //ABRIR A TABELA COM DEFAULT: NENHUMA CONDICAO
    public final void openAll()
    {
        // Same as openWhere with no filter: no move, and hasCurrentRow is not updated.
        cursor = DatabaseHelper.database.query(
                                             tableName, null, null, null, null, null, null );
        //PERCORRE E AJUSTA SE NECESSARIO
        int i;
        DataField field;
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
    }

    //BUSCA CURSOR COM CONSULTA WHERE E EM CADA CAMPO REFRESCA
    public final void openWhereAndMove( String where )
    {
        cursor = DatabaseHelper.database.query( tableName, null, where, null, null, null, null );
        int i;
        DataField field;
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
        hasCurrentRow = cursor.moveToFirst();
    }

    //ABRE TODA A TABELA E POSICIONA NO PRIMEIRO REGISTRO
    public final void openAllAndMove()
    {
        cursor = DatabaseHelper.database.query(  tableName, null, null, null, null, null, null );
        //ATUALIZA TABELA + COLUMN INDEX
        int i;
        DataField field;
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
        hasCurrentRow = cursor.moveToFirst();
    }

    //CONSULTA E CARREGA OS VALORES, LIMPANDO SE NAO HOUVER REGISTRO
    public final void openWhereAndMoveLoad( String where )
    {
        cursor = DatabaseHelper.database.query( tableName, null, where, null, null, null, null );
        int i;
        DataField field;
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
        hasCurrentRow = cursor.moveToFirst();
        loadFieldValues();
    }

    //CONSULTA TODOS OS DADOS E CARREGA, LIMPANDO SE NAO HOUVER REGISTRO
    public final void openAllAndLoad()
    {
        cursor = DatabaseHelper.database.query( tableName, null, null, null, null, null, null );

        int i;
        DataField field;
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
        hasCurrentRow = cursor.moveToFirst();
        loadFieldValues();
    }

    //BUSCA NO CURSOR, ATUALIZA CAMPOS E FECHA O CURSOR
    public final boolean findFirst( String where )
    {
        cursor = DatabaseHelper.database.query( tableName, null, where, null, null, null, null );
        int i;
        DataField field;
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            field.columnIndex = cursor.getColumnIndex( field.name );
        }
        hasCurrentRow = cursor.moveToFirst();
        loadFieldValues();
        // The cursor is closed right away, so after this only the copied values are usable and the
        // getCursor methods cannot read it.
        cursor.close();
        return hasCurrentRow;
    }

    //ATUALIZA OS CAMPOS ALTERADOS E CHAVES NOS REGISTROS DA CONDICAO
    public final void updateWhere( String where )
    {
        ContentValues values;
        int i;
        DataField field;
        values = new ContentValues();

        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );

            // Key fields are always written as well as modified ones; unmodified non-key columns
            // are left untouched.
            if ( field.modified || field.keyField )
            {
                values.put( field.name, field.value );
            }
        }
        // A null where updates every row of the table.
        DatabaseHelper.database.update( tableName, values, where, null );
    }

    //CURSOR NEXT + ATUALIZA CAMPOS
    public final boolean moveNextAndLoad()
    {
        hasCurrentRow = cursor.moveToNext();
        // Moving past the last row clears all field values.
        loadFieldValues();
        return hasCurrentRow;
    }

    //AVANCA O CURSOR
    public final boolean moveNext()
    {
        hasCurrentRow = cursor.moveToNext();
        return hasCurrentRow;
    }

    //BUSCA PELA CONCATENACAO DOS CAMPOS CHAVE E CARREGA OS VALORES
    public final boolean findByKeys( String key )
    {
        int i;
        String checkString;
        DataField field;
        checkString = "";

        // Key columns are joined with the SQLite || operator in keyFields order, with no
        // separator. Keys "01" and "5" match the key "015".
        for ( i = 0; i < keyFields.size(); i++ )
        {
            field = (DataField) keyFields.get( i );
            if ( checkString.equals( "" ) )
            {
                checkString += field.name; //CONSOLIDA STRING COM O NOME DA CHAVE
            }
            else
            {
                checkString += " || " + field.name;
            }
        }
        cursor = DatabaseHelper.database.query(
                                             tableName, null, checkString + " = '" + quote( key ) +
                                             "'", null, null, null, null );

        hasCurrentRow = cursor.moveToFirst();
        if ( hasCurrentRow )
        {
            for ( i = 0; i < fields.size(); i++ )
            {
                field = (DataField) fields.get( i );
                // Indexes come from this new cursor. Null columns are loaded as "" here.
                field.columnIndex = cursor.getColumnIndex( field.name );
                field.value = cursor.getString( field.columnIndex );
                if ( field.value == null )
                {
                    field.value = "";
                }
            }
        }
        // Closed after loading; the values live only in the fields.
        cursor.close();
        return hasCurrentRow;
    }

    //APAGA PELA CONCATENACAO DOS CAMPOS CHAVE
    public final void deleteByKeys( String key )
    {
        int i;
        String checkString;
        DataField field;
        checkString = "";

        for ( i = 0; i < keyFields.size(); i++ )
        {
            field = (DataField) keyFields.get( i );
            if ( checkString.equals( "" ) )
            {
                checkString += field.name;
            }
            else
            {
                checkString += " || " + field.name;
            }
        }

        // Deletes every row whose joined key columns equal key, using the same joining rule as
        // findByKeys.
        DatabaseHelper.database.delete( tableName, checkString + " = '" + quote( key ) + "'", null );
    }

    //ATUALIZA VALORES CAMPOS SE DEFINIDO CURSOR
    public final boolean loadFieldValues()
    {
        int i;
        DataField field;
        if ( hasCurrentRow )
        {
            for ( i = 0; i < fields.size(); i++ )
            {
                field = (DataField) fields.get( i );
                // This relies on columnIndex having been set from this same cursor by an open or
                // find call.
                field.value = cursor.getString( field.columnIndex );
                if ( field.value == null )
                {
                    field.value = "";
                }
            }
            return true;
        }
        else
        {
            // With no current row, every value becomes null and every modified flag goes back to
            // false.
            clearFieldValues();
            return false;
        }
    }

    //INSERE UM REGISTRO COM OS CAMPOS ALTERADOS
    public final boolean insertRow()
    {
        StringBuilder sbColumns;
        StringBuilder sbValues;
        int i;
        DataField field;
        boolean firstField;

        sbColumns = new StringBuilder( "insert into " );
        sbColumns.append( tableName );
        sbValues = new StringBuilder();

        firstField = true; //CONSOLIDA CAMPOS
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            // Only modified fields are inserted, and every value is written as a quoted text
            // literal. With fields a and b modified, this gives "insert into T(a,b) values
            // ('1','x')".
            if ( field.modified )
            {
                if ( firstField )
                {
                    sbColumns.append( "(" ); //ABRE A LISTA DE CAMPOS E DE VALORES
                    sbValues.append( "(" );
                    firstField = false;
                }
                else
                {
                    sbColumns.append( "," ); //CAMPO N AQUI
                    sbValues.append( "," );
                }

				sbColumns.append( field.name ); //CONCATENA COLOCA AQUI

				//VERIFICA SE O VALOR CONTEM ASPAS SIMPLES
				if ( field.value.indexOf( 39 ) >= 0 )
                {
					//DUPLICA AS ASPAS
				    sbValues.append( "'" );
                    // Single quotes are doubled the same way as in quote().
                    sbValues.append( field.value.replace( "'", "''" ) );
                    sbValues.append( "'" );
				}
                else //NAO NECESSITA TRATAR, SEM ASPAS
                {
					sbValues.append( "'" );
                    sbValues.append( field.value );
                    sbValues.append( "'" );
				}
            }
        }

        sbColumns.append( ")" );
        sbValues.append( ")" );

        DatabaseHelper.database.execSQL(
                                        sbColumns.append( " values " ).append( sbValues ).toString() );

        // This always returns true; a failing statement makes execSQL throw instead.
        return true;
    }

    //APAGA OS REGISTROS DA CONDICAO
    public final boolean deleteWhere( String where )
    {
        DatabaseHelper.database.delete( tableName, where, null );
        return true;
    }

    //METODO PUBLICO DE SALVAR DADOS
    public final void saveRecord()
    {
        int i;
        String whereTxt;
        DataField field;
        ContentValues values;

        whereTxt = "";
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            if ( field.keyField )
            {
                if ( whereTxt.equals( "" ) )
                {
                    // The where clause is built from the key fields' current values, joined with
                    // and.
                    whereTxt += field.name + "= '" + quote( field.value ) + "'";
                }
                else
                {
                    whereTxt += " and " + field.name + "= '" + quote( field.value ) + "'";
                }
            }
        }

        values = new ContentValues(); //ELE DEFINE VALORES ASSOCIADOS
        for ( i = 0; i < fields.size(); i++ )
        {
            field = (DataField) fields.get( i );
            if ( field.modified || field.keyField )
            {
                values.put( field.name, field.value );
            }
        }
        // Modified flags are not reset here, so a later save writes the same fields again.
        DatabaseHelper.database.update( tableName, values, whereTxt, null );
    }

    //VERIFICA SE EXISTE REGISTRO PELA CONCATENACAO DOS CAMPOS CHAVE
    public final boolean existsByKeys( String key )
    {
        int i;
        String checkString;
        DataField field;
        Cursor tempCursor;


        checkString = "";
        for ( i = 0; i < keyFields.size(); i++ ) //PERCORRE OS CAMPOS CHAVE
        {
            field = (DataField) keyFields.get( i );//CAST
            if ( checkString.equals( "" ) )
            {
                checkString += field.name;
            }
            else
            {
                checkString += " || " + field.name;
            }
        }
        tempCursor = DatabaseHelper.database.query( //CURSOR TEMPORARIO
                                                  tableName, null,
                                                  checkString + " = '" + quote( key ) + "'", null, null, null, null );

        // This only counts matches; the table's main cursor is not touched, but hasCurrentRow is
        // still overwritten.
        hasCurrentRow = ( tempCursor.getCount() > 0 );
        tempCursor.close();
        return hasCurrentRow;
    }


    //ENCONTRAR CURSOR COM CONDICIONAL CAMPOS CHAVE
    public final boolean findByKeyFieldsAndLoad()
    {
        int i;
        String whereTxt;
        DataField field;

        whereTxt = "";
        for ( i = 0; i < keyFields.size(); i++ )
        {
            field = (DataField) keyFields.get( i );
            if ( whereTxt.equals( "" ) )
            {
                whereTxt += field.name + "= '" + quote( field.value ) + "'";
            }
            else
            {
                whereTxt += " and " + field.name + "= '" + quote( field.value ) + "'";
            }
        }

        cursor = DatabaseHelper.database.query(
                                             tableName, null, whereTxt, null, null, null, null );
        hasCurrentRow = cursor.moveToFirst();

        if ( hasCurrentRow )
        {
            for ( i = 0; i < fields.size(); i++ )
            {
                field = (DataField) fields.get( i );
                field.columnIndex = cursor.getColumnIndex( field.name );
                // Unlike findByKeys, null columns stay null. When nothing matches, the fields keep
                // their previous values.
                field.value = cursor.getString( field.columnIndex );
            }
        }
        cursor.close();
        return hasCurrentRow;
    }

    public final boolean existsWhere( String where )
    {
        Cursor tempCursor;
        tempCursor = DatabaseHelper.database.query(tableName, null, where, null, null, null,  (String) null);
        // This only counts matches and leaves the main cursor alone.
        hasCurrentRow = ( tempCursor.getCount() > 0 );
        tempCursor.close();
        return hasCurrentRow;
    }

    public final boolean deleteByKeyFields()
    {
        int i;
        String whereTxt;
        DataField field;

        whereTxt = "";
        for ( i = 0; i < keyFields.size(); i++ )
        {
            field = (DataField) keyFields.get( i );
            if ( whereTxt.equals( "" ) )
            {
                whereTxt += field.name + " = '" + quote( field.value ) + "'";
            }
            else
            {
                whereTxt += " and " + field.name + " = '" + quote( field.value ) + "'";
            }
        }
        // Deletes by the current values of the key fields, joined with and.
        DatabaseHelper.database.delete( tableName, whereTxt, null );
        return true;
    }

    public final boolean deleteAll()
    {
        // A null where deletes every row.
        DatabaseHelper.database.delete( tableName, null, null );
        return true;
    }

    public final boolean existsByKeyFields()
    {
        int i;
        String whereTxt;
        DataField field;
        Cursor tempCursor;

        whereTxt = "";

        for ( i = 0; i < keyFields.size(); i++ )
        {
            field = (DataField) keyFields.get( i );
            if ( whereTxt.equals( "" ) )
            {
                whereTxt += field.name + " = '" + quote( field.value ) + "'";
            }
            else
            {
                whereTxt += " and " + field.name + " = '" + quote( field.value ) + "'";
            }
        }

        tempCursor = DatabaseHelper.database.query( tableName, null, whereTxt, null, null, null,(String) null);

        hasCurrentRow = ( tempCursor.getCount() > 0 );
        tempCursor.close();
        return hasCurrentRow;
    }

    public final void closeCursor()
    {
        // An open call must have set the cursor first; release does the same thing.
        cursor.close();
    }

    public final void release()
    {
        cursor.close();
    }

    //OUTROS NOMES DOS METODOS ACIMA
    public boolean insert() { return insertRow(); }
    public void update() { saveRecord(); }
    public boolean delete() { return deleteByKeyFields(); }
    public boolean delete( String where ) { return deleteWhere( where ); }
    public void close() { closeCursor(); }
    public void Release() { closeCursor(); }
    public boolean find( String where ) { return findFirst( where ); }
    public boolean findWhere( String where ) { return findFirst( where ); }
    public boolean loadWhere( String where ) { return findFirst( where ); }
    public boolean selectWhere( String where ) { return findFirst( where ); }
    public void select( String where, String order ) { openWhereOrdered( where, order ); }
    public boolean next() { return moveNext(); }
    // Loads the row of the key fields as they stand (frm_Pedido sets the key, then asks)
    public boolean isLoaded() { return findByKeyFieldsAndLoad(); }
    public boolean load( String key ) { return findByKeys( key ); }
    public boolean loadRecord() { return findByKeyFieldsAndLoad(); }
}
