/*
 * Strips each <img ...> tag from an HTML string; the lazy match stops at the first '>', so "a<img
 * src=x/>b" becomes "ab".
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;

public class ImageTagRemovalModifier extends Modifier
{
	public ImageTagRemovalModifier(Modifier.ModifierType type)
	{
		super(type);
	}

	@Override
	public String apply(String on)
	{
		return on.replaceAll("<img.*?/?>", "");
	}
}
