package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.ByteOrder;

public class ShortBuffer
{
	private java.nio.ShortBuffer shortBuffer = null;
	
	private ShortBuffer( int size )
	{
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.allocateDirect( size * 2 );
        byteBuffer.order( ByteOrder.nativeOrder() );
        shortBuffer = byteBuffer.asShortBuffer();
	}
	
	public static ShortBuffer create( int size )
	{
		return new ShortBuffer( size );
	}
	
	/**
	 * Free this buffer for deletion at next gc run.
	 */
	public void clear()
	{
		if ( shortBuffer != null )
		{
			shortBuffer.clear();
			shortBuffer = null;
		}
	}
	
	/**
	 * get short at the given index.
	 * 
	 * @param index The index
	 */
	public int get( int index )
	{
		return shortBuffer.get( index );
	}
	
	/**
	 * Internal method required to export the buffer as reference to JNI methods.
	 * 
	 * @hidden
	 */
	public java.nio.ShortBuffer getNativeShortBuffer()
	{
		return shortBuffer;
	}
	
	/**
	 * set short at given index.
	 * 
	 * @param index
	 */
	public void set( int index, int value )
	{
		short i = (short) value;
		shortBuffer.put( index, i );
	}
	
	/**
	 * Size of the ShortBuffer.
	 */
	public int size()
	{
		if ( shortBuffer != null )
		{
			return shortBuffer.capacity();
		}
		
		return 0;
	}
	
	/**
	 * to String
	 */
	public String toString()
	{
		String string = "";
		
		for ( int i = 0; i < shortBuffer.capacity(); i++ )
		{
			if ( i > 0 )
			{
				string += " ";
			}
			
			string += shortBuffer.get( i );
		}
		
		return string;
	}
}
