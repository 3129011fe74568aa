/*
 * Holds one entry's title, message and tag, together with the circular form it belongs to.
 */
package telmerel.app.forms;

final class CircAutoItem
{
    final frm_CircAuto form;

    public String title;

    public String message;

    public String tag;

    public CircAutoItem(frm_CircAuto form, String title, String message, String tag)
    {
        this.form = form;
        this.title = title;
        this.message = message;
        this.tag = tag;
    }
}
