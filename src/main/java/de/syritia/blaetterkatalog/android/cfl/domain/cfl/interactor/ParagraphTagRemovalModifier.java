/*
 * Removes opening <p ...> tags with a lazy regex and closing </p> tags literally, so "<p
 * class=x>Hi</p>" becomes "Hi".
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;

public class ParagraphTagRemovalModifier extends Modifier
{
	public ParagraphTagRemovalModifier(Modifier.ModifierType type)
	{
		super(type);
	}

	@Override
	public String apply(String on)
	{
		return on.replaceAll("<p.*?/?>", "").replace("</p>", "");
	}
}
