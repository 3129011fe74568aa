/*
 * Holds a display label, an arbitrary value and a selection flag for list items; toString returns
 * the label, so adapters show it, and compareTo orders items by label.
 */
package drx.telmerel.ui.classes;

//-----------------------------------------------------------------------------//
//Item normalizado de lista (Label, Valor e Seleção)
//-----------------------------------------------------------------------------//
public final class LabeledFlag implements Comparable
{
	public LabeledFlag(Object value, String label, boolean selected)
	{
		this.value = value;
		this.label = label;
		this.selected = selected;
	}

	public Object value;
	public String label;
	public boolean selected;

	@Override
	public final String toString()
	{
		return label;
	}


	@Override
	public final int compareTo(Object another) 
	{
		// An argument of any other type throws ClassCastException.
		LabeledFlag right = (LabeledFlag)another;
		int result = -1;

		// Each else binds to the nearest if. A null label here always gives -1, even against
		// another null; a non-null label sorts after a null one; otherwise the String comparison
		// is reduced to -1, 0 or 1.
		if (this.label != null)
			if (right.label == null)
				result = 1;
			else
				if (this.label.compareTo(right.label) > 0)
					result = 1;
				else
					if (this.label.compareTo(right.label) >= 0)
						result = 0;
		return result;
	}
}
