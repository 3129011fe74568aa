/*
 * Decodes three encrypted byte layouts into string arrays and builds one key packet, all through
 * static methods that share the key arrays below. Each decoder reads fixed offsets, decrypts
 * through CryptoUtil and splits the plaintext into fields. A digest or checksum that does not
 * match makes it throw a RuntimeException "Wrong key".
 */
package com.mirivo.examples.printersample;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.mirivo.examples.printersample.util.CryptoUtil;
import com.mirivo.examples.printersample.util.StringUtil;

public final class PacketCodec {

	/**
	 * The two tables are used together, only by decodeHeader, to decrypt its 256-byte key block.
	 */
	public static final byte[] primaryTable;
	public static final byte[] secondaryTable;
	/**
	 * Key for decodeRecord.
	 */
	public static final byte[] defaultKey;
	/**
	 * Input to deriveKey in decodePacket.
	 */
	public static final byte[] cipherKey;

	static {
		primaryTable = new byte[256];

		secondaryTable = new byte[256];

		defaultKey = new byte[32];

		cipherKey = new byte[16];

	}

	/**
	 * The input holds a 256-byte key block, then 16 bytes used only in the digest, then the
	 * encrypted header from offset 272, so shorter input throws NegativeArraySizeException.
	 */
	public static String[] decodeHeader( byte[] in ) throws NoSuchAlgorithmException {

		byte[] encryptedKey = new byte[256];
		System.arraycopy( in, 0, encryptedKey, 0, encryptedKey.length );
		encryptedKey = CryptoUtil.decryptKeyBlock( primaryTable, secondaryTable, encryptedKey );

		byte[] cryptoKey = new byte[16];
		// The block returned must be at least 223 bytes long for this slice.
		System.arraycopy( encryptedKey, 207, cryptoKey, 0, cryptoKey.length );

		byte[] dataPart = new byte[in.length - 256 - 16];
		System.arraycopy( in, 256 + 16, dataPart, 0, dataPart.length );

		byte[] headerData = CryptoUtil.decrypt( cryptoKey, dataPart );

		String[] ret = new String[] { "", "" };
		// The first four decrypted bytes are skipped, and each field ends at a zero byte.
		int i = 4;
		while( i < headerData.length ) {
			if( headerData[i] != 0 ) {
				ret[0] += (char)headerData[i];
			} else {
				break;
			}
			++i;
		}
		++i;
		while( i < headerData.length ) {
			if( headerData[i] != 0 ) {
				ret[1] += (char)headerData[i];
			} else {
				break;
			}
			++i;
		}
		++i;

		// dataLength runs through the second terminator. For "ab" and "c" it is 4+2+1+1+1=9, so
		// the stored digest is bytes 9..40.
		int dataLength = i;
		byte[] oldDigest = new byte[32];
		System.arraycopy( headerData, dataLength, oldDigest, 0, oldDigest.length );

		MessageDigest md = MessageDigest.getInstance( "SHA-256" );
		md.update( in, 256, 16 );
		md.update( headerData, 0, dataLength );

		if( !MessageDigest.isEqual( md.digest(), oldDigest ) ) {
			throw new RuntimeException( "Wrong key" );
		}

		return ret;
	}

	/**
	 * ret[0] and ret[1] come from fixed slices, while ret[2..4] stay null unless their marker
	 * appears. A repeated marker resets its field to "".
	 */
	public static String[] decodeRecord( byte[] in ) {

		byte[] data = CryptoUtil.decrypt( defaultKey, in );
		if( data == null ) {
			throw new RuntimeException( "Failed to decrypt" );
		}

		String[] ret = new String[5];
		ret[0] = StringUtil.fromBytes( data, 0, 4 );
		ret[1] = StringUtil.fromBytes( data, 4, 16 );

		// Marker bytes 0xF1..0xF3 start fields 2..4; other bytes are appended to the current field
		int fieldIndex = -1;
		// Bytes before the first marker are dropped because fieldIndex is still -1.
		int index = 20;
		while( index < data.length ) {
			if( data[index] != 0 ) {
				int type = data[index] & 0xFF;
				switch( type ) {
					case 0xF1:
						ret[2] = "";
						fieldIndex = 2;
						break;
					case 0xF2:
						ret[3] = "";
						fieldIndex = 3;
						break;
					case 0xF3:
						ret[4] = "";
						fieldIndex = 4;
						break;
					default:
						if( fieldIndex != -1 ) {
							ret[fieldIndex] += (char)type;
						}
						break;
				}
			} else {
				break;
			}
			++index;
		}
		// Zero terminator followed by a big-endian 16-bit checksum
		if( (index >= data.length - 2) || (data[index] != 0) || (CryptoUtil.checksum( data, index + 1 ) != (((data[index + 1] & 0xFF) << 8) | (data[index + 2] & 0xFF))) ) {
			throw new RuntimeException( "Wrong key" );
		}

		return ret;
	}

