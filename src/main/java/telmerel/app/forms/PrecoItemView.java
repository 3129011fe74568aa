/*
 * Lays out one price list row in an absolute layout: a thumbnail, the name, unit, pack and stock
 * label/value pairs, and the price. The constructor creates every child view once. arrangeFields
 * removes them all and re-adds only those the options ask for, at fixed coordinates scaled by
 * LayoutScale; unit and pack appear when camposProdPed entries 0 and 1 are "S". PrecoListAdapter
 * then fills in the texts for each item.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.LayoutScale;

final class PrecoItemView extends AbsoluteLayout
{
	final frm_Precos screen;

	/**
	 * ItemTouchListener sets this on touch down. PrecoListView clears it and resets the background
	 * on release, and the adapter also clears it on rebind.
	 */
	public boolean pressed;
	public TextView name;
	public TextView packLabel;
	public TextView packValue;
	public TextView stockLabel;
	public TextView stockValue;
	public TextView unitLabel;
	public TextView unitValue;
	public TextView priceView;
	public ImageView image;

	public PrecoItemView(frm_Precos frm_precos, Context context)
	{
		super(context);
		screen = frm_precos;
		// The image is added here at a fixed size; arrangeFields removes it and re-adds it with
		// scaled parameters only when thumbnails are shown.
		image = new ImageView(context);
		image.setPadding(0, 0, 0, 0);
		image.setAdjustViewBounds(true);
		image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		addView(image, new android.widget.AbsoluteLayout.LayoutParams(60, 60, 0, 0));
		name = new TextView(context);
		name.setTextSize(1, 17F * LayoutScale.textScale);
		name.setPadding(0, 0, 0, 0);
		name.setGravity(19);
		name.setMinHeight((int)(36F * LayoutScale.heightScale));
		name.setTextColor(context.getResources().getColor(R.color.list_text));
		unitLabel = new TextView(context);
		unitLabel.setTextSize(14F * LayoutScale.textScale);
		unitLabel.setTextColor(-3355444);
		unitLabel.setText("UM:");
		unitLabel.setPadding(0, 0, 0, 0);
		unitLabel.setGravity(5);
		unitValue = new TextView(context);
		unitValue.setTextSize(1, 16F * LayoutScale.textScale);
		unitValue.setPadding(2, 0, 0, 0);
		unitValue.setGravity(3);
		unitValue.setTextColor(context.getResources().getColor(R.color.list_text_yello));
		packLabel = new TextView(context);
		packLabel.setTextSize(1, 14F * LayoutScale.textScale);
		packLabel.setText("Emb:");
		packLabel.setTextColor(-3355444);
		packLabel.setPadding(0, 0, 0, 0);
		packLabel.setGravity(5);
		packValue = new TextView(context);
		packValue.setTextSize(1, 16F * LayoutScale.textScale);
		packValue.setPadding(2, 0, 0, 0);
		packValue.setGravity(3);
		packValue.setTextColor(context.getResources().getColor(R.color.list_text_yello));
		stockLabel = new TextView(context);
		stockLabel.setTextSize(1, 14F * LayoutScale.textScale);
		stockLabel.setText("Est:");
		stockLabel.setTextColor(-3355444);
		stockLabel.setPadding(0, 0, 0, 0);
		stockLabel.setGravity(5);
		stockValue = new TextView(context);
		stockValue.setTextSize(1, 16F * LayoutScale.textScale);
		stockValue.setPadding(2, 0, 0, 0);
		stockValue.setGravity(3);
		stockValue.setTextColor(Color.rgb(255, 255, 100));
		priceView = new TextView(context);
		priceView.setTextSize(1, 16F * LayoutScale.textScale);
		priceView.setPadding(0, 0, 1, 0);
		priceView.setGravity(5);
		priceView.setTextColor(context.getResources().getColor(R.color.list_text_green));
		// The adapter replaces or clears this promotion icon for each item.
		priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(context, R.drawable.promocao, 28), null);
	}

	/**
	 * Must be called again whenever the flags change, because the children and their positions
	 * stay fixed until the next call; PrecoListView.refreshItems does this for every row the
	 * adapter has created.
	 */
	public final void arrangeFields(boolean showPackInfo, boolean showStock, boolean showImage)
	{
		int top = 55;
		removeAllViews();
		if(showImage)
		{
			android.widget.AbsoluteLayout.LayoutParams imageParams = LayoutScale.newLayoutParamsByHeight(60, 60, 0, 7);
			addView(image, imageParams);
			int left = 62;
			addView(name, LayoutScale.newLayoutParamsByHeight(258, top, 62, 0));
			name.setTextSize(16F);
			if(showPackInfo)
			{
				if(AppConfig.camposProdPed[0].equals("S"))
				{
					addView(unitLabel, LayoutScale.newLayoutParamsByHeight(30, 20, 62, 55));
					addView(unitValue, LayoutScale.newLayoutParamsByHeight(45, 20, 94, 55));
					left = 139;
				}
				if(AppConfig.camposProdPed[1].equals("S"))
				{
					addView(packLabel, LayoutScale.newLayoutParamsByHeight(30, 20, left, 55));
					// Starting from 62, the pack label sits at 62 and its value at 94, leaving
					// left at 139. After the unit pair, the pack pair goes at 139 and 171, ending
					// at 216.
					left += 32;
					addView(packValue, LayoutScale.newLayoutParamsByHeight(45, 20, left, 55));
					left += 45;
				}
				addView(priceView, LayoutScale.newLayoutParamsByHeight(110, 20, 210, 55));
				if(showStock)
				{
					// No room left on the line: move the stock to a new line
					if(left > 144)
					{
						// Example: with both unit and pack shown, left is 216, so the stock drops
						// to x 62 on the line at 76. With unit alone, left is 139 and the stock
						// stays on the line at 55.
						left = 62;
						top = 76;
					}
					addView(stockLabel, LayoutScale.newLayoutParamsByHeight(30, 20, left, top));
					left += 30;
					addView(stockValue, LayoutScale.newLayoutParamsByHeight(61, 20, left, top));
				}
			}
		} else
		{
			android.widget.AbsoluteLayout.LayoutParams nameParams = LayoutScale.newLayoutParamsByHeight(304, 42, 17, 0);
			addView(name, nameParams);
			name.setTextSize(17F);
			if(showPackInfo)
			{
				// Without a thumbnail, fields start at x 17. The unit pair moves i to 114, and the
				// pack pair adds 34 and 59 (17 to 110, or 114 to 207).
				int i = 17;
				if(AppConfig.camposProdPed[0].equals("S"))
				{
					addView(unitLabel, LayoutScale.newLayoutParamsByHeight(34, 20, 17, 42));
					addView(unitValue, LayoutScale.newLayoutParamsByHeight(59, 20, 55, 42));
					i = 114;
				}
				if(AppConfig.camposProdPed[1].equals("S"))
				{
					addView(packLabel, LayoutScale.newLayoutParamsByHeight(34, 20, i, 42));
					i += 34;
					addView(packValue, LayoutScale.newLayoutParamsByHeight(59, 20, i, 42));
					i += 59;
				}
				if(showStock)
				{
					int stockTop;
					// Showing unit or pack leaves i at 110 or more, which moves the stock to the
					// line at 63; with neither shown, it stays at 42.
					if(i > 108)
						stockTop = 63;
					else
						stockTop = 42;
					addView(stockLabel, LayoutScale.newLayoutParamsByHeight(30, 20, 17, stockTop));
					addView(stockValue, LayoutScale.newLayoutParamsByHeight(61, 20, 47, stockTop));
				}
				addView(priceView, LayoutScale.newLayoutParamsByHeight(110, 20, 210, 42));
			}
		}
	}
}
