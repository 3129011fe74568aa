/*
 * Accepts only image files that belong to the product currently held in cacheManager. When the
 * second sincImagens entry is "I", the product id is the match key; otherwise the product code is.
 */
package telmerel.app.forms;

import static telmerel.app.classes.AppGlobals.cacheManager;

import java.io.File;
import java.io.FilenameFilter;

import telmerel.app.classes.AppConfig;

final class ProdPedImageFilter implements FilenameFilter {

	final frm_ProdPed a;

	ProdPedImageFilter(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final boolean accept(File file, String s) {
		boolean flag = false;
		if (AppConfig.sincImagens[1].equals("I")) {
			// A name matches if it equals key.jpg or key.png, ignoring case, or if it starts with
			// "key(", with case counted. For key 123, "123.JPG" and "123(2).jpg" pass, but
			// "1234.jpg" does not.
			if (s.compareToIgnoreCase((new StringBuilder(String
					.valueOf(cacheManager.id.asString()))).append(".jpg")
					.toString()) == 0
					|| s.compareToIgnoreCase((new StringBuilder(String
							.valueOf(cacheManager.id.asString())))
							.append(".png").toString()) == 0
					|| s.startsWith((new StringBuilder(String
							.valueOf(cacheManager.id.asString())))
							.append("(").toString()))
				flag = true;
		} else if (s.compareToIgnoreCase((new StringBuilder(String
				.valueOf(cacheManager.code.asString()))).append(".jpg").toString()) == 0
				|| s.compareToIgnoreCase((new StringBuilder(String
						.valueOf(cacheManager.code.asString())))
						.append(".png").toString()) == 0
				|| s.startsWith((new StringBuilder(String
						.valueOf(cacheManager.code.asString())))
						.append("(").toString()))
			flag = true;
		return flag;
	}
}
