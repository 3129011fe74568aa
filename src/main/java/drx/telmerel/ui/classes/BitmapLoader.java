/*
 * Decodes image files at a reduced size so they fit a share of the heap, and scales drawable
 * resources by a shared factor. decodeSampledBitmap reads the file twice: the first pass gets only
 * the dimensions, and the second decodes the pixels with a power-of-two sample size.
 * loadScaledDrawable multiplies a base size by scaleFactor, which callers set beforehand.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

//-----------------------------------------------------------------------------//
//Carregador de figuras
//-----------------------------------------------------------------------------//
public final class BitmapLoader
{
	/**
	 * Multiplier used by loadScaledDrawable; it stays at 1, so icons keep their base size, until
	 * something assigns it.
	 */
	public static double scaleFactor = 1;

	public static Bitmap decodeSampledBitmap(File bmpFile, int divider)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;

		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(bmpFile);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}

		BitmapFactory.decodeStream(fis, null, options);

		try
		{
			fis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// The budget is 25% of the maximum heap divided by divider; e.g. a 256 MB heap with
		// divider 2 gives about 32 MB.
		int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 100 * 25 / divider);

		int scale = 1;

		// Doubles the sample size until the estimate of 4 bytes per pixel fits; e.g. 4000x3000
		// needs 48 MB, and scale 2 gives 2000x1500 at 12 MB, under a 32 MB budget.
		while ((options.outWidth / scale) * (options.outHeight / scale) * 4 > maxMemory)
		{
			scale *= 2;
		}

		// Fresh options, so inJustDecodeBounds is off and the second pass returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;

		try
		{
			// Reopened because the first decode has consumed the stream.
			fis = new FileInputStream(bmpFile);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}

		Bitmap result = BitmapFactory.decodeStream(fis, null, options);

		try
		{
			fis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public static BitmapDrawable loadScaledDrawable(Context context, int resId, int standScale)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

		// The target is square; e.g. standScale 38 with scaleFactor 1.5 gives 57x57, truncated to
		// int.
		int scaledRes = (int) (standScale * BitmapLoader.scaleFactor);

		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, scaledRes, scaledRes, true));
	}	

}
