/*
 * Wraps a HashMap from string keys to string values, offering lookup, insert, size and a
 * StringArray of the current keys.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.HashMap;
import java.util.Map;

public class StringMap
{
	Map<String, String> map;
	
	public StringMap()
	{
		map = new HashMap<String, String>();
	}
	
	public static StringMap create()
	{
		return new StringMap();
	}
	
	public String get( String key )
	{
		return map.get( key );
	}
	
	/**
	 * @return Returns an indexed StringArray containing all keys.
	 */
	public StringArray getKeys()
	{
		// The array is sized from size(), giving one slot per key, and keys are placed in HashMap
		// iteration order, so indices follow no sort order.
		StringArray keys = new StringArray( this.size() );
		
		int i = 0;
		
		for ( String key : map.keySet() )
		{
			keys.set( i, key );
			i++;
		}
		
		return keys;
	}

	public void put( String key, String value )
	{
		map.put( key, value );
	}
	
	public int size()
	{
		return map.size();
	}
}
