package de.syritia.blaetterkatalog.xcore.binding;

/**
 * Class which can be used to return asynchronous string data out of a JNI method. I.e. process URLs asynchronous...
 */
public class StringReader
{
	public static final int URL_ERROR = -1;
	public static final int OFFLINE_IO_ERROR = -2;
	public static final int OFFLINE_FILE_NOT_FOUND = -3;
	public static final int SERVER_RESPONSE_FAILED = -4;
	public static final int SERVER_RESPONSE_TIMEOUT = -5;
	public static final int NO_INTERNET_CONNECTION = -6;
	
	String result;
	boolean _error = false;
	int _errorCode = 0;
	
	public boolean available()
	{
		return result != null;
	}
	
	public void cancel()
	{
		// Override to implement cancellable operations.
	}
	
	public void clear()
	{
		result = null;
	}
	
	public int getErrorCode()
	{
		return _errorCode;
	}
	
	/**
	 * Get the result string / Returns the loaded String
	 */
	public String getString()
	{
		return result;
	}
	
	public boolean hasError()
	{
		return _error;
	}
	
	public boolean isCancelled()
	{
		return false;
	}
	
	public void setErrorCode( int errorCode )
	{
		_errorCode = errorCode;
	}

	/**
	 * Passing null to setResult sets the hasError() flag to true.
	 * 
	 * @param result Result string
	 */
	public void setResult( String result )
	{
		if ( result == null )
		{
			_error = true;
		}
		
		this.result = result;
	}
}
