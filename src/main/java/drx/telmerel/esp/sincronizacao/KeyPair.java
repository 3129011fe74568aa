/*
 * Holds two public strings; copyOf returns a field-by-field clone sharing the same string objects,
 * or null if cloning throws.
 */
package drx.telmerel.esp.sincronizacao;

public final class KeyPair
    implements Cloneable
{

    public static KeyPair copyOf(KeyPair source)
    {
        KeyPair ret = null;
        try
        {
            ret = (KeyPair)source.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
        }
        return ret;
    }

    public String first;
    public String second;
}
