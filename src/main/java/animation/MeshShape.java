/*
 * Holds a mesh as two lists, positions and cells, and can shift every position by an offset.
 * Either list can be replaced whole through setProperty and read through getProperty or toString.
 */
package animation;

public final class MeshShape extends BaseModel
{

	public PropertyWriter positions;

	public PropertyWriter cells;

	public MeshShape()
	{
		super();
		this.positions = new PropertyWriter();
		this.cells = new PropertyWriter();
	}

	public final void move(double x, double y)
	{
		PropertyWriter points = this.positions;
		// index is raised before the read, so get(index - 1) visits 0 to size-1. Each element must
		// be a Vector2D or the cast throws, and each one is changed in place by addToXY.
		for (int index = 0;index < points.size;)
		{
			index += 1;
			Vector2D vc = (Vector2D)points.get(index - 1);
			vc.addToXY(x, y);
		}
	}

	@Override
	public final void writeState(PropertyWriter k)
	{
		k.add("cells");
		k.add("positions");
		super.writeState(k);
	}

	@Override
	public final String toString()
	{
		return "" + "positions: " + XmlUtil.stringOf(this.positions) + ", cells: " + XmlUtil.stringOf(this.cells);
	}

	@Override
	public final Object setProperty(String k, Object v, boolean sys)
	{
		String name = k;
		if (name != null)
		{
			switch (name)
			{
			case "cells":
				// Replaces the whole list; a value that is not a PropertyWriter throws
				// ClassCastException.
				this.cells = (PropertyWriter)v;
				return v;
			case "positions":
				this.positions = (PropertyWriter)v;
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
			case "cells":
				return this.cells;
			case "move":
				return new BoundMethod(this, "move");
			case "positions":
				return this.positions;
			case "toString":
				return new BoundMethod(this, "toString");
			}
		}
		return super.getProperty(k, strong, dspace, parent);
	}

	@Override
	public final Object invokeMethod(String s, Object[] a)
	{
		String name = s;
		if (name != null)
		{
			switch (name)
			{
			case "move":
				// Needs at least two arguments, x then y, each converted to double.
				this.move(ValueConverter.toDouble(a[0]), ValueConverter.toDouble(a[1]));
				return null;
			case "toString":
				return this.toString();
			}
		}
		return super.invokeMethod(s, a);
	}
}
