/*
 * Binds ProductItem entries to DPanelLSWProd rows. The constructor fixes the display flags from
 * AppConfig and the stored list choice. getView creates or reuses a panel, highlights search
 * matches, computes and caches price texts on the item through PedidoItemDados, and sets the
 * promotion, launch, stock, image and in-order indicators. Cached price texts stay on the items
 * until clearPrices empties them. Row highlighting follows selectedPosition, which DListViewProd
 * sets.
 */
package telmerel.app.forms;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.PedidoItemDados;
import drx.telmerel.esp.sincronizacao.KeyPair;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class ProductAdapter extends BaseAdapter
{
    public int selectedPosition;
    public ArrayList items;
    /**
     * When false, every row gets the list_item background whatever selectedPosition holds.
     */
    public boolean highlightSelected;
    /**
     * A non-empty value turns on match highlighting in getView, which writes the value back in
     * upper case.
     */
    public String searchText;
    public boolean showStock;
    public boolean showImages;
    /**
     * Each panel getView creates is appended here; reused panels are not added again, and clear
     * leaves this list untouched.
     */
    public ArrayList panels;
    Context context;
    KeyPair espHelper;
    boolean showDiscount;
    String imageDir;
    PedidoItemDados priceCalculator;

    public ProductAdapter(Context context, ArrayList objects)
    {
    	showStock = false;
    	showImages = false;
    	panels = new ArrayList();
    	this.priceCalculator = new PedidoItemDados();
    	this.espHelper = new KeyPair();
        this.selectedPosition = -1;
        this.highlightSelected = false;
        this.searchText = "";
        this.context = context;
        this.items = objects;

        // When nothing is stored, the choice is seeded from exibLisPre[5] and written back for
        // later adapters. If exibLisPre has five or fewer entries, it stays empty and showDiscount
        // is false.
        String listType = AppGlobals.sequenceStore.getValue("LisSelProd");

        if (listType.equals("") && AppConfig.exibLisPre.length > 5)
        {
            listType = AppConfig.exibLisPre[5];
            AppGlobals.sequenceStore.setValue("LisSelProd", listType);
        }

        this.showDiscount = listType.equals("D");
        // split with limit -1 keeps trailing empty fields, so "a;b;c;" yields four entries with an
        // empty last one; fewer than four fields makes [3] throw ArrayIndexOutOfBoundsException.
        this.showStock = AppConfig.validaEstoque.split(";", -1)[3].equals("S");

        // imageDir is assigned only here, together with showImages.
        if (AppConfig.exibLisPre.length > 6)
        {
            this.showImages = AppConfig.exibLisPre[6].equals("S");
            imageDir = Environment.getExternalStorageDirectory().getPath() + "/drx/" + LayoutScale.appFolder + "/imagens/produto";
        }
    }

    /**
     * Emptying priceText is what makes getView recompute a row's prices, including rows that hold
     * the "R$ ...   " placeholder.
     */
    public final void clearPrices()
    {
        for (int i = 0; i < this.items.size(); i++)
        {
            ((ProductItem)this.items.get(i)).priceText = "";
            ((ProductItem)this.items.get(i)).minPriceText = "";
        }
    }

    /**
     * Empties the list in place, so when DListViewProd built this adapter, its items list, being
     * the same object, empties too.
     */
    public final void clear()
    {
        this.items.clear();
        this.selectedPosition = -1;
        this.searchText = "";
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        String itemName = "";
        ProductItem item = (ProductItem)this.items.get(position);
        DPanelLSWProd panel = null;

        // New panels get the adapter's flags through layoutInfo only once. Reused panels keep
        // their earlier layout, so later changes to showDiscount, showStock or showImages do not
        // relayout them.
        if (convertView == null)
        {
            // create a new panel object
            panel = new DPanelLSWProd(this.context);
            panel.setPadding(0, 0, 0, 0);
            panel.selected = false;
            panel.setOnTouchListener(new ListPanelTouch(this));

            // This ImageView becomes imageColumn's child 0, which the in-order tick code below
            // reads.
            ImageView img2 = new ImageView(this.context);
            panel.imageColumn.addView(img2, (int)(16.0 * LayoutScale.scaleX), (int)(16.0 * LayoutScale.scaleY));
            panel.layoutInfo(showDiscount, showStock, showImages);

            panels.add(panel);
        }
        else
        {
            // get the previous panel object
            panel = (DPanelLSWProd)convertView;
        }

        itemName = item.description;

        // Matching ignores case, but the output keeps the name's own case. For example, "Caixa
        // caixa" searched with "cai" matches at 0 and 6, giving a highlighted "Cai", then "xa ",
        // then a highlighted "cai"; nextPos ends at 9, so "xa" is appended after the loop.
        if (!this.searchText.equals(""))
        {
            this.searchText = this.searchText.toUpperCase();
            String upperName = itemName.toUpperCase();
            String highlighted = "";
            int nextPos = 0;

            for (int lastPos = upperName.indexOf(this.searchText, 0); ; lastPos = upperName.indexOf(this.searchText, nextPos))
            {
                if (lastPos == -1)
                    break;

                highlighted = new StringBuilder(String.valueOf(highlighted)).append(itemName.substring(nextPos, lastPos)).append("<font color='").append(this.context.getResources().getString(R.string.list_text_search)).append("'><b>").append(itemName.substring(lastPos, this.searchText.length() + lastPos)).append("</b></font>").toString();
                nextPos = lastPos + this.searchText.length();
            }

            itemName = highlighted + itemName.substring(nextPos, itemName.length());
            panel.nameText.setText(Html.fromHtml(itemName), TextView.BufferType.SPANNABLE);
        }
        else
            panel.nameText.setText(itemName);

        // set values for the default fields
        panel.umValue.setText(item.unit);
        panel.embValue.setText(FormatUtils.formatNumber(FormatUtils.toDouble(item.packQuantity)));

        // check if we need to calculate prices
        if (showDiscount && item.priceText.equals(""))
        {
        	this.priceCalculator.idProduto = item.id;
            this.priceCalculator.idListaPreco = AppGlobals.userSession.priceListId.getValue();
            this.priceCalculator.idEmbalagem = item.defaultPackageId;
            boolean isBlocked[] = { false };
            boolean priceFound = false;
            AppGlobals.userSession.priceListId.getValue();

            if (!isBlocked[0])
                priceFound = this.priceCalculator.carregarPrecos();

            // calcularPrecoLista runs only after carregarPrecos finds a price, with the item's
            // pack quantity as its last argument.
            if (priceFound)
            {
                isBlocked[0] = false;
                AppGlobals.userSession.paymentTermId.getValue();

                double value = FormatUtils.toDouble(item.packQuantity);

                if (!isBlocked[0])
                    this.priceCalculator.calcularPrecoLista(AppGlobals.userSession.extraTotal, AppGlobals.userSession.synced, value);
            }

            if (priceFound)
            {
                item.promotion = this.priceCalculator.promocao;
                item.priceText = "R$ " + FormatUtils.formatDecimal(this.priceCalculator.precoSugerido, AppConfig.camposDecimais[0]);

                // Nulls are passed for unavailable inputs: extraAmount is used only when
                // contrCoPgDeMax is "I", the cached maxDiscountPercent only when it is not empty
                // after load(item.id), and discountMin only while frm_PedForms.prodView exists.
                if (AppConfig.exibPreMinLisPro)
                {
                    Double extraDiscount = null;
                    Double priceLimit = null;
                    Double contract = null;
                    double minPrice = 0.0d;

                    if (AppConfig.contrCoPgDeMax.equals("I"))
                        contract = AppGlobals.userSession.extraAmount;

                    AppGlobals.cacheManager.load(item.id);

                    if (!AppGlobals.cacheManager.maxDiscountPercent.isEmpty())
                        priceLimit = Double.valueOf(AppGlobals.cacheManager.maxDiscountPercent.getDouble());

                    isBlocked[0] = false;

                    if (frm_PedForms.prodView != null)
                        extraDiscount = frm_PedForms.prodView.discountMin;

                    if (!isBlocked[0])
                        minPrice = this.priceCalculator.calcularPrecoComDesconto(priceLimit, extraDiscount, contract, AppGlobals.userSession.extraTotal);

                    item.minPriceText = "R$ " + FormatUtils.formatDecimal(minPrice, AppConfig.camposDecimais[0]);
                }
            }
            else
            {
                // A failed lookup caches a non-empty placeholder, so the row is not retried until
                // clearPrices runs.
                item.promotion = false;
                item.priceText = "R$ ...   ";
                item.minPriceText = "";
            }
        }

        // show the price and the minimum price
        panel.priceText.setText(item.priceText);
        panel.minValue.setText(item.minPriceText);

        // Both branches set the drawable because panels are reused; otherwise a recycled panel
        // would keep the previous item's icon.
        if (item.launch)
            panel.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this.context, R.drawable.lancamento, 16), null);
        else
            panel.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        if (item.promotion)
            panel.priceText.setCompoundDrawablesWithIntrinsicBounds(null,  null, BitmapLoader.loadScaledDrawable(context, R.drawable.promocao, 24), null);
        else if (AppConfig.exibPromoDeOutrasLisPre)
        {
            // Counts app_preco rows that mark this product as a promotion with no price-list
            // filter, doubling single quotes in the id for the SQL literal. The query runs on each
            // bind of a non-promotion item while the flag is on.
            if (!DatabaseHelper.queryString("select count(*) cont from app_preco pre where pre.id_pro = '" + String.valueOf(item.id).replace("'", "''") + "' and promocao = 'S'").equals("0"))
                panel.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(context, R.drawable.promocao_change, 24), null);
            else
                panel.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        else
            panel.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        if (showStock)
        {
            // Stock is read on every bind rather than cached; zero or negative balances are shown
            // in list_text_red.
            double stock = AppGlobals.cacheManager.getStockBalance(AppGlobals.userSession, item.id);
            panel.estValue.setText(FormatUtils.formatNumber(stock));

            if (stock > 0.0d)
                panel.estValue.setTextColor(context.getResources().getColor(R.color.list_text_yello));
            else
                panel.estValue.setTextColor(context.getResources().getColor(R.color.list_text_red));
        }

        if (showImages)
        {
        	String imgPath = "";
        	// The file name is the id or the code, lower-cased according to sincImagens[1], plus
        	// the suffix sincImagens[2]. For example, code "AB12" with suffix "_p" tries
        	// imageDir/ab12_p.jpg, then .png, and otherwise shows img_not_found.
        	String imageField = AppConfig.sincImagens[1].equals("I") ? item.id.toLowerCase() : item.code.toLowerCase();
            imgPath = imageDir + "/" + imageField + AppConfig.sincImagens[2] + ".jpg";

            if (!new File(imgPath).exists())
                imgPath = imageDir + "/" + imageField + AppConfig.sincImagens[2] + ".png";

            if (new File(imgPath).exists())
                panel.image.setImageBitmap(BitmapLoader.decodeSampledBitmap(new File(imgPath), 12));
            else
                panel.image.setImageResource(R.drawable.img_not_found);
        }

        int imageId = 0;
        Pedido order = AppGlobals.userSession;

        // Arrays.binarySearch requires order.itemIds sorted in natural order; on an unsorted array
        // the result is undefined and the tick may be wrong.
        if (Arrays.binarySearch(order.itemIds, item.id) >= 0)
            imageId = R.drawable.tick1;
        else
            imageId = R.drawable.nulo;

        if (imageId == R.drawable.nulo)
            panel.imageColumn.getChildAt(0).setVisibility(View.GONE);
        else
        {
        	panel.imageColumn.getChildAt(0).setVisibility(View.VISIBLE);
        	((ImageView)panel.imageColumn.getChildAt(0)).setImageDrawable(context.getResources().getDrawable(imageId));
        }

        // Every branch resets the background and selected because panels are reused. Only the
        // selected row, and only with highlightSelected on, gets LayoutScale.defaultColor.
        if (highlightSelected)
        {
            if (position == this.selectedPosition)
            {
                panel.setBackgroundColor(LayoutScale.defaultColor);
                panel.selected = false;
            }
            else
            {
            	panel.setBackgroundColor(this.context.getResources().getColor(R.color.list_item));
            	panel.selected = false;
            }
        }
        else
        {
        	panel.setBackgroundColor(this.context.getResources().getColor(R.color.list_item));
        	panel.selected = false;
        }

        return panel;
    }
}
