/*
 * Filters a directory listing down to the image files of the product currently held in
 * AppGlobals.cacheManager. It matches by product code or product id, chosen by
 * AppConfig.sincImagens[1].
 */
package telmerel.app.forms;

import java.io.File;
import java.io.FilenameFilter;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;

final class PhotoFileFilter implements FilenameFilter {
    final frm_Precos form;

    PhotoFileFilter(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        // When sincImagens[1] is "I", files are keyed by product id, as in PhotoFilenameFilter. Any other value keys them
        // by product code. The "(" prefix test is case-sensitive and accepts any extension.
        if (!AppConfig.sincImagens[1].equals("I")) {
            // A name passes if it equals key + ".jpg" or key + ".png" ignoring case, or starts
            // with key + "(". With code 123, "123.JPG" and "123(2).jpg" pass, but "1234.jpg" and
            // "123_a.jpg" fail.
            if ((filename.compareToIgnoreCase(new StringBuilder(String.valueOf(AppGlobals.cacheManager.code.getValue())).append(".jpg")
                    .toString()) == 0)
                    || (filename.compareToIgnoreCase(new StringBuilder(String.valueOf(AppGlobals.cacheManager.code.getValue())).append(".png")
                    .toString()) == 0)
                    || (filename.startsWith(new StringBuilder(String.valueOf(AppGlobals.cacheManager.code.getValue())).append("(")
                    .toString())))
                return true;
        } else {
            // Same three tests, keyed by the product id instead of the code.
            if ((filename.compareToIgnoreCase(new StringBuilder(String.valueOf(AppGlobals.cacheManager.id.getValue())).append(".jpg")
                    .toString()) == 0)
                    || (filename.compareToIgnoreCase(new StringBuilder(String.valueOf(AppGlobals.cacheManager.id.getValue())).append(".png")
                    .toString()) == 0)
                    || (filename.startsWith(new StringBuilder(String.valueOf(AppGlobals.cacheManager.id.getValue())).append("(")
                    .toString())))
                return true;
        }
        // Reached when none of the tests for the chosen key matched.
        return false;
    }
}