	/**
	 * Returns {type label, secret, crypto, header}, and an entry whose size byte is zero stays
	 * null. Byte 1 is never read.
	 */
	public static String[] decodePacket( byte[] data ) {

		int type = data[0] & 0xFF;
		int secretSize = data[2] & 0xFF;
		int cryptoSize = data[3] & 0xFF;
		int headerSize = data[4] & 0xFF;

		// With sizes 3, 5 and 4 the header sits at 13..16 and the encrypted block starts at 17.
		int dataPos = 5;
		if( secretSize > 0 ) {
			dataPos += secretSize;
		}
		if( cryptoSize > 0 ) {
			dataPos += cryptoSize;
		}

		String[] ret = new String[4];
		ret[0] = (type == 0) ? "PAYMENT" : "UNKNOWN";

		if( headerSize > 0 ) {
			ret[3] = new String( data, dataPos, headerSize );
			dataPos += headerSize;
		}

		if( secretSize + cryptoSize > 0 ) {
			int encryptedSize = secretSize + cryptoSize;

			// Block cipher 8 byte
			encryptedSize = ((encryptedSize + 7) & ~7);

			byte[] encrypted = new byte[encryptedSize];
			System.arraycopy( data, dataPos, encrypted, 0, encrypted.length );
			dataPos += encryptedSize;

			// This 20-byte check value is compared with the digest of the secret part.
			byte[] md5 = new byte[20];
			System.arraycopy( data, dataPos, md5, 0, md5.length );
			dataPos += md5.length;

			byte[] sha1 = new byte[20];
			System.arraycopy( data, dataPos, sha1, 0, sha1.length );
			dataPos += sha1.length;

			byte[] offset = new byte[10];
			System.arraycopy( data, dataPos, offset, 0, offset.length );

			byte[] secondaryKey = CryptoUtil.deriveKey( offset, cipherKey );
			// Bytes 5 and 13 are inverted, so the derived key must be at least 16 bytes.
			secondaryKey[5] = (byte)((~secondaryKey[5]) & 0xFF);
			secondaryKey[13] = (byte)((~secondaryKey[13]) & 0xFF);

			// Generate DES2 encryption key
			byte[] b = new byte[24];
			// The 24-byte key is laid out K1 K2 K1 from the 16 derived bytes.
			System.arraycopy( secondaryKey, 0, b, 0, 16 );
			System.arraycopy( secondaryKey, 0, b, 16, 8 );
			try {
				SecretKeySpec key = new SecretKeySpec( b, "DESede" );

				Cipher cipher = Cipher.getInstance( "DESede/ECB/NoPadding" );
				cipher.init( Cipher.ENCRYPT_MODE, key );
				// The 16 bytes are encrypted in place as two ECB blocks under themselves. If an
				// exception is thrown, it is printed and the inverted key is used unchanged.
				cipher.doFinal( secondaryKey, 0, 16, secondaryKey, 0 );
			} catch( Exception e1 ) {
				e1.printStackTrace();
			}

			// Decrypt data
			byte[] payload = CryptoUtil.decryptPayload( secondaryKey, encrypted );
			if( payload == null ) {
				throw new RuntimeException( "Failed to decrypt" );
			}

			int payloadPos = 0;
			if( secretSize > 0 ) {
				byte[] digest = CryptoUtil.digest( payload, payloadPos, secretSize );
				if( !Arrays.equals( md5, digest ) ) {
					throw new RuntimeException( "Wrong key" );
				}
			}
			payloadPos += secretSize;

			if( cryptoSize > 0 ) {
				byte[] digest = CryptoUtil.digest( payload, payloadPos, cryptoSize );
				if( !Arrays.equals( sha1, digest ) ) {
					throw new RuntimeException( "Wrong key" );
				}
			}

			// The crypto text follows the secret directly, and padding bytes are ignored.
			if( secretSize > 0 ) {
				ret[1] = new String( payload, 0, secretSize );
			}
			if( cryptoSize > 0 ) {
				ret[2] = new String( payload, secretSize, cryptoSize );
			}
		}

		return ret;
	}

	/**
	 * The output is 7 fixed bytes, the 32-byte key, and a SHA-256 over both, 71 bytes in total.
	 */
	public static byte[] encodePacket( byte[] key ) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write( '+' );
		out.write( 0xFF );
		out.write( 1 );
		out.write( 0 );
		out.write( 0 );
		out.write( 0 );
		out.write( 1 );

		// A shorter key is zero-padded, so a 20-byte key gains 12 zeros, while a longer one makes
		// arraycopy throw.
		if( key.length != 32 ) {
			byte[] a = new byte[32];
			System.arraycopy( key, 0, a, 0, key.length );
			key = a;
		}

		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance( "SHA-256" );
			md.update( out.toByteArray() );
			md.update( key );
			digest = md.digest();
		} catch( Exception e ) {
			// If SHA-256 is unavailable, 32 zero bytes are appended instead, so the length stays
			// 71.
			digest = new byte[32];
		}

		byte[] ret = new byte[key.length + digest.length];
		System.arraycopy( key, 0, ret, 0, key.length );
		System.arraycopy( digest, 0, ret, key.length, digest.length );

		for( byte b : ret ) {
			out.write( b );
		}
		return out.toByteArray();
	}

}
