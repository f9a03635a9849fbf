/*
 * Helpers for reading XML nodes and loose text values. Attribute and child lookups throw
 * descriptive errors when something is missing, and data-only elements yield their text. Integers
 * and doubles are parsed leniently, and a runtime type test is provided. Errors are built by
 * ErrorFactory.errors.build and thrown as RuntimeException, with the node named through nodeName
 * or nodeTypeName.
 */
package animation;

public class XmlUtil
{
	public static String stringOf(Object a)
	{
		return "" + ValueConverter.toStringValue(a);
	}

	public static boolean isInstance(Object a, Object b)
	{
		if (a == null)
			return false;
		if (b == null)
			return false;
		// b must be a Class or the cast throws. Primitive and wrapper names use ValueConverter's
		// number tests rather than the class hierarchy, and Object accepts any non-null value.
		Class c = (Class)b;
		String clsname = c.getName();
		switch (clsname)
		{
		case "java.lang.Integer":
		case "int":
			return ValueConverter.isInteger(a);
		case "java.lang.Boolean":
		case "boolean":
			return a instanceof Boolean;
		case "java.lang.Double":
		case "double":
			return ValueConverter.isDouble(a);
		case "java.lang.Object":
			return true;
		}
		Class clsa = a.getClass();
		return c.isAssignableFrom(clsa);
	}

	public static Object parseInteger(String a)
	{
		try
		{
			if (a == null)
				return null;
			// Returns a boxed Integer or null. Leading whitespace is skipped and one leading sign
			// is taken. A "0x" or "0X" right after the optional sign switches to base 16. The scan
			// stops at the first char that is not a digit, or in base 16 not a letter.
			int rad = 10;
			int l = a.length();
			int i = 0;
			// dig counts accepted chars including the sign, first records the sign (-1 minus, 1
			// plus, 0 none), and prev is the last accepted char.
			int dig = 0;
			// start and end index of the digits to parse
			int dig2 = 0;
			int last = -1;
			int first = 0;
			int prev = 0;
			while (i < l)
			{
				int ch = i < a.length() ? a.charAt(i) : -1;++i;
				if (ch > 8 && ch < 14 || ch == 32)
				{
					// Whitespace after any accepted char, a sign included, rejects the whole text:
					// " 12" gives 12, but "12 " and "- 5" give null.
					if (dig > 0)
					{
						return null;
					}
					continue;
				}
				// leading minus sign
				if (ch == 45)
				{
					// A sign counts only as the first accepted char; a later one ends the scan.
					if (dig == 0)
						first = -1;
					else if (48 > ch || ch > 57)
					{
						if (rad != 16 || (97 > ch || ch > 122) && (65 > ch || ch > 90))
							break;
					}
				}
				// leading plus sign
				else if (ch == 43)
				{
					if (dig == 0)
						first = 1;
					else if (48 > ch || ch > 57)
					{
						if (rad != 16 || (97 > ch || ch > 122) && (65 > ch || ch > 90))
							break;
					}
				}
				else if (ch == 48)
				{
					if (dig != 0)
					{
						if (dig != 1 || first == 0)
						{
							if (48 > ch || ch > 57)
							{
								if (rad != 16 || (97 > ch || ch > 122) && (65 > ch || ch > 90))
									break;
							}
						}
					}
				}
				// a "0x" prefix switches to hexadecimal
				else if (ch == 120 || ch == 88)
				{
					if (prev == 48 && (dig == 1 && first == 0 || dig == 2 && first != 0))
						rad = 16;
					else if (48 > ch || ch > 57)
					{
						if (rad != 16 || (97 > ch || ch > 122) && (65 > ch || ch > 90))
							break;
					}
				}
				else if (48 > ch || ch > 57)
				{
					if (rad != 16 || (97 > ch || ch > 122) && (65 > ch || ch > 90))
						break;
				}
				// Marks where the digits begin: at the first accepted char, or at the second when
				// a sign comes first.
				if (dig == 0 && first == 0 || dig == 1 && first != 0)
					dig2 = i - 1;
				dig++;
				prev = ch;
				last = i - 1;
			}
			if (dig2 <= last)
			{
				// For "-0x1F": first=-1, dig2=1, rad=16 and last=4, so "1F" is parsed as 31 and
				// signed to -31. " 42abc" stops at 'a' and gives 42. A value outside the int range
				// makes parseInt throw and gives null.
				String val = StringUtil.substring(a, dig2 + (rad == 16 ? 2 : 0), Integer.valueOf(last + 1));
				int sign = first == -1 ? -1 : 1;
				try
				{
					return sign * Integer.parseInt(ValueConverter.toStringValue(val), rad);
				}
				catch (NumberFormatException e)
				{
					return null;
				}
			}
			return null;
		}
		catch (Throwable e)
		{
			// Any other failure is wrapped by ErrorFactory and rethrown, not turned into null.
			throw (RuntimeException)ErrorFactory.errors.build(e);
		}
	}

