/*
 * Builds fixed-layout printer command byte sequences for BluetoothPrinter. The static buildCommand
 * fills a fresh 20-byte zeroed buffer for a numeric command code and writes how many leading bytes
 * are meaningful into outParam[0]. The caller then passes the buffer and that count to the
 * connector's write, so unused trailing zeros are never counted.
 */
package printer;

final class CommandBuilder {
    final BluetoothPrinter printer;

    public CommandBuilder(BluetoothPrinter printer) {
        this.printer = printer;
    }

    /**
     * outParam must have at least one element, since every branch writes outParam[0]; the byte
     * count there, not the buffer length, tells how much to send.
     */
    public static byte[] buildCommand(int command, int param, byte[] outParam) {
        byte[] buf = new byte[20];
        
        switch (command) {
            case 0: // Reset
                buf[0] = 27;
                buf[1] = 64;
                outParam[0] = 2;
                break;
            case 1: // Feed paper
                buf[0] = 27;
                buf[1] = 74;
                // The cast keeps only the low 8 bits, so a param of 300 sends 44.
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 2: // Set left margin
                buf[0] = 29;
                buf[1] = 76;
                // The 16-bit value goes low byte first: param 300 gives buf[2]=44 and buf[3]=1.
                buf[2] = (byte) (param % 256);
                buf[3] = (byte) (param / 256);
                outParam[0] = 4;
                break;
            case 3: // Set print area width
                buf[0] = 29;
                buf[1] = 87;
                // Same low-byte-first split as the left margin, so a width of 512 gives buf[2]=0
                // and buf[3]=2.
                buf[2] = (byte) (param % 256);
                buf[3] = (byte) (param / 256);
                outParam[0] = 4;
                break;
            case 4: // Set reverse printing mode
                buf[0] = 29;
                buf[1] = 66;
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 5: // Set line spacing 
                buf[0] = 27;
                buf[1] = 51;
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 6: // Select justification 
                buf[0] = 27;
                buf[1] = 97;
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 7: // Set double-strike mode
                buf[0] = 27;
                buf[1] = 71;
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 8: // Print barcode
                buf[0] = 29;
                buf[1] = 107;
                buf[2] = (byte) param;
                // This zero byte is counted in the length of 4, unlike the zero padding after it.
                buf[3] = 0;
                outParam[0] = 4;
                break;
            case 9: // Request paper sensor status
                buf[0] = 27;
                buf[1] = 118;
                // getPaperStatus reads one reply byte after this, mapping 0 to 0 and 1 to 3.
                outParam[0] = 2;
                break;
            case 10: // Set barcode-upc width
                buf[0] = 29;
                buf[1] = 119;
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 11: // Set barcode-upc height
                buf[0] = 29;
                buf[1] = 104;
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 12: // Set barcode-upc hri position
                buf[0] = 29;
                buf[1] = 72;
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            case 13: // Select print mode
                buf[0] = 27;
                buf[1] = 33;
                // param is used as a bit mask; setEmphasized passes 8, giving the bytes 27, 33, 8.
                buf[2] = (byte) param;
                outParam[0] = 3;
                break;
            default:
                // Unknown codes return an all-zero buffer with a count of 0.
                outParam[0] = 0;
                break;
        }
        return buf;
    }
}
