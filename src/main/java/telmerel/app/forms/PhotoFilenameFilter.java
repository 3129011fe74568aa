/*
 * Lists the files in the photo folder that belong to the current cacheManager record. The ".jpg"
 * and ".png" names are compared without regard to case, but the "(" prefix test is case-sensitive.
 */
package telmerel.app.forms;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;

import java.io.File;
import java.io.FilenameFilter;

final class PhotoFilenameFilter implements FilenameFilter
{
	final frm_Foto owner;

    PhotoFilenameFilter(frm_Foto foto)
    {
        super();
        owner = foto;
    }

    // Accepts "<key>.jpg", "<key>.png" and "<key>(..." files, keyed by photo id or photo code
    @Override
    public final boolean accept(File dir, String name)
    {
        boolean flag = true;
        // The key depends on sincImagens[1]: "I" matches by id, anything else by code.
        if(AppConfig.sincImagens[1].equals("I"))
        {
            // With a key of "123", both "123.JPG" and "123(2).jpg" are accepted, while "1234.jpg"
            // is rejected because it neither equals "123.jpg" nor starts with "123(".
            if(name.compareToIgnoreCase((new StringBuilder(String.valueOf(AppGlobals.cacheManager.id.getValue()))).append(".jpg").toString()) != 0 && name.compareToIgnoreCase((new StringBuilder(String.valueOf(AppGlobals.cacheManager.id.getValue()))).append(".png").toString()) != 0 && !name.startsWith((new StringBuilder(String.valueOf(AppGlobals.cacheManager.id.getValue()))).append("(").toString()))
                flag = false;
        } else
        {
            if(name.compareToIgnoreCase((new StringBuilder(String.valueOf(AppGlobals.cacheManager.code.getValue()))).append(".jpg").toString()) != 0 && name.compareToIgnoreCase((new StringBuilder(String.valueOf(AppGlobals.cacheManager.code.getValue()))).append(".png").toString()) != 0 && !name.startsWith((new StringBuilder(String.valueOf(AppGlobals.cacheManager.code.getValue()))).append("(").toString()))
                flag = false;
        }
        return flag;
    }
}
