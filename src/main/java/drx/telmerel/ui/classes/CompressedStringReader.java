package drx.telmerel.ui.classes;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates a block of bytes, then reads it as UTF-8 strings split by byte 30.
 */
public final class CompressedStringReader {
	public byte[] compressed; // Dados compactados
	private byte[] data; // Dados descompactados
	public int position; // Cursor
	public int start; // posicao inicial da string atual
	String text; 
	
	/**
	 * Returns false and leaves data and the cursor as they were when compressed is null or cannot be inflated.
	 */
	public final boolean inflate() {
		if (compressed != null) {
			// Descompactar dados:
		    Inflater decompressor = new Inflater();
		    decompressor.setInput (compressed);
		    
		    byte[] buf = new byte [4096];
		    
		    // Blocos descompactados:
		    ByteArrayOutputStream bos = new ByteArrayOutputStream (compressed.length);
		   
		    // Descompactar
		    while (!decompressor.finished()) {
		    	int cnt;
		    	
		    	try {
		    		cnt = decompressor.inflate (buf);
		    	} catch (DataFormatException e) {
		    		decompressor.end();
		    		return false;
		    	}
		    	
		    	if (cnt == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
		    		decompressor.end();
		    		return false;
		    	}
		    	
		    	bos.write (buf, 0, cnt);
		    }
		    
		    decompressor.end();
		    
		    // Blocos descompactados em buffer!
		    data = bos.toByteArray();
		    
		    // Rewinds the cursor so nextString starts at the first string.
		    position = 0;
		    start = 0;
		    
			return true;
		}
		
		return false;
	}
	
	// Le a proxima string terminada pelo separador 30 (RS)
	public final boolean nextString(){
		start = position;
		
		while (position < data.length) 
			if (data[position] != (byte)30)
				position++;
			else
				break;
		
		if (position <= data.length) { // String valida!
			try {
				text = new String(data, start, position - start, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		
		// Steps over the separator. Example: "a"+RS in 2 bytes returns true with position 2. The
		// next call sets text to "" and returns false.
		position++;
		// A last string with no trailing separator is still placed in text, but this returns
		// false.
		return position <= data.length;
	}
}
