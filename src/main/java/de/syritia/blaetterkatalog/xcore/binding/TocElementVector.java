package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

/**
 * Class which represents a vector of TOC Element (s).
 */
public class TocElementVector
{
	private ArrayList<TocElement> tocElements;
	
	private TocElementVector()
	{
		tocElements = new ArrayList<TocElement>();
	}
	
	/**
	 * @param i Number of empty elements this vector is created with.
	 */
	public static TocElementVector create( int i )
	{
		TocElementVector vector = new TocElementVector();
		int j = 0;
		
		while ( j < i )
		{
			vector.tocElements.add( TocElement.create() );
			j++;
		}
		
		return vector;
	}
	
	/**
	 * Set Tocelement to given index
	 * 
	 * @param element to add
	 * @param index to replace with element
	 */
	public void add( int index, TocElement element )
	{
		tocElements.set( index, element );
	}
	
	/**
	 * Get element at index.
	 * 
	 * @param index Index to return.
	 * 
	 * @return TocElement at given index.
	 */
	public TocElement get( int index )
	{
		return tocElements.get( index );
	}
	
	public int getCapacity()
	{
		return tocElements.size();
	}
	
	/**
	 * Add a toc element to this vector.
	 * 
	 * @param element Instance of TocElement
	 */
	public void push( TocElement element )
	{
		tocElements.add( element );
	}

	/**
	 * Returns the current size of the Vector. FOR INTERNAL USE ONLY.
	 * 
	 * @hidden
	 */
	public int size()
	{
		return tocElements.size();
	}
	
	/**
	 * Not implemented; always returns null and leaves the vector unchanged.
	 */
	public TocElement shift()
	{
		return null;
	}
}
