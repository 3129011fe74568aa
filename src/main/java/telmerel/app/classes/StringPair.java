/*
 * Immutable pair of strings; getFirst returns the same value as the first field.
 */
package telmerel.app.classes;

/**
 * Two strings read together: a scanned code and its format (HelpLauncher).
 */
public final class StringPair {
	public final String first;
	public final String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String getFirst() {
		return first;
	}
}
