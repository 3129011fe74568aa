/*
 * Builds a popup that lists actions as icon-and-text rows and pins it next to an anchor view, with
 * an arrow pointing at the anchor. The constructor inflates the layout and passes its root to
 * BasePopup.setContentView. addItem then appends each ListEntry to items and inserts its view into
 * the tracks container at insertIndex. show(View) must run after that: it calls BasePopup.show(),
 * measures the layout, works out position, arrow and animation, then opens the window. Each row
 * gets an ActionItemClickListener built from this popup, the row's index in items and the entry's
 * id.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import telmerel.menu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window, shows action list as icon and text.
 * 
 */
public final class ActionPopup extends BasePopup
implements PopupWindow.OnDismissListener
{
    /**
     * Every added entry is kept here, separators included, so indexes given to click listeners
     * line up with getItem.
     */
    private List      items = new ArrayList();
    /**
     * Child position in tracksLayout for the next view; it grows by one per row or separator
     * added, so entries appear in call order.
     */
    private int       insertIndex;
    private ViewGroup tracksLayout;
    private View      rootView;
    /**
     * Popup width used for placement; 0 means not yet known, and the first show stores the
     * measured width and keeps it for later shows.
     */
    private int       width = 0;

    ActionSelectListener listener;

    private ImageView    arrowUp;
    private ImageView    arrowDown;
    private LayoutInflater inflater;
    private ScrollView   scroller;
    boolean shouldDismiss;

    /**
     * Picks the animation in show: 1 left, 2 right, 3 center, 4 reflect, 5 chosen from the arrow's
     * screen position; any other value leaves the window's style unchanged.
     */
    private int animStyleIndex;
    /**
     * Counts rows and vertical separators already added; while it is 0, no separator is placed
     * before the first entry.
     */
    private int itemCount;

    /**
     * Private and only set here, so the constructor inflates popup_vertical and addItem takes its
     * vertical branches.
     */
    private int orientation = LinearLayout.VERTICAL;

    /**
     * Constructor
     * 
     * @param context of activity
     */
    public ActionPopup(Context context)
    {
        super(context);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        
        if (this.orientation == LinearLayout.HORIZONTAL)
        {
            initLayout(R.layout.popup_horizontal);
        }
        else
        {
            initLayout(R.layout.popup_vertical);
        }
        
        // Default 5 makes show choose left, center or right animation from where the arrow lands.
        this.animStyleIndex = 5;
        this.itemCount      = 0;
    }

    /**
     * inflate layout by specified layout id
     * 
     * @param layoutId that popup window will display.
     */
    private void initLayout(int layoutId)
    {
        // Inflated without a parent, so the root has no layout params until they are set below.
        rootView = (ViewGroup) inflater.inflate(layoutId, null);
        tracksLayout = ((ViewGroup) this.rootView.findViewById(R.id.tracks));

        arrowDown = ((ImageView) this.rootView.findViewById(R.id.arrow_down));
        Resources res = this.rootView.getResources();
        res.getDrawable(R.drawable.arrow_down);

        arrowUp = ((ImageView) this.rootView.findViewById(R.id.arrow_up));
        res.getDrawable(R.drawable.arrow_up);

        this.scroller = ((ScrollView) this.rootView.findViewById(R.id.scroller));

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the root wraps its content in both
        // directions.
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));

        // BasePopup.show() throws IllegalStateException unless a content view was set here first.
        setContentView(this.rootView);
    }

    /**
     * Get action item at an index
     * 
     * @param index Index of item (position from callback)
     * @return Action Item at the position
     */
    public final ListEntry getItem(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to items.size()-1.
        return (ListEntry) this.items.get(index);
    }

    /**
     * Add action item
     * 
     * @param action {@link ListEntry}
     */
    public final void addItem(ListEntry action)
    {
        // Added before any branching, so a separator also takes an index in items even though it
        // has no click listener.
        items.add(action);

        String title  = action.getText();
        Drawable icon = action.getIcon();

        // The title "--" marks a separator: in vertical mode a divider view is inserted, but not
        // as the first entry; in horizontal mode no view is added for it.
        if ("--".equals(title))
        {
            if ((orientation == LinearLayout.VERTICAL)&&(itemCount != 0))
            {
                View view = inflater.inflate(R.layout.verti_separator, null);
                
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);                
                view.setLayoutParams(params);
                view.setPadding(5, 10, 5, 10);
                tracksLayout.addView(view, insertIndex);
                
                insertIndex++;
                // The separator counts in itemCount.
                itemCount++;
            }           
        }
        else
        {
            View container;
            if (orientation == LinearLayout.HORIZONTAL)
            {
                container = inflater.inflate(R.layout.action_item_horizontal, null);
            }
            else
            {
                container = inflater.inflate(R.layout.action_item_vertical, null);
            }

            ImageView img  = (ImageView) container.findViewById(R.id.iv_icon);
            TextView text  = (TextView) container.findViewById(R.id.tv_title);

            // A missing icon is hidden with GONE so the image takes no space in the row.
            if (icon != null)
            {
                img.setImageDrawable(icon);
            }
            else
            {
                img.setVisibility(View.GONE);
            }

            if (title != null)
            {
                text.setText(title);
                // getTextSize() is in pixels. The value is multiplied by textScale and set as pixels,
                // e.g. 14 × 1.5 = 21.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * LayoutScale.textScale);
            }
            else
            {
                text.setVisibility(View.GONE);
            }

            // The click position is the entry's index in items and is later passed to getItem.
            final int index  = this.items.size() - 1;
            final int itemId = action.getId();

            container.setOnClickListener(new ActionItemClickListener(this, index, itemId));

            // Focusable and clickable so the row can take focus and receive the click listener's
            // events.
            container.setFocusable(true);
            container.setClickable(true);

            // In horizontal mode a divider goes before every row but the first; for rows A, B, C
            // the children become A, divider, B, divider, C.
            if ((orientation == LinearLayout.HORIZONTAL)&&(this.itemCount != 0))
            {
                View separator = inflater.inflate(R.layout.horiz_separator, null);
                
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
                
                separator.setLayoutParams(params);
                separator.setPadding(5, 0, 5, 0);
                tracksLayout.addView(separator, insertIndex);

                insertIndex++;
            }

            tracksLayout.addView(container, insertIndex);

            this.itemCount++;
            insertIndex++;
        }
    }

    /**
     * Set Listener
     * 
     * @param listener {@link ActionSelectListener}
     */
    public final void setListener(ActionSelectListener listener)
    {
        this.listener = listener;
    }

    /**
     * Show popup mAnchor view
     * 
     * @param anchor The view on which to pin the popup window.
     */
    public final void show(View anchor)
    {
        // Sets background, size and touch flags and fails if no content view exists; this must
        // come before measuring and showAtLocation.
        show();

        this.shouldDismiss = false;
        
        int[] location     = new int[2];
        
        // Anchor position in screen coordinates; anchorRect spans the whole anchor.
        anchor.getLocationOnScreen(location);
        
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                                   location[1] + anchor.getHeight());

        // Measuring fills the measured sizes read below, including the arrow widths.
        this.rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int windowHeight   = this.rootView.getMeasuredHeight();

        int xPos, yPos, arrowPos;

        if (this.width == 0)
        {
            this.width = this.rootView.getMeasuredWidth();
        }

        // automatically get X coord of popup (top left)
        int screenWidth  = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // If the popup would pass the right screen edge, its right edge is aligned with the
        // anchor's; e.g. screen 480, anchor left 400 width 60, popup 200: xPos = 400 - 140 = 260,
        // arrowPos = 430 - 260 = 170; a negative xPos is clamped to 0.
        if (anchorRect.left + this.width > screenWidth)
        {
            xPos = anchorRect.left - (this.width - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;

            arrowPos = anchorRect.centerX() - xPos;
        }
        else
        {
            if (anchor.getWidth() > this.width)
            {
                // Anchor wider than the popup: the popup is centered on it; e.g. anchor left 0
                // width 300, popup 200: xPos = 150 - 100 = 50, arrowPos = 100.
                xPos = anchorRect.centerX() - (this.width / 2);
                arrowPos = anchorRect.centerX() - xPos;
            }
            else
            {
                // Otherwise the popup starts at the anchor's left edge and the arrow sits at the
                // anchor's center relative to it.
                xPos = anchorRect.left;
                arrowPos = anchorRect.centerX() - xPos;
            }
        }

        int distToTop    = anchorRect.top;
        int distToBottom = screenHeight - anchorRect.bottom;

        // On a tie the popup goes below the anchor.
        boolean onTop = distToTop > distToBottom;

        // show above the anchor if there is more space there, limiting the scroller height when it doesn't fit
        if (onTop)
        {
            if (windowHeight > distToTop)
            {
                // Too tall for the space above: the scroller is shrunk and the window is placed at
                // y 15; e.g. anchor top 300, height 50, window 400: scroller height 250.
                this.scroller.getLayoutParams().height = distToTop - anchor.getHeight();

                yPos = 15;
            }
            else
            {
                // Fits above: the popup's bottom edge meets the anchor's top.
                yPos = anchorRect.top - windowHeight;
            }
        }
        else
        {
            yPos = anchorRect.bottom;

            if (windowHeight > distToBottom)
            {
                // Below the anchor the scroller is capped at the remaining screen height when the
                // content is taller.
                this.scroller.getLayoutParams().height = distToBottom;
            }
        }

        // Above the anchor the down arrow points at it; below, the up arrow does.
        int pointTo = onTop ? R.id.arrow_down : R.id.arrow_up;

        View arrow, hideArrow;

        if (pointTo == R.id.arrow_up)
        {
            arrow = arrowUp;
            hideArrow = arrowDown;
        }
        else
        {
            arrow = arrowDown;
            hideArrow = arrowUp;
        }

        // The up arrow's width is used to center whichever arrow is shown.
        int widthArrow = arrowUp.getMeasuredWidth();

        arrow.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        // The left margin centers the arrow on arrowPos; e.g. arrowPos 170, arrow width 20 gives
        // margin 160.
        param.leftMargin = arrowPos - (widthArrow / 2);

        // INVISIBLE keeps the hidden arrow's space in the layout, unlike GONE.
        hideArrow.setVisibility(View.INVISIBLE);

        // Screen x of the arrow's left edge, read only by case 5.
        int arrowX = anchorRect.centerX() - arrowUp.getMeasuredWidth() / 2;

        switch (animStyleIndex)
        {
        case 1:
            this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
                    : R.style.Animations_PopDownMenu_Left);
            break;
        case 2:
            this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
                    : R.style.Animations_PopDownMenu_Right);
            break;
        case 3:
            this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
                    : R.style.Animations_PopDownMenu_Center);
            break;
        case 4:
            this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
                    : R.style.Animations_PopDownMenu_Reflect);
            break;
        case 5:
            // Case 5 splits the screen in quarters; with width 480, arrowX up to 120 is left, 121
            // to 359 is center, 360 and up is right.
            if (arrowX <= screenWidth / 4)
            {
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
                        : R.style.Animations_PopDownMenu_Left);
            }
            else if ((arrowX > screenWidth / 4) && (arrowX < screenWidth / 4 * 3))
            {
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
                        : R.style.Animations_PopDownMenu_Center);
            }
            else
            {
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
                        : R.style.Animations_PopDownMenu_Right);
            }

            break;
        }

        // Gravity 0 is Gravity.NO_GRAVITY, so xPos and yPos act as offsets from the top left.
        this.popupWindow.showAtLocation(anchor, 0, xPos, yPos);
    }

    /**
     * Use the reflect animation style
     */
    public final void useReflectAnimation()
    {
        // Takes effect on the next call to show.
        animStyleIndex = 4;
    }
    
    @Override
    public final void onDismiss()
    {

    }
}
