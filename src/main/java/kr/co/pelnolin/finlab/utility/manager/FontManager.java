package kr.co.pelnolin.finlab.utility.manager;

import android.graphics.Typeface;

/**
 * Holds the app's shared font; the default typeface until one is set.
 */
public class FontManager
{
	private static Typeface font = null;

	public static void setFont(Typeface typeface)
	{
		font = typeface;
	}

	public static Typeface getFont()
	{
		return font == null ? Typeface.DEFAULT : font;
	}
}