	/**
	 * Parse the longest leading part of the text that forms a number, or NaN.
	 */
	public static double parseLooseDouble(String text)
	{
		if (text == null)
			return Double.NaN;
		text = Hex.trim(text);
		int size = text.length();
		int pos = -1;
		boolean hassign = false;
		boolean hexp = false;
		boolean hdot = false;
		boolean hdig = false;
		boolean esign = false;
		boolean mantish = false;
		// pos ends at the first char that cannot extend the number. A sign is allowed once before
		// any digit and once right after the exponent marker. Digits after the marker set mantish.
		while (++pos < size)
		{
			char c = text.charAt(pos);
			if (c >= 48 && c <= 57)
			{
				if (hexp)
					mantish = true;
				hdig = true;
				continue;
			}
			if (c == 46)
			{
				if (hdot == false)
				{
					hdot = true;
					continue;
				}
				break;
			}
			if (c == 45 || c == 43)
			{
				if (hdig == false && hassign == false)
				{
					hassign = true;
					continue;
				}
				if (hdig && !esign && hexp && !mantish)
				{
					esign = true;
					continue;
				}
				break;
			}
			if (c == 69 || c == 101)
			{
				if (hexp == false)
				{
					hexp = true;
					continue;
				}
				break;
			}
			break;
		}
		// drop an exponent marker that has no digits after it
		if (hexp && !mantish)
		{
			// For "2.5e+x" the scan stops at 'x' with pos=5; the marker and its sign are backed
			// over to pos=3, so "2.5" is parsed.
			--pos;
			if (esign)
				--pos;
		}
		if (pos != text.length())
		{
			text = StringUtil.substr(text, 0, Integer.valueOf(pos));
		}
		try
		{
			// Text with no leading number, such as "abc", fails here and falls through to NaN.
			return Double.parseDouble(ValueConverter.toStringValue(text));
		}
		catch (Throwable e)
		{
		}
		return Double.NaN;
	}

