/*
 * Wraps the given bytes in an ESC ' command with control bytes escaped, sends it through the
 * printer's sendBytes and decodes the reply collected in the printer's buffer. Reading stops at a
 * 0x0A byte or when bytesRead reaches buffer.length - 1.
 */
package com.mirivo.protocol2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.mirivo.printer.encoding.AbstractEncoder;

final class TextCommandEncoder extends AbstractEncoder {

    final MenuItem2 printer;

    TextCommandEncoder(MenuItem2 printer) {
        this.printer = printer;
    }

    @Override
    protected final byte[] encode(byte[] iToTransmit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        out.write(0x1B); // ESC
        out.write(0x27); // "'"

        byte[] oToTransmit = iToTransmit;
        for (int i = 0; i < oToTransmit.length; i++) {
            int value = oToTransmit[i] & 0xff;

            // Bytes below 32 go out as DLE followed by the byte plus 0x20, so 0x0D becomes 0x10
            // 0x2D and no raw control byte appears in the payload.
            if (value < 32) {
                out.write(0x10); // DLE

                value += 0x20;

                out.write(value);
            } else {
                out.write(value);
            }
        }

        synchronized (printer) {
            printer.clear();
            printer.sendBytes(out.toByteArray());

            int bytesRead = 0;
            do {
                printer.receiveByte(++bytesRead);
            } while (bytesRead < printer.buffer.length - 1
                    && printer.buffer[bytesRead - 1] != 0xA);

            out.reset();

            // The last two bytes read are dropped, and each DLE pair is reversed, so 0x10 0x2D
            // decodes back to 0x0D.
            for (int i = 0; i < bytesRead - 2; i++) {
                int value = printer.buffer[i] & 0xFF;

                if (value == 0x10) {
                    value = (printer.buffer[++i] & 0xFF) - 0x20;
                }

                out.write(value);
            }
        }

        return out.toByteArray();
    }
}
