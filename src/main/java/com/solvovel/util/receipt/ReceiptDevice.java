/*
 * Prints DANFE blocks from string templates held in public fields. fill swaps tokens for values,
 * fit pads or cuts text to a fixed width, and print sends one line to TextPrinter and only logs a
 * failure, so one bad line does not stop the block. addLines, addAlignedLines and addTable each
 * build on fill and fit. The padding, item template and blank-line fields must be set before any
 * fitting or table call.
 */
package com.solvovel.util.receipt;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The DANFE's templates and their printing: each add* fills a block's tokens with its values and
 * prints its lines through TextPrinter; setKey prints the access key's barcode.
 */
public final class ReceiptDevice {
	public String[] headerLines, headerLinesWithBranch, danfeTitleLines, natOpLines, natOpBranchLines, accessKeyLines,
			issuerLines, recipientLines, itemLines;
	public String[] headerPlaceholders, headerBranchPlaceholders, danfePlaceholders, natOpPlaceholders,
			natOpBranchPlaceholders, accessKeyPlaceholders, issuerPlaceholders, recipientPlaceholders, itemPlaceholders;
	/** padding[n] holds n spaces. */
	public String[] padding;
	public int[] itemColumnWidths, recipientColumnWidths;
	public String itemTemplate, itemBlankLine;

	/** Replaces each token by its value, the longest tokens first ("#2natop" before "#natop"). */
	private static String fill(String line, final String[] placeholders, String[] values) {
		// Sorts indexes instead of the arrays, so placeholders[i] stays paired with values[i];
		// otherwise "#natop" would replace the tail of "#2natop" first and leave "#2" plus a
		// value.
		Integer[] order = new Integer[placeholders.length];
		for (int i = 0; i < order.length; i++) order[i] = i;
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return placeholders[b].length() - placeholders[a].length();
			}
		});
		// Tokens with no matching value (values shorter than placeholders) are left in the line as
		// written.
		for (int i : order)
			if (i < values.length) line = line.replace(placeholders[i], values[i] == null ? "" : values[i]);
		return line;
	}

	/** The text padded with spaces or cut to width. */
	private String fit(String text, int width) {
		text = text == null ? "" : text;
		while (text.length() < width) text += padding[Math.min(padding.length - 1, width - text.length())];
		return text.substring(0, width);
	}

	private static void print(String line) {
		try {
			TextPrinter.printText(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addLines(String[] lines, String[] placeholders, String[] values) {
		for (String line : lines) print(fill(line, placeholders, values));
	}

	public void addFields(String[] lines, String[] placeholders, String[] values) {
		addLines(lines, placeholders, values);
	}

	/** Like addLines; in a line with '$', what stands from '$' to '|' is filled and fitted to the next width. */
	public void addAlignedLines(String[] lines, String[] placeholders, String[] values, int[] widths) {
		// Counts only the aligned lines, so widths[0] goes to the first line that has '$' and '|',
		// widths[1] to the second, and so on.
		int column = 0;
		for (String line : lines) {
			// The '$' is dropped and the '|' kept. For example, "Nome: $#nome|" at width 10 gives
			// "Nome: " + the name fitted to 10 + "|". Each of the three pieces is filled on its
			// own, so a token must not cross '$' or '|'.
			int start = line.indexOf('$'), end = line.indexOf('|', start);
			if (start < 0 || end < 0) {
				print(fill(line, placeholders, values));
			} else {
				print(fill(line.substring(0, start), placeholders, values)
						+ fit(fill(line.substring(start + 1, end), placeholders, values), widths[column++])
						+ fill(line.substring(end), placeholders, values));
			}
		}
	}

	/**
	 * Prints the table's heading (lines 0-2), one line per row with each value fitted to its column
	 * (a longer first column goes on in the blank lines below), then lines 4 and 5 with the total.
	 */
	public void addTable(String[] lines, String[] placeholders, int[] widths, String[][] rows, String total) {
		for (int i = 0; i < 3; i++) print(lines[i]);
		for (String[] row : rows) {
			String line = itemTemplate;
			// Tokens are replaced in array order, not longest first as in fill, and each row needs
			// a value for every token.
			for (int c = 0; c < placeholders.length; c++) line = line.replace(placeholders[c], fit(row[c], widths[c]));
			print(line);
			String rest = row[0] == null ? "" : row[0];
			// Walks the first column in widths[0]-sized chunks after the first. With width 10, a
			// 23-character name prints characters 0-9 in the row, then 10-19 and 20-22 (padded) on
			// two more lines, each followed by itemBlankLine past its first widths[0] characters.
			for (rest = rest.length() > widths[0] ? rest.substring(widths[0]) : ""; rest.length() > 0;
					rest = rest.length() > widths[0] ? rest.substring(widths[0]) : "") {
				print(fit(rest, widths[0]) + itemBlankLine.substring(widths[0]));
			}
		}
		print(lines[4]);
		print(lines[5].replace("#tot", total));
	}

	/** Starts a block: left-aligned text of normal size. */
	public void begin() {
		HPRTAndroidSDK.b_2.write(new byte[] { 0x1B, 'a', 0, 0x1D, '!', 0 });
	}

	/** Prints the key as a centred CODE128 barcode, in code set C when it is an even count of digits. */
	public void setKey(String key) {
		String data;
		if (key.matches("([0-9][0-9])+")) {
			StringBuilder pairs = new StringBuilder("{C");
			// Code set C packs two digits per symbol: "0123" becomes characters 1 and 23 after
			// "{C". An odd length or an empty key goes to code set B as plain text.
			for (int i = 0; i < key.length(); i += 2) pairs.append((char) Integer.parseInt(key.substring(i, i + 2)));
			data = pairs.toString();
		} else {
			data = "{B" + key;
		}
		HPRTAndroidSDK.b_2.printBarcode(73, data, 2, 80, 0, 1);
	}

	/** The key in groups of four, split by spaces. */
	public static String formatKey(String key) {
		StringBuilder b = new StringBuilder();
		// For example, "12345678901" gives "1234 5678 901"; an empty key gives "".
		for (int i = 0; i < key.length(); i += 4) b.append(i == 0 ? "" : " ").append(key, i, Math.min(key.length(), i + 4));
		return b.toString();
	}
}