	/**
	 * Return the text data of an element or document that holds a single text or CDATA child,
	 * or a CDATA child surrounded by whitespace.
	 */
	public static String getOnlyText(XmlNode node)
	{
		if (node.nodeType != XmlNode.DOCUMENT && node.nodeType != XmlNode.ELEMENT)
		{
			throw (RuntimeException)ErrorFactory.errors.build("Bad node type, expected Element or Document but found " + XmlUtil.nodeTypeName(node.nodeType));
		}
		// No children means no data; the error names the element, or "Document" for a document.
		if (node.children.size <= 0)
		{
			String nodeName = (node.nodeType == XmlNode.DOCUMENT) ? ("Document") : (null);
			if (node.nodeType == XmlNode.DOCUMENT)
			{
			}
			else if (node.nodeType == XmlNode.ELEMENT)
				nodeName = node.nodeName;
			else
				throw (RuntimeException)ErrorFactory.errors.build("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType));
			throw (RuntimeException)ErrorFactory.errors.build(nodeName + " does not have data");
		}
		XmlNode el = (XmlNode)node.children.get(0);
		// With several children, only blank text, then CDATA, then at most one more blank text is
		// accepted, and the CDATA text is returned. Any other shape, including four or more
		// children, throws.
		if (0 + 1 < node.children.size)
		{
			XmlNode nxt = (XmlNode)node.children.get(0 + 1);
			boolean white = false;
			if (el.nodeType == XmlNode.PCDATA && nxt.nodeType == XmlNode.CDATA)
			{
				if (el.nodeType == XmlNode.DOCUMENT || el.nodeType == XmlNode.ELEMENT)
					throw (RuntimeException)ErrorFactory.errors.build("Bad node type, unexpected " + XmlUtil.nodeTypeName(el.nodeType));
				white = ValueConverter.matches(el.text.trim(), "");
			}
			if (white)
			{
				if (0 + 2 >= node.children.size)
				{
					if (nxt.nodeType == XmlNode.DOCUMENT || nxt.nodeType == XmlNode.ELEMENT)
						throw (RuntimeException)ErrorFactory.errors.build("Bad node type, unexpected " + XmlUtil.nodeTypeName(nxt.nodeType));
					return nxt.text;
				}
				XmlNode wht2 = (XmlNode)node.children.get(0 + 2);
				boolean white2 = false;
				if (wht2.nodeType == XmlNode.PCDATA)
				{
					if (wht2.nodeType == XmlNode.DOCUMENT || wht2.nodeType == XmlNode.ELEMENT)
						throw (RuntimeException)ErrorFactory.errors.build("Bad node type, unexpected " + XmlUtil.nodeTypeName(wht2.nodeType));
					white2 = ValueConverter.matches(wht2.text.trim(), "");
				}
				if (white2 && 0 + 3 >= node.children.size)
				{
					if (nxt.nodeType == XmlNode.DOCUMENT || nxt.nodeType == XmlNode.ELEMENT)
						throw (RuntimeException)ErrorFactory.errors.build("Bad node type, unexpected " + XmlUtil.nodeTypeName(nxt.nodeType));
					return nxt.text;
				}
			}
			String nodeName = (node.nodeType == XmlNode.DOCUMENT) ? ("Document") : (null);
			if (node.nodeType == XmlNode.DOCUMENT)
			{
			}
			else if (node.nodeType == XmlNode.ELEMENT)
				nodeName = node.nodeName;
			else
				throw (RuntimeException)ErrorFactory.errors.build("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType));
			throw (RuntimeException)ErrorFactory.errors.build(nodeName + " does not only have data");
		}
		// A single child must be text or CDATA; an element as the only child counts as no data.
		if (el.nodeType != XmlNode.PCDATA && el.nodeType != XmlNode.CDATA)
		{
			String nodeName = (node.nodeType == XmlNode.DOCUMENT) ? ("Document") : (null);
			if (node.nodeType == XmlNode.DOCUMENT)
			{
			}
			else if (node.nodeType == XmlNode.ELEMENT)
				nodeName = node.nodeName;
			else
				throw (RuntimeException)ErrorFactory.errors.build("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType));
			throw (RuntimeException)ErrorFactory.errors.build(nodeName + " does not have data");
		}
		if (el.nodeType == XmlNode.DOCUMENT || el.nodeType == XmlNode.ELEMENT)
			throw (RuntimeException)ErrorFactory.errors.build("Bad node type, unexpected " + XmlUtil.nodeTypeName(el.nodeType));
		return el.text;
	}

	/**
	 * Return the attribute value. Throws exception if not found.
	 */
	public static String getAttribute(XmlNode node, String attr)
	{
		if (node.nodeType == XmlNode.DOCUMENT)
			throw (RuntimeException)ErrorFactory.errors.build("Cannot access document attribute " + attr);
		// A missing attribute on an element throws with the element name; on any other
		// non-document node it throws a node-type error.
		String x = node.getAttributeValue(attr);
		if (x == null)
		{
			if (node.nodeType == XmlNode.ELEMENT)
				throw (RuntimeException)ErrorFactory.errors.build(node.nodeName + " is missing attribute " + attr);

			throw (RuntimeException)ErrorFactory.errors.build("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType));
		}
		return x;
	}

	public static boolean hasAttribute(XmlNode node, String attr)
	{
		if (node.nodeType == XmlNode.DOCUMENT)
			throw (RuntimeException)ErrorFactory.errors.build("Cannot access document attribute " + attr);
		// Unlike getAttribute, a missing attribute gives false rather than an error, so callers
		// test with this first.
		return node.hasAttributeValue(attr);
	}

	public static XmlNode getChildElement(XmlNode node, String name)
	{
		// Only the first match from the iterator is used; no match throws a missing-element error.
		XmlNode c = (XmlNode)ValueConverter.invoke(node.getChildIterator(name), "next", null);
		if (c == null)
		{
			String nodeName = (node.nodeType == XmlNode.DOCUMENT) ? ("Document") : (null);
			if (node.nodeType == XmlNode.DOCUMENT)
			{
			}
			else if (node.nodeType == XmlNode.ELEMENT)
				nodeName = node.nodeName;
			else
				throw (RuntimeException)ErrorFactory.errors.build("Bad node type, expected Element but found " + XmlUtil.nodeTypeName(node.nodeType));
			throw (RuntimeException)ErrorFactory.errors.build(nodeName + " is missing element " + name);
		}
		if (c.nodeType != XmlNode.DOCUMENT ? c.nodeType != XmlNode.ELEMENT : false)
			throw (RuntimeException)ErrorFactory.errors.build("Invalid nodeType " + XmlUtil.nodeTypeName(c.nodeType));
		return c;
	}

	public static PropertyWriter getChildElements(XmlNode node, String name)
	{
		PropertyWriter array = new PropertyWriter(new XmlNode[0]);
		// Collects every match in iterator order, with the same type check as getChildElement. No
		// match gives an empty list, not an error.
		for (Object iterator = node.getChildIterator(name);ValueConverter.isTrue((Boolean)ValueConverter.invoke(iterator, "hasNext", null));)
		{
			XmlNode c = (XmlNode)ValueConverter.invoke(iterator, "next", null);
			if (c.nodeType != XmlNode.DOCUMENT ? c.nodeType != XmlNode.ELEMENT : false)
				throw (RuntimeException)ErrorFactory.errors.build("Invalid nodeType " + XmlUtil.nodeTypeName(c.nodeType));
			array.add(c);
		}
		return array;
	}

	public static String nodeTypeName(int i)
	{
		// Codes outside 0 to 6 give null, which reads as "null" inside the error messages above.
		switch (i)
		{
		case 0:
			return "Element";
		case 1:
			return "PCData";
		case 2:
			return "CData";
		case 3:
			return "Comment";
		case 4:
			return "DocType";
		case 5:
			return "ProcessingInstruction";
		case 6:
			return "Document";
		}
		return null;
	}
}
