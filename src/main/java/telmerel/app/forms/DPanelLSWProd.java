/*
 * Builds one product row: a vertical panel whose header row holds an image area and the name,
 * optionally followed by an absolute layout of label/value pairs (um, emb, est, min) and a price.
 * The constructor only creates and styles the views; nothing is attached to the panel until
 * layoutInfo runs. layoutInfo detaches everything and rebuilds the tree from three flags plus
 * AppConfig switches. ProductAdapter calls layoutInfo once per new panel and afterwards only sets
 * texts, images and colors through the public fields.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import drx.telmerel.esp.forms.obr.ObrPlaceholder;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.LayoutScale;

public class DPanelLSWProd extends LinearLayout
{
    public AbsoluteLayout imageContainer;
    /**
     * ProductAdapter sets this false on every bind. DListViewProd, on touch release, restores the
     * list_item background of any panel where it is true.
     */
    public boolean selected;
    public LinearLayout headerRow;
    /**
     * Column 16 units wide, scaled by LayoutScale.scaleX, that ProductAdapter fills with one
     * ImageView for the in-order tick. layoutInfo never clears this column itself, so that child
     * survives relayouts.
     */
    public LinearLayout imageColumn;
    public ImageView image;
    public TextView nameText;
    /**
     * Attached to the panel itself, below headerRow, only when layoutInfo receives showDiscount.
     */
    public AbsoluteLayout infoLayout;
    public TextView umLabel;
    public TextView umValue;
    public TextView embLabel;
    public TextView embValue;
    public TextView estLabel;
    public TextView estValue;
    public TextView minLabel;
    public TextView minValue;
    /**
     * ProductAdapter replaces this view's size-28 promocao icon from the constructor on every
     * bind, with a size-24 icon or with none.
     */
    public TextView priceText;

    /**
     * Initializes the panel with default layout parameters
     */
    public DPanelLSWProd(Context context)
    {
        // The only view attached here is infoLayout, added to headerRow, and layoutInfo detaches
        // it again first, so the panel shows nothing until layoutInfo is called.
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);

        this.imageContainer = new AbsoluteLayout(context);

        this.headerRow = new LinearLayout(context);
        this.headerRow.setOrientation(LinearLayout.HORIZONTAL);

        this.imageColumn = new LinearLayout(context);
        this.imageColumn.setLayoutParams(new AbsListView.LayoutParams((int)(16.0 * LayoutScale.scaleX), LayoutParams.FILL_PARENT));
        this.imageColumn.setOrientation(LinearLayout.VERTICAL);
        this.imageColumn.setGravity(Gravity.CENTER_VERTICAL);

        this.image = new ImageView(context);
        this.image.setPadding(0, 0, 0, 0);
        this.image.setAdjustViewBounds(true);
        this.image.setScaleType(ImageView.ScaleType.FIT_XY);

        this.nameText = new TextView(context);
        this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 * LayoutScale.textScale));
        this.nameText.setPadding(0, 0, 0, 0);
        this.nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.nameText.setMinHeight((int)(40.0 * LayoutScale.scaleY));
        this.nameText.setTextColor(this.getResources().getColor(R.color.list_text));

        this.infoLayout = new AbsoluteLayout(context);
        this.headerRow.addView(this.infoLayout);

        this.umLabel = new TextView(context);
        this.umLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (14 * LayoutScale.textScale));
        this.umLabel.setTextColor(Color.LTGRAY);
        this.umLabel.setText("UM:");
        this.umLabel.setPadding(0, 0, 0, 0);
        this.umLabel.setGravity(Gravity.RIGHT);
        this.umValue = new TextView(context);
        this.umValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 * LayoutScale.textScale));
        this.umValue.setPadding(2, 0, 0, 0);
        this.umValue.setGravity(Gravity.LEFT);
        this.umValue.setTextColor(this.getResources().getColor(R.color.list_text_yello));

        this.embLabel = new TextView(context);
        this.embLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (14 * LayoutScale.textScale));
        this.embLabel.setText("Emb:");
        this.embLabel.setTextColor(Color.LTGRAY);
        this.embLabel.setPadding(0, 0, 0, 0);
        this.embLabel.setGravity(Gravity.RIGHT);
        this.embValue = new TextView(context);
        this.embValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 * LayoutScale.textScale));
        this.embValue.setPadding(2, 0, 0, 0);
        this.embValue.setGravity(Gravity.LEFT);
        this.embValue.setTextColor(this.getResources().getColor(R.color.list_text_yello));

        this.estLabel = new TextView(context);
        this.estLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (14 * LayoutScale.textScale));
        this.estLabel.setText("Est:");
        this.estLabel.setTextColor(Color.LTGRAY);
        this.estLabel.setPadding(0, 0, 0, 0);
        this.estLabel.setGravity(Gravity.RIGHT);
        this.estValue = new TextView(context);
        this.estValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 * LayoutScale.textScale));
        this.estValue.setPadding(2, 0, 0, 0);
        this.estValue.setGravity(Gravity.LEFT);
        this.estValue.setTextColor(this.getResources().getColor(R.color.list_text_yello));

        this.minLabel = new TextView(context);
        this.minLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (13 * LayoutScale.textScale));
        this.minLabel.setText("Min:");
        this.minLabel.setTextColor(Color.LTGRAY);
        this.minLabel.setPadding(0, 0, 0, 0);
        this.minLabel.setGravity(Gravity.RIGHT);
        this.minValue = new TextView(context);
        this.minValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (14 * LayoutScale.textScale));
        this.minValue.setPadding(2, 0, 0, 0);
        this.minValue.setGravity(Gravity.LEFT);
        this.minValue.setTextColor(this.getResources().getColor(R.color.list_text_green));

        this.priceText = new TextView(context);
        this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 * LayoutScale.textScale));
        this.priceText.setPadding(0, 0, 1, 0);
        this.priceText.setGravity(Gravity.RIGHT);
        this.priceText.setTextColor(this.getResources().getColor(R.color.list_text_green));
        this.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(context, R.drawable.promocao, 28), null);

        this.details = new ObrPlaceholder();
    }

    public ObrPlaceholder details;

    /**
     * Rebuilds the child tree from scratch, so it can be called again on the same panel.
     * showImages picks the grid: with images, pairs step 77 and wrap past 144; without images,
     * pairs step 94, wrap past 108 and the name is one size larger. The pairs and price appear
     * only with showDiscount, so showStock has no effect without it.
     */
    public final void layoutInfo(boolean showDiscount, boolean showStock, boolean showImages)
    {
        // x and y are running offsets passed as the last two newLayoutParams arguments; y grows by
        // 19 for each new row.
        int x = 0, y = 0;

        // clear existing layout
        this.infoLayout.removeAllViews();
        // Inner containers are cleared before the panel so every view, including infoLayout
        // attached by the constructor, has no parent when it is added again; adding a view that
        // still has a parent throws IllegalStateException.
        this.headerRow.removeAllViews();
        this.imageContainer.removeAllViews();
        this.removeAllViews();

        this.addView(this.headerRow);
        this.headerRow.addView(this.imageContainer);
        this.headerRow.addView(this.nameText);

        if (showImages) {
            this.imageContainer.addView(this.image, LayoutScale.newLayoutParams(60, 60, 0, 0));
            this.image.getLayoutParams().height = (int)(60.0 * LayoutScale.scaleY);
            this.image.getLayoutParams().width = (int)(60.0 * LayoutScale.scaleX);

            this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (16 * LayoutScale.textScale));

            if (showDiscount)
            {
                this.addView(this.infoLayout);

                // With both camposProdPed flags "S", um sits at 0 and 32 and emb at 77 and 109,
                // leaving x at 154.
                if (AppConfig.camposProdPed[0].equals("S"))
                {
                    this.infoLayout.addView(this.umLabel, LayoutScale.newLayoutParams(30, 20, 0, 0));
                    this.infoLayout.addView(this.umValue, LayoutScale.newLayoutParams(45, 20, 32, 0));
                    x += 77;
                }

                if (AppConfig.camposProdPed[1].equals("S"))
                {
                    this.infoLayout.addView(this.embLabel, LayoutScale.newLayoutParams(30, 20, x, y));
                    x += 32;
                    this.infoLayout.addView(this.embValue, LayoutScale.newLayoutParams(45, 20, x, y));
                    x += 45;
                }

                // The price is added before any wrap, while y is still 0, so in this branch it
                // always shares the first row at 210.
                if (AppConfig.exibLisPre[4].equals("S"))
                    this.infoLayout.addView(this.priceText, LayoutScale.newLayoutParams(110, 20, 210, y));

                if (showStock)
                {
                    // After um and emb, x is 154, which exceeds 144, so est starts a second row at
                    // 0, 19 and x becomes 77. min then fits beside it at 77 and 107.
                    if (x > 144)
                    {
                        x = 0;
                        y = 19;
                    }

                    this.infoLayout.addView(this.estLabel, LayoutScale.newLayoutParams(30, 20, x, y));
                    x += 32;
                    this.infoLayout.addView(this.estValue, LayoutScale.newLayoutParams(61, 20, x, y));
                    x += 45;
                }

                // Adding 19 to y puts min one row below the row the earlier pairs ended on.
                if (AppConfig.exibPreMinLisPro)
                {
                    if (x > 144)
                    {
                        x = 0;
                        y += 19;
                    }

                    this.infoLayout.addView(this.minLabel, LayoutScale.newLayoutParams(30, 20, x, y));
                    this.infoLayout.addView(this.minValue, LayoutScale.newLayoutParams(61, 20, x + 30, y));
                }
            }
        }
        else
        {
            // Without images the name uses size 17 instead of 16, and the pairs use the wider
            // 94-step grid.
            this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (17 * LayoutScale.textScale));

            if (showDiscount)
            {
                this.addView(this.infoLayout);

                // With both flags "S", um sits at 0 and 35 and emb at 94 and 129, leaving x at
                // 188.
                if (AppConfig.camposProdPed[0].equals("S"))
                {
                    this.infoLayout.addView(umLabel, LayoutScale.newLayoutParams(34, 20, 0, 0));
                    this.infoLayout.addView(umValue, LayoutScale.newLayoutParams(59, 20, 35, 0));
                    x += 94;
                }

                if (AppConfig.camposProdPed[1].equals("S"))
                {
                    this.infoLayout.addView(embLabel, LayoutScale.newLayoutParams(34, 20, x, y));
                    x += 35;
                    this.infoLayout.addView(embValue, LayoutScale.newLayoutParams(59, 20, x, y));
                    x += 59;
                }

                if (showStock)
                {
                    // After um and emb, x is 188, which exceeds 108, so est wraps to 0, 19 and
                    // leaves x at 94. min then stays on that row at 94 and 129.
                    if (x > 108)
                    {
                        x = 0;
                        y = 19;
                    }

                    this.infoLayout.addView(estLabel, LayoutScale.newLayoutParams(34, 20, x, y));
                    x += 35;
                    this.infoLayout.addView(estValue, LayoutScale.newLayoutParams(61, 20, x, y));
                    x += 59;
                }

                if (AppConfig.exibPreMinLisPro)
                {
                    if (x > 108)
                    {
                        x = 0;
                        y += 19;
                    }

                    this.infoLayout.addView(minLabel, LayoutScale.newLayoutParams(34, 20, x, y));
                    this.infoLayout.addView(minValue, LayoutScale.newLayoutParams(61, 20, x + 35, y));
                }

                // Added last in this branch, so the price sits at 210 on whichever row y reached,
                // not always on the first row as it does with images.
                if (AppConfig.exibLisPre[4].equals("S"))
                    this.infoLayout.addView(priceText, LayoutScale.newLayoutParams(110, 20, 210, y));
            }
        }

        // imageColumn is re-added on every layout, with or without the product image, so the tick
        // image always has a parent.
        this.imageContainer.addView(this.imageColumn);
    }
}
