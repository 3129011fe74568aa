/*
 * Supplies price list rows from a list of PrecoItem shared with PrecoListView. getView reuses a
 * recycled PrecoItemView, or creates, arranges and records a new one. It then fills in the name,
 * unit, pack, price, promotion icon, stock and thumbnail for the item. The price list button
 * handler sets the show flags before the rows are rearranged, and selectedPosition and searchText
 * control the highlighting.
 */
package telmerel.app.forms;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

import java.io.File;
import java.util.ArrayList;

final class PrecoListAdapter extends BaseAdapter
{
	final frm_Precos screen;

	/**
	 * -1 means no row is selected.
	 */
	public int selectedPosition;
	public boolean highlightSelected;
	public String searchText;
	public boolean showPackInfo;
	public boolean showStock;
	public boolean showImage;
	public ArrayList items;
	/**
	 * Holds every row view created here, so PrecoListView.refreshItems can rearrange recycled rows
	 * when the options change.
	 */
	public ArrayList itemViews;
	Context context;
	String imageDir;

	public PrecoListAdapter(frm_Precos frm_precos, Context context1, ArrayList arraylist)
	{
		super();
		selectedPosition = -1;
		highlightSelected = false;
		searchText = "";
		showStock = false;
		showImage = false;
		itemViews = new ArrayList();
		screen = frm_precos;
		context = context1;
		items = arraylist;
		// Stock display follows the fourth ';'-separated field of validaEstoque. The -1 limit
		// keeps trailing empty fields, and fewer than four fields throws an exception.
		showStock = AppConfig.validaEstoque.split(";", -1)[3].equals("S");
	}

	public final void clearItems()
	{
		// PrecoListView holds this same list, so both see it emptied.
		items.clear();
		selectedPosition = -1;
		searchText = "";
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int i)
	{
		return items.get(i);
	}

	public final long getItemId(int i)
	{
		return (long)i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		PrecoItemView pricelistitemview;
		if(view == null)
		{
			// Only new rows are arranged here; recycled rows keep the layout from their last
			// arrangeFields call.
			pricelistitemview = new PrecoItemView(screen, context);
			pricelistitemview.setPadding(0, 0, 0, 0);
			pricelistitemview.pressed = false;
			pricelistitemview.setOnTouchListener(new ItemTouchListener(this));
			pricelistitemview.arrangeFields(showPackInfo, showStock, showImage);
			itemViews.add(pricelistitemview);
		} else
		{
			pricelistitemview = (PrecoItemView)view;
		}
		String s = ((PrecoItem)items.get(i)).description;
		// Example: a 100-character description gives 50/100*17 = 8.5 before scaling, while 50
		// characters or fewer keep 17.
		int j = s.length();
		if(j < 50)
			j = 50;
		// Shrink the font for descriptions longer than 50 characters
		pricelistitemview.name.setTextSize(1, 50F / (float)j * 17F * LayoutScale.textScale);
		if(!searchText.equals(""))
		{
			// Highlight every occurrence of the search text
			searchText = searchText.toUpperCase();
			// Matches are found in an uppercase copy, but the text is cut from the original, so
			// its case is kept: "Cafe" searched for "af" gives C, a bold af, then e.
			String s1 = s.toUpperCase();
			String s2 = "";
			int k = 0;
			for(int l = s1.indexOf(searchText, 0); l != -1; l = s1.indexOf(searchText, k))
			{
				s2 = s2 + s.substring(k, l) + 
					"<font color='" + context.getResources().getString(R.string.list_text_search) + "'><b>" +
					s.substring(l, searchText.length() + l) + "</b></font>";
				// Continuing after the match keeps occurrences from overlapping.
				k = l + searchText.length();
			}

			s2 = s2 + s.substring(k, s.length());
			pricelistitemview.name.setText(Html.fromHtml(s2), android.widget.TextView.BufferType.SPANNABLE);
		} else
		{
			pricelistitemview.name.setText(s);
		}
		pricelistitemview.unitValue.setText(((PrecoItem)items.get(i)).unit);
		pricelistitemview.packValue.setText(FormatUtils.formatDecimal(FormatUtils.toDouble(((PrecoItem)items.get(i)).packQty)));
		pricelistitemview.priceView.setText(((PrecoItem)items.get(i)).price);
		if(((PrecoItem)items.get(i)).promo)
			pricelistitemview.priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(context, R.drawable.promocao, 24), null);
		else
			pricelistitemview.priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if(showStock)
		{
			pricelistitemview.stockValue.setText(FormatUtils.formatDecimal(((PrecoItem)items.get(i)).stock));
			if(((PrecoItem)items.get(i)).stock > 0.0D)
				pricelistitemview.stockValue.setTextColor(context.getResources().getColor(R.color.list_text_yello));
			else
				pricelistitemview.stockValue.setTextColor(context.getResources().getColor(R.color.list_text_red));
		}
		if(showImage)
		{
			String s3 = "";
			// Image file named after the product id ("I") or the product code
			if(AppConfig.sincImagens[1].equals("I"))
				s3 = ((PrecoItem)items.get(i)).id.toLowerCase();
			else
				s3 = ((PrecoItem)items.get(i)).code.toLowerCase();
			// Example: code "AB1" with suffix X tries imageDir/ab1X.jpg, then imageDir/ab1X.png,
			// and otherwise shows the not-found image.
			String s4 = imageDir + "/" + s3 + AppConfig.sincImagens[2]+".jpg";
			if(!new File(s4).exists())
				s4 = imageDir + "/" + s3 + AppConfig.sincImagens[2]+".png";
			if(new File(s4).exists())
				pricelistitemview.image.setImageBitmap(BitmapLoader.decodeSampledBitmap(new File(s4), 12));
			else
				pricelistitemview.image.setImageResource(R.drawable.img_not_found);
		}
		// Because views are recycled, every branch resets the background and the pressed flag;
		// only the selected row under highlightSelected gets the default colour.
		if(highlightSelected)
		{
			if(i == selectedPosition)
			{
				pricelistitemview.setBackgroundColor(LayoutScale.defaultColor);
				pricelistitemview.pressed = false;
			} else
			{
				pricelistitemview.setBackgroundColor(context.getResources().getColor(R.color.list));
				pricelistitemview.pressed = false;
			}
		} else
		{
			pricelistitemview.setBackgroundColor(context.getResources().getColor(R.color.list));
			pricelistitemview.pressed = false;
		}
		return pricelistitemview;
	}
}
