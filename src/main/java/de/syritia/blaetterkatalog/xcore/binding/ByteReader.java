/*
 * Reads bytes, big-endian integers and floats from an in-memory array through one cursor that only
 * moves forward. The error flag and error code are kept separately from the data. readByte clears
 * the data when it reaches the end, so available() turns false after an over-read.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.ByteOrder;

public class ByteReader {
	/**
	 * Negative codes that callers can store with setErrorCode.
	 */
	public final static int URL_ERROR = -1;
	public final static int OFFLINE_IO_ERROR = -2;
	public final static int OFFLINE_FILE_NOT_FOUND = -3;
	public final static int SERVER_RESPONSE_FAILED = -4;

	byte[] data;
	int pos;

	boolean _error = false;
	int _errorCode = 0;

	public ByteReader() {
		_error = false;
	}

	public ByteReader(byte[] data) {
		this.data = data;
		pos = 0;
		if (data != null)
			_error = false;
		else
			_error = true;
	}

	public boolean available() {
		if (data != null)
			return true;
		else
			return false;
	}

	public void clear() {
		data = null;
		pos = 0;
	}
	
	public int getErrorCode() {
		return _errorCode;
	}

	public boolean hasError() {
		return _error;
	}

	public int read(ByteBuffer buffer, int offset, int size) {
		// The request is shortened to the bytes left. With no bytes left it returns -1 and copies
		// nothing.
		if (pos + size >= data.length) {
			size = data.length - pos;
		}
		if (size <= 0) {
			return -1;
		}
		for (int i = 0; i < size; i++) {
			buffer.setByte(offset + i, data[pos++]);
		}
		return size;
	}

	public int readByte(boolean signed) {
		// Past the end, the data is dropped and -1 is returned. Multi-byte reads combine these -1
		// values rather than stopping.
		if (data == null || pos >= data.length) {
			clear();
			return -1;
		}
		int i = 0;
		i = data[pos++];
		// A byte read as -1 becomes 255 in unsigned mode.
		if (signed && i >= 128)
			i-=256;
		else if (!signed && i < 0)
			i+=256;
		return i;
	}

	public int readByte() {
		return readByte(false);
	}

	public int readByteDebug() {
		int i = readByte();
		return i;
	}

	public int readUInt8() {
		return readByte();
	}

	public int readInt8() {
		return readByte(true);
	}

	public int readInt16() {
		// The short cast restores the sign: bytes 0xFF, 0xFE give 65534, which becomes -2.
		return (short) ((readByte() << 8) | readByte());
	}

	public int readUInt16() {
		return (readByte() << 8) | readByte();
	}

	public int readInt32() {
		return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
	}

	public double readFloat() {
		// Reads 4 bytes at the cursor as a big-endian IEEE float without going through readByte,
		// so there is no end-of-data handling here.
		float value = java.nio.ByteBuffer.wrap(data, pos, 4).order(ByteOrder.BIG_ENDIAN).getFloat();
		pos += 4;
		return value;
	}

	public void rewind() {
		pos = 0;
	}

	public void setData(byte[] data) {
		// The cursor is not reset, and a valid array does not clear an earlier error flag.
		this.data = data;
		if (data == null || data.length == 0)
			_error = true;
	}
	
	public void setErrorCode(int errorCode) {
		_errorCode = errorCode;
	}

}
