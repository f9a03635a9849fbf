package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

public class XCoreListenerArray
{
	private ArrayList<XCoreListener> array;
	
	public XCoreListenerArray()
	{
		array = new ArrayList<XCoreListener>();
	}
	
	public static XCoreListenerArray create()
	{
		return new XCoreListenerArray();
	}
	
	public void add( XCoreListener listener )
	{
		array.add( listener );
	}
	
	/**
	 * @param index1 Index to retrieve
	 */
	public XCoreListener get( Integer index1 )
	{
		int index = index1;
		return array.get( index );
	}
	
	/**
	 * @param listener XCore-Listenerobject to remove
	 * @return Boolean True if successfull removed
	 */
	public boolean remove( XCoreListener listener )
	{
		return array.remove( listener );
	}
	
	public int size()
	{
		return array.size();
	}
	
	public void shutdown()
	{
		// Override to dispose internal resources.
	}
}
