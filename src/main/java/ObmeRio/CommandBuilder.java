/*
 * Maps a small command index to a fixed printer command by filling the leading bytes of a new
 * 20-byte buffer. It reports how many of those bytes matter through the first slot of a
 * caller-supplied array. Printer calls it for the command bytes, then writes only that reported
 * count. Each case sets two lead bytes and at most two argument bytes, so the count is 0, 2, 3 or
 * 4.
 */
package ObmeRio;

public final class CommandBuilder
{
	/**
	 * outLen needs at least one slot. An index with no case leaves the buffer all zero and reports
	 * 0, so a caller that writes that count sends nothing.
	 */
	public static byte[] buildCommand(int cmdIndex, int arg1, int arg2, byte[] outLen)
	{
		byte[] cmdBuffer = new byte[20];
		int cmdLen = 0;
		switch (cmdIndex)
		{		
			case 0:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 64;
				cmdLen = 2;
				break;
			case 17:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 84;
				// Single-byte arguments keep only their low 8 bits, so 300 becomes 44.
				cmdBuffer[2] = (byte)arg1;
				cmdLen = 3;
				break;
			case 1:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 74;
				cmdBuffer[2] = (byte)arg1;

				cmdLen = 3;
				break;
			case 2:
				cmdBuffer[0] = 29;
				cmdBuffer[1] = 76;
				// Like Printer.setPrintArea, cases 2 and 3 put the low byte first, so 600 gives
				// 88 then 2.
				cmdBuffer[2] = (byte)(arg1%256);
				cmdBuffer[3] = (byte)(arg1/256);
				cmdLen = 4;
				break;

			case 3:
				cmdBuffer[0] = 29;
				cmdBuffer[1] = 87;
				cmdBuffer[2] = (byte)(arg1%256);
				cmdBuffer[3] = (byte)(arg1/256);
				cmdLen = 4;
				break;
			
			case 7:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 71;
				cmdBuffer[2] = (byte)arg1;
				cmdLen = 3;
				break;
			
			case 4:
				cmdBuffer[0] = 29;
				cmdBuffer[1] = 66;
				cmdBuffer[2] = (byte)arg1;
				
				cmdLen = 3;
				break;
				
			case 5:
				// An arg2 of 1 picks the two-byte form and ignores arg1; any other arg2 sends arg1
				// as a third byte.
				if(1==arg2){
					cmdBuffer[0] = 27;
					cmdBuffer[1] = 50;
					cmdLen = 2;
				}else{
					cmdBuffer[0] = 27;
					cmdBuffer[1] = 51;
					cmdBuffer[2] = (byte)arg1;
	
					cmdLen = 3;
				}
				break;
				
			case 6:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 97;
				cmdBuffer[2] = (byte)arg1;
				cmdLen = 3;
				break;

			case 13:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 33;
				cmdBuffer[2] = (byte)arg1;
				cmdLen = 3;
				break;

			case 14:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 87;
				cmdLen = 2;
				break;
				
			case 15:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 42;
				cmdLen = 2;
				break;
			case 16:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 76;
				cmdLen = 2;
				break;
			
			case 9:
				cmdBuffer[0] = 27;
				cmdBuffer[1] = 118;
				
				cmdLen = 2;
				break;

			case 10:
				cmdBuffer[0] = 29;
				cmdBuffer[1] = 119;
				cmdBuffer[2] = (byte)arg1;
				cmdLen = 3;
				break;

			case 11:
				cmdBuffer[0] = 29;
				cmdBuffer[1] = 104;
				cmdBuffer[2] = (byte)arg1;
				cmdLen = 3;
				break;

			case 12:
				cmdBuffer[0] = 29;
				cmdBuffer[1] = 72;
				cmdBuffer[2] = (byte)arg1;
				cmdLen = 3;
				break;

			case 8:
				// Case 8 is the only case that carries two arguments; printBarcode passes the
				// barcode type and the string's character count.
				cmdBuffer[0] = 29;
				cmdBuffer[1] = 107;
				cmdBuffer[2] = (byte)arg1;
				cmdBuffer[3] = (byte)arg2;
				cmdLen = 4;
				break;
		}
		outLen[0] = (byte) cmdLen;
		return cmdBuffer;
	}
}
