package drx.telmerel.ui.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import telmerel.menu.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;

//-----------------------------------------------------------------------------//
//Formatacao de numeros, textos e datas, e atalhos das caixas de dialogo
//-----------------------------------------------------------------------------//
public final class FormatUtils
{
	/**
	 * Locale number layout (pt-BR: "1.234,5"); DataField.getNumber parses what format(double) writes.
	 */
	public static NumberFormat numberFormat = NumberFormat.getInstance();
	/**
	 * The last input dialog and its text box; their OK listeners read and close them.
	 */
	public static AlertDialog dialog;
	public static EditText inputField;

	//------------------------------ Dialogos ------------------------------//

	public static void showMessage(String message, String title, Context context)
	{
		DialogHelper.showMessageDialog(message, title, context);
	}

	public static void showMessage(String message, String title, int icon, Context context)
	{
		showIconMessage(message, title, icon, null, context);
	}

	// Mensagem com botao OK que chama o listener (que pode ser nulo)
	public static void showIconMessage(String message, String title, int icon, DialogInterface.OnClickListener listener, Context context)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setIcon(BitmapLoader.loadScaledDrawable(context, icon, 38));
		ad.setNeutralButton("OK", listener);
		ad.show();
	}

	// Confirmacao: o listener responde somente ao botao positivo
	public static void showConfirm(String message, String title, String yesText, DialogInterface.OnClickListener listener, String noText, Context context)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.question, 38));
		ad.setPositiveButton(yesText, listener);
		ad.setNegativeButton(noText, null);
		ad.show();
	}

	public static void showConfirm(String message, String title, DialogInterface.OnClickListener listener, Context context)
	{
		showIconMessage(message, title, R.drawable.warning, listener, context);
	}

	// Caixa de texto para senha; o listener de OK le inputField e fecha dialog
	public static void showInputDialog(String title, String message, View.OnClickListener okListener, Context context)
	{
		AbsoluteLayout panel = new AbsoluteLayout(context);
		TextView tv = new TextView(context);
		tv.setText(message);
		panel.addView(tv, LayoutScale.newLayoutParams(300, 90, 5, 0));
		inputField = new EditText(context);
		inputField.setSingleLine(true);
		panel.addView(inputField, LayoutScale.newLayoutParams(300, 45, 5, 95));
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(okListener);
		panel.addView(ok, LayoutScale.newLayoutParams(145, 45, 5, 145));
		Button cancel = new Button(context);
		cancel.setText("Cancelar");
		cancel.setOnClickListener(new CancelClickListener());
		panel.addView(cancel, LayoutScale.newLayoutParams(145, 45, 160, 145));
		dialog = new AlertDialog.Builder(context).setTitle(title).setView(panel).create();
		dialog.show();
	}

	// Icone das secoes do menu
	public static int getMenuIcon(String section)
	{
		if (section.equals("CADASTRO"))
			return R.drawable.menu_cadastro;
		if (section.equals("CONSULTA"))
			return R.drawable.menu_consulta;
		if (section.equals("UTILITÁRIOS"))
			return R.drawable.menu_utilitarios;
		if (section.equals("EXIBIR"))
			return R.drawable.menu_exibir;
		return R.drawable.menu_informacoes;
	}

	public static void showAlert(String message, String title, Context context) { showMessage(message, title, context); }
	public static void showAlert(String message, String title, int icon, DialogInterface.OnClickListener listener, Context context) { showIconMessage(message, title, icon, listener, context); }
	public static void showMessageDialog(String message, String title, Context context) { showMessage(message, title, context); }
	public static void showWarning(String message, String title, Context context) { showMessage(message, title, context); }
	public static void showResultDialog(String message, String title, int icon, DialogInterface.OnClickListener listener, Context context) { showIconMessage(message, title, icon, listener, context); }
	public static void showConfirmDialog(String message, String title, String yesText, DialogInterface.OnClickListener listener, String noText, Context context) { showConfirm(message, title, yesText, listener, noText, context); }
	public static void showConfirmOptions(String message, String title, String yesText, DialogInterface.OnClickListener listener, String noText, Context context) { showConfirm(message, title, yesText, listener, noText, context); }
	public static void showDialog(String message, String title, String yesText, DialogInterface.OnClickListener listener, String noText, Context context) { showConfirm(message, title, yesText, listener, noText, context); }

	//------------------------------ Numeros ------------------------------//

	// Ate 9 casas decimais, sem agrupamento, no formato do aparelho
	public static String format(double value)
	{
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(9);
		nf.setGroupingUsed(false);
		return nf.format(value);
	}

	public static String format(int value)
	{
		return Integer.toString(value);
	}

	// "C" moeda, "F2" 0.00, "N2" #,###,##0.00, senao o proprio padrao do DecimalFormat
	public static String format(double value, String pattern)
	{
		String result = "";
		try
		{
			if (pattern.equals("C"))
				result = NumberFormat.getCurrencyInstance().format(value);
			else if (pattern.equals("F2"))
				result = new DecimalFormat("0.00").format(value);
			else if (pattern.equals("N2"))
				result = new DecimalFormat("#,###,##0.00").format(value);
			else
				result = new DecimalFormat(pattern).format(value);
		} catch (Exception ex)
		{
		}
		return result;
	}

	// Texto no formato do aparelho para numero; nulo ou invalido da 0
	public static double toDouble(CharSequence text)
	{
		double x = 0;
		try
		{
			x = numberFormat.parse(text.toString().trim()).doubleValue();
		} catch (Exception ex)
		{
		}
		return x;
	}

	public static int toInt(String text)
	{
		int x = 0;
		try
		{
			x = Integer.parseInt(text.trim());
		} catch (Exception ex)
		{
		}
		return x;
	}

	public static long toLong(String text)
	{
		long x = 0;
		try
		{
			x = Long.parseLong(text.trim());
		} catch (Exception ex)
		{
		}
		return x;
	}

	public static String format(String value) { return format(toDouble(value)); }
	public static String format(String value, String pattern) { return format(toDouble(value), pattern); }
	public static String formatNumber(double value) { return format(value); }
	public static String formatNumber(int value) { return format(value); }
	public static String formatNumber(double value, String pattern) { return format(value, pattern); }
	public static String formatDouble(double value) { return format(value); }
	public static String formatDouble(double value, String pattern) { return format(value, pattern); }
	public static String formatDecimal(double value) { return format(value); }
	public static String formatDecimal(double value, String pattern) { return format(value, pattern); }
	public static String formatPlain(double value) { return format(value); }
	public static String formatValue(double value, String pattern) { return format(value, pattern); }
	public static String formatAmount(double value, String pattern) { return format(value, pattern); }
	public static String formatWithPattern(double value, String pattern) { return format(value, pattern); }
	public static String formatInt(int value) { return format(value); }
	public static String intToString(int value) { return format(value); }
	public static String toText(int value) { return format(value); }
	public static double parseNumber(CharSequence text) { return toDouble(text); }
	public static double parseDouble(String text) { return toDouble(text); }
	public static double parseDecimal(String text) { return toDouble(text); }
	public static double parse(String text) { return toDouble(text); }
	public static int parseInt(String text) { return toInt(text); }
	public static int stringToInt(String text) { return toInt(text); }
	public static int parseLength(String text) { return toInt(text); }
	public static long parseDays(String text) { return toLong(text); }

	//------------------------------ Textos ------------------------------//

	public static String padLeft(String text, int length, char c)
	{
		StringBuilder sb = new StringBuilder(text == null ? "" : text);
		while (sb.length() < length)
			sb.insert(0, c);
		return sb.toString();
	}

	public static String padRight(String text, int length, char c)
	{
		StringBuilder sb = new StringBuilder(text == null ? "" : text);
		while (sb.length() < length)
			sb.append(c);
		return sb.toString();
	}

	public static String digitsOnly(CharSequence text)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; text != null && i < text.length(); i++)
			if (Character.isDigit(text.charAt(i)))
				sb.append(text.charAt(i));
		return sb.toString();
	}

	// Cada '#' da mascara recebe um digito; os outros caracteres sao inseridos enquanto houver digitos
	public static String applyMask(String digits, String mask)
	{
		StringBuilder sb = new StringBuilder();
		int d = 0;
		for (int i = 0; i < mask.length() && d < digits.length(); i++)
			sb.append(mask.charAt(i) == '#' ? digits.charAt(d++) : mask.charAt(i));
		return sb.toString();
	}

	// Letras, digitos, espacos e pontuacao (nomes, e-mails, fones e observacoes usam este formato)
	public static String filterLetters(String text)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
			if (Character.isLetterOrDigit(text.charAt(i)) || (text.charAt(i) >= ' ' && text.charAt(i) <= '~'))
				sb.append(text.charAt(i));
		return sb.toString();
	}

	// Remove os acentos (impressoras)
	public static String desacentua(String text)
	{
		if (text == null)
			return "";
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	public static String urlEncode(String text)
	{
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception ex)
		{
			return text;
		}
	}

	public static boolean isValidCpf(String text)
	{
		String cpf = digitsOnly(text);
		if (cpf.length() != 11 || cpf.matches("(\\d)\\1{10}"))
			return false;
		return checkDigit(cpf, 9, 11) == cpf.charAt(9) - '0' && checkDigit(cpf, 10, 12) == cpf.charAt(10) - '0';
	}

	public static boolean isValidCnpj(String text)
	{
		String cnpj = digitsOnly(text);
		if (cnpj.length() != 14 || cnpj.matches("(\\d)\\1{13}"))
			return false;
		return checkDigit(cnpj, 12, 10) == cnpj.charAt(12) - '0' && checkDigit(cnpj, 13, 10) == cnpj.charAt(13) - '0';
	}

	// Digito modulo 11 dos n primeiros digitos: pesos 2, 3, 4... da direita para a esquerda,
	// voltando a 2 depois de maxWeight - 1 (CPF: sem volta; CNPJ: de 2 a 9)
	private static int checkDigit(String digits, int n, int maxWeight)
	{
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum += (digits.charAt(i) - '0') * (2 + (n - 1 - i) % (maxWeight - 2));
		int r = sum % 11;
		return r < 2 ? 0 : 11 - r;
	}

	public static Date parseDate(String text)
	{
		try
		{
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
			fmt.setLenient(false);
			return fmt.parse(text);
		} catch (Exception ex)
		{
			return null;
		}
	}

	public static boolean isValidDate(String text)
	{
		return text != null && text.trim().length() == 10 && parseDate(text.trim()) != null;
	}

	// "yyyy-MM-dd" para "dd/MM/yyyy"
	public static String toDisplayDate(String date)
	{
		try
		{
			return date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);
		} catch (Exception ex)
		{
			return "";
		}
	}

	// "yyyy-MM-dd HH:mm:ss" do servidor para "dd/MM/yyyy HH:mm:ss"
	public static String formatDateTime(String dateTime)
	{
		try
		{
			return toDisplayDate(dateTime) + " " + dateTime.substring(11, 19);
		} catch (Exception ex)
		{
			return toDisplayDate(dateTime);
		}
	}

	public static long daysBetween(Date start, Date end)
	{
		return (end.getTime() - start.getTime()) / 86400000L;
	}

	// Nome de arquivo a partir do instante e o inverso
	public static String formatFileName(long time)
	{
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(time));
	}

	public static long fileNameToTime(String fileName)
	{
		try
		{
			return new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(fileName).getTime();
		} catch (Exception ex)
		{
			return 0;
		}
	}

	// Usuario e senha das conexoes de parcomws: guardados como texto simples
	public static String decode(String text)
	{
		return text;
	}

	public static String encodeCredential(String text)
	{
		return text;
	}

	public static String pad(String text, int length, char c) { return padRight(text, length, c); }
	public static String onlyDigits(CharSequence text) { return digitsOnly(text); }
	public static String unmask(CharSequence text) { return digitsOnly(text); }
	public static String removeMask(CharSequence text) { return digitsOnly(text); }
	public static String toPrintable(String text) { return desacentua(text); }
	public static String decodeValue(String text) { return decode(text); }
	public static String normalizeText(String text) { return decode(text); }

	//------------------------------ Combos ------------------------------//

	// Seleciona o item cujo valor e o texto dado
	public static void selectItem(DComboBox combo, String value)
	{
		combo.setSelectedByText(value);
	}

	// Adaptador de uma consulta que traz as colunas id e descricao
	public static SimpleCursorAdapter createSqlAdapter(String sql, Context context)
	{
		Cursor cursor = DatabaseHelper.database.rawQuery("select id _id, id, descricao from (" + sql + ")", null);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, cursor,
				new String[] { "descricao" }, new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public static void selectByKey(DComboBox combo, String value) { selectItem(combo, value); }
	public static void selectValue(DComboBox combo, String value) { selectItem(combo, value); }
	public static void setComboText(DComboBox combo, String value) { selectItem(combo, value); }
	public static void setComboValue(DComboBox combo, String value) { selectItem(combo, value); }
	public static void selectByValue(DComboBox combo, String value) { selectItem(combo, value); }

	//------------------------------ Diversos ------------------------------//

	public static boolean isAlive(Object object)
	{
		return object != null;
	}

	public static boolean isVisible(View view)
	{
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public static boolean isViewShowing(View view) { return isVisible(view); }

	// Identificador do aparelho
	public static String getDeviceId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String deviceModel()
	{
		return Build.MODEL;
	}

	// Apaga a pasta e todo o seu conteudo
	public static void deleteFolder(File folder)
	{
		File[] files = folder.listFiles();
		if (files != null)
			for (File f : files)
				deleteFolder(f);
		folder.delete();
	}

	public static void logEvent(String tag, String message, Context context)
	{
		Log.i(tag, message);
	}

	public static void initialize()
	{
	}
}
