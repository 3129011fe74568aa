/*
 * Holds the global scale factors and settings that screens use to place views in an AbsoluteLayout
 * drawn for a base size. Callers set scaleX, scaleY and heightScale first; the factory methods
 * multiply design coordinates by them and truncate to int.
 */
package drx.telmerel.ui.classes;

import android.graphics.Color;
import android.widget.AbsoluteLayout;

//-----------------------------------------------------------------------------//
// Escalonador do layout
//-----------------------------------------------------------------------------//
public final class LayoutScale
{
	public static char decimalSeparator = ',';

	public static float textScale = 1;
	public static float iconScale = 1;
	public static float  buttonScale = 1;
	public static float gapScale = 1;

	public static float heightScale = 1; // Escala usada para calcular os componentes baseados em altura

	/**
	 * Must be assigned before newLayoutParams is used; with the default of 0, every size and
	 * position comes out as 0.
	 */
	public static double scaleX; // Escala da aplicação em relação a tela real (x)
	public static double scaleY; // Escala da aplicação em relação a tela real (y)

	public static int baseWidth; // Largura do layout resultante
	public static int baseHeight; // Altura do layout resultante
	public static int baseDensity; // Densidade do layout resultante
	public static String packageName;
	public static String appFolder;
	
	public static int defaultColor = Color.rgb(20, 20, 120);
	public static int listSelectColor; // Cor da linha selecionada (R.color.list_select, lida pelo frm_Menu)


	public static AbsoluteLayout.LayoutParams newLayoutParams(int width, int height, int x, int y)
	{
		// E.g. with scaleX 1.5 and scaleY 2, (100, 40, 10, 20) becomes width 150, height 80, x 15
		// and y 40.
		return new AbsoluteLayout.LayoutParams((int)(width * scaleX), (int)(height * scaleY), (int)(x * scaleX), (int)(y * scaleY));
	}

	public static AbsoluteLayout.LayoutParams newLayoutParamsByHeight(int width, int height, int x, int y)
	{
		// Width and x follow scaleX, while height and y use heightScale, so vertical sizes follow
		// the height-based factor.
		return new AbsoluteLayout.LayoutParams((int)(width * scaleX), (int)(height * heightScale), (int)(x * scaleX), (int)(y * heightScale));
	}

	/**
	 * Short alias for newLayoutParams.
	 */
	public static AbsoluteLayout.LayoutParams params(int width, int height, int x, int y) { return newLayoutParams(width, height, x, y); }
}
