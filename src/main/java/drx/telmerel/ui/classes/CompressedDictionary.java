/*
 * Inflates a zlib-compressed byte table and walks it one record at a time, exposing the current
 * record as a key-to-value map. Set rawData and call load first: it reads the header record into
 * lowercase keys and leaves position on the first record separator. Each nextRecord then parses
 * the following record into table, which lookup reads. hasMore and the error checks read the same
 * position and buffers.
 */
package drx.telmerel.ui.classes;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// Dados compactados: registros separados pelo byte 30, campos pelo byte 31; o primeiro registro traz as chaves
public final class CompressedDictionary
{
	/**
	 * Lowercases the key to match the header keys; a missing key yields null, whose toString
	 * throws, so unknown and null keys both return an empty string.
	 */
	public final String lookup(String key)
	{
		String result = "";

		try
		{
			result = table.get(key.toLowerCase()).toString();
		}
		catch (Exception ex)
		{
			result = "";
		}

		return result;
	}

	public byte[] rawData;

	public HashMap<String,String> table = new HashMap<String,String>();

	private byte[] data;

	public int recordStart;

	public int position;

	public String[] keys;

	public final boolean load()
	{
		table.clear();

		if (rawData != null)
		{
			Inflater decompresser = new Inflater();

			decompresser.setInput(rawData);

			byte[] buffer = new byte[4096];

			int c;

			ByteArrayOutputStream bos = new ByteArrayOutputStream(rawData.length);

			// Stops on a format error, or when no output comes while more input or a dictionary is
			// needed, so a truncated stream ends the loop with whatever was already inflated.
			while (!decompresser.finished())
			{
				try
				{
					c = decompresser.inflate(buffer);
				}
				catch (DataFormatException ex)
				{
					ex.printStackTrace();

					break;
				}

				bos.write(buffer, 0, c);

				if (c == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
				{
					break;
				}
			}
			decompresser.end();

			data = bos.toByteArray();

			position = 0;

			recordStart = 0;

			while ((position < data.length) && (data[position] != ((char)30)))
			{				
				position++;
			}  				

			try
			{
				// Limit -1 keeps empty trailing field names, and every key starts mapped to an
				// empty string.
				keys = new String(data,recordStart,position-recordStart,"UTF-8").toLowerCase().split(new String(new byte[]{31}),-1);

				for (int i = 0; i <= keys.length-1; i++)
				{
					table.put(keys[i], "");
				}
			}
			catch (UnsupportedEncodingException ex)
			{
				ex.printStackTrace();
			}

			return true;
		}

		return false;
	}

	public final boolean release()
	{
		data = null;
		rawData = null;

		return true;
	}

	/**
	 * Example: data "a",31,"b",30,"1",31,"2" (7 bytes); load stops at 3, this call scans 4 to 7,
	 * maps a=1 and b=2, and returns true. The next call puts position at 8, past the end, and
	 * returns false. Keys with no field map to empty strings.
	 */
	public final boolean nextRecord()
	{
		position++;

		recordStart = position;

		while ((position < data.length) && (data[position] != ((char)30)))
		{				
			position++;
		}

		if (position <= data.length)
		{
			try
			{
				String[] values = new String(data,recordStart,position-recordStart,"UTF-8").split(new String(new byte[]{31}),-1);

				for (int i = 0; i <= keys.length-1; i++)
				{
					table.put(keys[i], i < values.length ? values[i] : "");
				}
			}
			catch (UnsupportedEncodingException ex)
			{
				ex.printStackTrace();
			}
		}

		return position > data.length ? false : true;			
	}

	public final boolean hasMore()
	{
		return position <= data.length ? true : false;			
	}

	// Resposta da postagem de um pedido: sem dados quando o servidor falhou
	public final boolean hasError()
	{
		return rawData == null;
	}

	// Resposta da postagem com controle de estoque: cada registro (id_pro, estoque) e um produto sem saldo; chamar logo apos load()
	public final boolean hasStockShortage()
	{
		return data != null && position < data.length;
	}

	//OUTROS NOMES DOS METODOS ACIMA
	public final String getString(String key) { return lookup(key); }
	public final boolean openAll() { return load(); }
	public final boolean parse() { return load(); }
	/**
	 * hasNext advances to and parses the next record; it does not just test.
	 */
	public final boolean hasNext() { return nextRecord(); }
	public final boolean close() { return release(); }
}
