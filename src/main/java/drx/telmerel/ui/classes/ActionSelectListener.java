package drx.telmerel.ui.classes;

/**
 * Registered through ActionPopup.setListener. It is called on each item click, before any
 * dismissal.
 */
public interface ActionSelectListener
{
    /**
     * On item selected
     * 
     * @param position Position of action item, start from 0
     */
    void onActionSelected(int position, int actionId);
}
