package com.mirivo.examples.printersample.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ciphers of the card data: an RSA key block, AES records, DUKPT keys and 3DES payloads.
 */
public final class CryptoUtil {

	private static final byte[] KEY_MASK = { (byte)0xC0, (byte)0xC0, (byte)0xC0, (byte)0xC0, 0, 0, 0, 0,
			(byte)0xC0, (byte)0xC0, (byte)0xC0, (byte)0xC0, 0, 0, 0, 0 };

	/** Raw RSA: the block raised to the exponent, modulo the modulus, as 256 bytes. */
	public static byte[] decryptKeyBlock( byte[] modulus, byte[] exponent, byte[] block ) {
		byte[] value = new BigInteger( 1, block ).modPow( new BigInteger( 1, exponent ), new BigInteger( 1, modulus ) ).toByteArray();
		byte[] ret = new byte[256];
		int n = Math.min( value.length, ret.length );
		System.arraycopy( value, value.length - n, ret, ret.length - n, n );
		return ret;
	}

	/** AES in ECB mode with a 16 or 32 byte key; null when the data does not decrypt. */
	public static byte[] decrypt( byte[] key, byte[] data ) {
		try {
			Cipher cipher = Cipher.getInstance( "AES/ECB/NoPadding" );
			cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( key, "AES" ) );
			return cipher.doFinal( data );
		} catch( Exception e ) {
			return null;
		}
	}

	/** The 16-bit sum of the first len bytes. */
	public static int checksum( byte[] data, int len ) {
		int sum = 0;
		for( int i = 0; i < len; i++ ) {
			sum += data[i] & 0xFF;
		}
		return sum & 0xFFFF;
	}

	/** The DUKPT key of the transaction that the 10-byte serial number (KSN) names, from the base key. */
	public static byte[] deriveKey( byte[] ksn, byte[] bdk ) {
		byte[] id = new byte[8];
		System.arraycopy( ksn, 0, id, 0, 8 );
		id[7] &= 0xE0;
		byte[] key = new byte[16];
		System.arraycopy( tripleDes( bdk, id ), 0, key, 0, 8 );
		System.arraycopy( tripleDes( xor( bdk, KEY_MASK ), id ), 0, key, 8, 8 );

		byte[] register = new byte[8];
		System.arraycopy( ksn, 2, register, 0, 8 );
		register[5] &= 0xE0;
		register[6] = 0;
		register[7] = 0;
		int counter = ((ksn[7] & 0x1F) << 16) | ((ksn[8] & 0xFF) << 8) | (ksn[9] & 0xFF);
		for( int bit = 0x100000; bit > 0; bit >>= 1 ) {
			if( (counter & bit) != 0 ) {
				register[5] |= (byte)(bit >> 16);
				register[6] |= (byte)(bit >> 8);
				register[7] |= (byte)bit;
				byte[] right = keyHalf( key, register );
				byte[] left = keyHalf( xor( key, KEY_MASK ), register );
				System.arraycopy( left, 0, key, 0, 8 );
				System.arraycopy( right, 0, key, 8, 8 );
			}
		}
		return key;
	}

	/** 3DES (two keys) in CBC mode from a zero vector; null when the data does not decrypt. */
	public static byte[] decryptPayload( byte[] key, byte[] data ) {
		try {
			Cipher cipher = Cipher.getInstance( "DESede/CBC/NoPadding" );
			cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( desede( key ), "DESede" ), new IvParameterSpec( new byte[8] ) );
			return cipher.doFinal( data );
		} catch( Exception e ) {
			return null;
		}
	}

	/** SHA-1 of len bytes from off. */
	public static byte[] digest( byte[] data, int off, int len ) {
		try {
			MessageDigest md = MessageDigest.getInstance( "SHA-1" );
			md.update( data, off, len );
			return md.digest();
		} catch( NoSuchAlgorithmException e ) {
			throw new IllegalStateException( e );
		}
	}

	// The right half of the key, as DES of the register xor it, under the left half, xor it again
	private static byte[] keyHalf( byte[] key, byte[] register ) {
		byte[] right = new byte[8];
		System.arraycopy( key, 8, right, 0, 8 );
		try {
			Cipher cipher = Cipher.getInstance( "DES/ECB/NoPadding" );
			cipher.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( key, 0, 8, "DES" ) );
			return xor( cipher.doFinal( xor( register, right ) ), right );
		} catch( Exception e ) {
			throw new IllegalStateException( e );
		}
	}

	private static byte[] tripleDes( byte[] key, byte[] block ) {
		try {
			Cipher cipher = Cipher.getInstance( "DESede/ECB/NoPadding" );
			cipher.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( desede( key ), "DESede" ) );
			return cipher.doFinal( block );
		} catch( Exception e ) {
			throw new IllegalStateException( e );
		}
	}

	private static byte[] desede( byte[] key ) {
		byte[] b = new byte[24];
		System.arraycopy( key, 0, b, 0, 16 );
		System.arraycopy( key, 0, b, 16, 8 );
		return b;
	}

	private static byte[] xor( byte[] a, byte[] b ) {
		byte[] ret = new byte[a.length];
		for( int i = 0; i < a.length; i++ ) {
			ret[i] = (byte)(a[i] ^ b[i % b.length]);
		}
		return ret;
	}
}
