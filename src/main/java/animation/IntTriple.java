/*
 * Holds three integers and lets callers read and write them by the names "_i1" to "_i3". Each can
 * be reached through the generic object property path or the numeric one. Bound getters and
 * toString are exposed for calls made by name.
 */
package animation;

public final class IntTriple extends BaseModel
{
	public int index1;
	public int index2;
	public int index3;

	public IntTriple(int i1, int i2, int i3)
	{
		super();
		this.index1 = i1;
		this.index2 = i2;
		this.index3 = i3;
	}

	@Override
	public final void writeState(PropertyWriter k)
	{
		// Names are listed from the third index down to the first, then the base class adds its
		// own.
		k.add("_i3");
		k.add("_i2");
		k.add("_i1");
		super.writeState(k);
	}

	@Override
	public final String toString()
	{
		// Formats as "(1,2,3)" when index1=1, index2=2 and index3=3.
		return "" + "(" + this.index1 + "," + this.index2 + "," + this.index3 + ")";
	}

	@Override
	public final Object setProperty(String k, Object v, boolean sys)
	{
		String name = k;
		if (name != null)
		{
			switch (name)
			{
			case "_i1":
				// The value is stored after ValueConverter.toInt, but the caller gets back the
				// original v, not the stored int.
				this.index1 = ValueConverter.toInt(v);
				return v;
			case "_i2":
				this.index2 = ValueConverter.toInt(v);
				return v;
			case "_i3":
				this.index3 = ValueConverter.toInt(v);
				return v;
			}
		}
		return super.setProperty(k, v, sys);
	}

	@Override
	public final Object getProperty(String k, boolean strong, boolean dspace, boolean parent)
	{
		String name = k;
		if (name != null)
		{
			switch (name)
			{
			case "_i1":
				return this.index1;
			case "_i2":
				return this.index2;
			case "_i3":
				return this.index3;
			case "getIndex1":
				return new BoundMethod(this, "getIndex1");
			case "getIndex2":
				return new BoundMethod(this, "getIndex2");
			case "getIndex3":
				return new BoundMethod(this, "getIndex3");
			case "toString":
				return new BoundMethod(this, "toString");
			}
		}
		return super.getProperty(k, strong, dspace, parent);
	}

	@Override
	public final double setNumberProperty(String k, double value, boolean sys)
	{
		String name = k;
		if (name != null)
		{
			switch (name)
			{
			case "_i1":
				// The cast truncates toward zero: 2.9 stores 2 and -2.9 stores -2, while the
				// unrounded value is still returned.
				this.index1 = (int)value;
				return value;
			case "_i2":
				this.index2 = (int)value;
				return value;
			case "_i3":
				this.index3 = (int)value;
				return value;
			}
		}
		return super.setNumberProperty(k, value, sys);
	}

	@Override
	public final double getNumberProperty(String k, boolean strong, boolean dspace)
	{
		String name = k;
		if (name != null)
		{
			switch (name)
			{
			// The int is widened on return, so a stored 7 reads as 7.0.
			case "_i1":
				return this.index1;
			case "_i2":
				return this.index2;
			case "_i3":
				return this.index3;
			}
		}
		return super.getNumberProperty(k, strong, dspace);
	}

	@Override
	public final Object invokeMethod(String s, Object[] a)
	{
		String name = s;
		if (name != null)
		{
			switch (name)
			{
			case "getIndex1":
				return this.index1;
			case "getIndex2":
				return this.index2;
			case "getIndex3":
				return this.index3;
			case "toString":
				return this.toString();
			}
		}
		return super.invokeMethod(s, a);
	}
}
