/*
 * Pairs a display label with an arbitrary value for list items; toString returns the label, so
 * adapters show it, and compareTo orders items by label.
 */
package drx.telmerel.ui.classes;

//-----------------------------------------------------------------------------//
//Item normalizado de lista (Label e Valor)
//-----------------------------------------------------------------------------//
public final class LabeledValue implements Comparable
{
	public LabeledValue(Object value, String label)
	{
		this.value = value;
		this.label = label;
	}

	public Object value;
	public String label;

	@Override
	public final String toString()
	{
		return label;
	}


	@Override
	public final int compareTo(Object another) 
	{
		// An argument of any other type throws ClassCastException.
		LabeledValue right = (LabeledValue)another;
		int result = -1;

		// Each else binds to the nearest if. A null label here always gives -1, even against
		// another null; a non-null label sorts after a null one; otherwise the result is -1, 0 or
		// 1.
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
