/*
 * Each item of an action popup gets one of these with its position and action id. A tap reports
 * both to the popup's listener, if one is set, and then closes the popup unless the item at that
 * position is selected.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class ActionItemClickListener implements View.OnClickListener
{
    final ActionPopup menu;
    private final int position;
    private final int actionId;

    ActionItemClickListener(final ActionPopup menu, final int position, final int actionId)
    {
        this.menu = menu;
        this.position = position;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(final View v)
    {
        // With no listener set, a tap still closes the popup for an unselected item.
        if (this.menu.listener != null)
        {
            this.menu.listener.onActionSelected(this.position, this.actionId);
        }

        // The listener runs first. Selected items keep the popup open, while others set
        // shouldDismiss and close it.
        if (!this.menu.getItem(this.position).isSelected())
        {
            menu.shouldDismiss = true;
            menu.dismiss();
        }
    }
}
