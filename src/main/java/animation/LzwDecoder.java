/*
 * Decodes the LZW-compressed pixel data of one GIF image into a frame's index buffer and reorders
 * interlaced rows afterwards. All decoder state lives in fields, and a script layer can read and
 * write those fields by name. A caller runs prepareDecode first, which reads the minimum code size
 * byte and resets the code table. It then runs decode, which pulls data sub-blocks through
 * readBlock, turns codes into pixel runs through the prefix/suffix tables and the pixel stack,
 * skips any leftover blocks and deinterlaces when the descriptor says so. skipAll passes over an
 * image's data without decoding it. The error flag is set by an oversized frame or a short block
 * read, and neither reset nor prepareDecode clears it.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ByteBuffer;
import de.syritia.blaetterkatalog.xcore.binding.ByteReader;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class LzwDecoder extends BaseModel
{
	/**
	 * Size of the code table: 4096 codes allow codes of at most 12 bits. The constructor sizes
	 * prefix, suffix and pixel stack from this value, so changing it later through a property does
	 * not resize them.
	 */
	private int maxStackSize=4096;
	/**
	 * Marks that there is no previous code, which is the case at frame start and right after a
	 * clear code.
	 */
	private int nullCode=-1;
	public boolean error=false;
	/**
	 * Holds one data sub-block exactly as readBlock read it; it is created with 256 bytes.
	 */
	private ByteBuffer blockBuffer=null;
	private int blockSize;
	private int dataSize;
	private int clearCode;
	private int endCode;
	private int codeSize;
	private int codeMask;
	private int firstChar;
	private int oldCode;
	private int bitCount;
	private int pixelIndex; // current pixel
	private int framePixelCount; // current frame pixel count
	private int realPixelCount; // max pixel count (so we don't override the real memory limist)
	private ByteReader	input;

	private int		blockRemaining;
	private int		blockPos;

	private int 		nextCode;
	private int 		inCode;
	private int		code;
	/**
	 * For each code, prefix holds the code of the string it extends, stored as two bytes (low byte
	 * first) at prefix.offset + 2*code. Suffix holds the last pixel index of that code's string.
	 */
	private PrefixTable	prefix=null;
	private PixelBuffer	suffix=null;
	/**
	 * Filled from the top down while a code's chain is walked from last pixel to first, so the
	 * finished run reads in forward order. stackTop equal to length-1 means the stack is empty.
	 */
	private PixelBuffer 	pixelStack=null;

	private int 		stackTop;
	/**
	 * Input bits not yet consumed, lowest bits first; bitCount says how many of them are valid.
	 */
	private int		bitBuffer;
	/**
	 * Allocated in the constructor with realPixelCount entries; its length bounds the run copy in
	 * decode.
	 */
	private PixelBuffer 	pixels;
	private PixelBuffer 	deinterlaced;
	private int 		pixelPos;


	public final void prepareDecode(final ByteReader input, final ImageDescriptor imgDesc)
	{
		// reset clears pixelIndex before the size check, so a rejected frame also leaves the
		// counter at 0.
		this.reset();

		this.input=input;
		this.framePixelCount=imgDesc.frameWidth*imgDesc.frameHeight;

		// A rejected frame returns before the code size byte is read, so the reader stays at the
		// start of the image data.
		if ( this.framePixelCount > this.realPixelCount )
		{
			Log.error("GraphicsDecoder", "subframe contains more pixel than whole gif - this is not supported ("+framePixelCount+" > "+realPixelCount+")");
			this.error=true;
			return;
		}

		// Example: a data size of 8 gives clear code 256, end code 257, first free code 258, and
		// 9-bit codes with mask 511.
		this.dataSize=this.input.readByte();

		this.clearCode=1 << this.dataSize;
		this.endCode=this.clearCode+1;
		this.nextCode=this.clearCode+2;
		this.oldCode=this.nullCode;
		this.codeSize=this.dataSize+1;
		this.codeMask=(1 << this.codeSize)-1;

		// Root codes 0..clearCode-1 stand for single pixels, so each gets prefix 0 and the code
		// itself as its suffix.
		for ( int i=0; i < this.clearCode; i++ )
		{
			// prefix entries are two bytes each (low byte first)
			if ( i >= 0 && i < (this.prefix.length >> 1) )
			{
				int entry=(i << 1)+this.prefix.offset;
				this.prefix.buffer.data[entry]=0;
				this.prefix.buffer.data[entry+1]=0;
			}

			this.suffix.data[i]=(byte)i;
		}

		this.pixelIndex=0;
		this.bitBuffer=0;
		this.bitCount=0;
		this.blockRemaining=0;
		this.firstChar=0;
		this.pixelPos=0;
		this.blockPos=0;
		// The pixel stack starts empty.
		this.stackTop=this.pixelStack.length-1;
	}


	// decode given frame according to the frame data that are held in this decoder
	public final boolean decode(ImageDescriptor imgDesc, GifFrame frame)
	{
		GL.getTime();
		
		// Decoded runs are written into the frame's own index image.
		PixelBuffer pixels=frame.indexColorImage;

		// Each pass does one of three things: loads one byte, consumes one code, or flushes the
		// pixel stack. pixelIndex counts the pixels emitted so far.
		while ( this.pixelIndex < this.framePixelCount )
		{
			// A new code is read only after the previous run has been flushed.
			if ( this.stackTop == this.pixelStack.length-1 )
			{
				// Bytes are added above the bits already held, so codes come out low bits first.
				// With 0 bits held and 9-bit codes, two bytes are loaded (16 bits), one code is
				// taken and 7 bits remain.
				if ( this.bitCount < this.codeSize )
				{
					if ( this.blockRemaining == 0 )
					{
						this.blockRemaining=this.readBlock();

						// A zero-length terminator block or a failed read ends the frame.
						if ( this.blockRemaining <= 0 )
						{
							break;
						}

						this.blockPos=0;
					}

					this.bitBuffer+=(this.blockBuffer.get(this.blockPos) & 0xff) << this.bitCount;
					this.bitCount+=8;
					this.blockPos++;
					this.blockRemaining--;
					continue;
				}

				this.code=this.bitBuffer & this.codeMask;
				this.bitBuffer>>=this.codeSize;
				this.bitCount-=this.codeSize;

				// A code beyond the next free slot cannot have been defined yet, and the end code
				// ends the image; both stop decoding.
				if ( (this.code > this.nextCode) || (this.code == this.endCode) )
				{
					break;
				}

				// The clear code restores the initial width and forgets all added entries. Their
				// table bytes are simply overwritten as new codes are added again.
				if ( this.code == this.clearCode )
				{
					this.codeSize=this.dataSize+1;
					this.codeMask=(1 << this.codeSize)-1;
					this.nextCode=this.clearCode+2;
					this.oldCode=this.nullCode;
					continue;
				}

				// The first code after a clear or at frame start is a root: its pixel is emitted
				// and remembered, and no table entry is added.
				if ( this.oldCode == this.nullCode )
				{
					this.pixelStack.data[this.stackTop--]=this.suffix.data[this.code];
					this.oldCode=this.code;
					this.firstChar=this.code;
					continue;
				}

				this.inCode=this.code;

				// A code equal to the slot about to be defined stands for the previous string plus
				// that string's own first pixel. firstChar is pushed first, so it ends up last in
				// the run, and the previous code's chain is walked.
				if ( this.code == this.nextCode )
				{
					this.pixelStack.data[this.stackTop--]=(byte)this.firstChar;
					this.code=this.oldCode;
				}

				// Walks from the code back toward its root, pushing each suffix. The walk stops at
				// the first code not above clearCode, and that code's suffix becomes firstChar.
				while ( this.code > this.clearCode )
				{
					this.pixelStack.data[this.stackTop--]=this.suffix.data[this.code];

					int entry=(this.code << 1)+this.prefix.offset;
					this.code=((this.prefix.buffer.data[entry+1] & 0xff) << 8) | (this.prefix.buffer.data[entry] & 0xff);
				}

				this.firstChar=this.suffix.data[this.code] & 0xff;
				int nextCode=this.nextCode;

				// The table is full: the run is still output, but no entry is added and the code
				// width stays as it is.
				if ( nextCode >= this.maxStackSize )
				{
					this.pixelStack.data[this.stackTop--]=(byte)(this.firstChar & 0xff);
					continue;
				}

				// This first pixel is the last one pushed, so it leads the run.
				this.pixelStack.data[this.stackTop--]=(byte)(this.firstChar & 0xff);

				// The new entry is the previous string extended by the first pixel of the current
				// string.
				if ( nextCode >= 0 && nextCode < (this.prefix.length >> 1) )
				{
					int entry=(nextCode << 1)+this.prefix.offset;
					this.prefix.buffer.data[entry]=(byte)this.oldCode;
					this.prefix.buffer.data[entry+1]=(byte)(this.oldCode >> 8);
				}

				this.suffix.data[nextCode]=(byte)(this.firstChar & 0xff);
				this.nextCode++;

				// The width grows when the next free code reaches a power of two just above the
				// mask. At 512 with mask 511, codeSize becomes 10 and the mask 1023. With
				// maxStackSize 4096 there is no growth at 4096, so codes stay at 12 bits or fewer.
				if ( ((this.nextCode & this.codeMask) == 0) && (this.nextCode < this.maxStackSize) )
				{
					this.codeSize++;
					this.codeMask+=this.nextCode;
				}

				// Keeps the received code, not the substitute taken in the nextCode case, as the
				// prefix for the next entry.
				this.oldCode=this.inCode;
			}

			// stackTop now points at the run's first pixel, and the run spans stackTop..length-1.
			this.stackTop++;

			// only copy the run when it fits into the pixel buffer
			if ( this.pixelPos >= 0 && this.stackTop >= 0
				&& this.pixelStack.length-this.stackTop >= 0
				&& this.pixelPos+this.pixelStack.length-this.stackTop <= this.pixels.length )
			{
				pixels.copyFrom(this.pixelPos, this.pixelStack, this.stackTop, this.pixelStack.length-this.stackTop);
			}

			// Both counters advance by the run length even when the copy was skipped, so the loop
			// still ends. The last run can carry pixelIndex past framePixelCount.
			this.pixelPos+=this.pixelStack.length-this.stackTop;
			this.pixelIndex+=(this.pixelStack.length-this.stackTop);
			this.stackTop=this.pixelStack.length-1;
		}

		// Consumes the remaining sub-blocks so the reader ends up after this image's data.
		// readBlock always reads whole blocks, so the reader is already at a block boundary.
		this.skipBlocks();

		if ( imgDesc.interlaced )
		{
			GL.getTime();
			
			// The descriptor's frame width is used as the row width.
			this.deinterlace(frame, imgDesc.frameWidth, imgDesc.frameHeight);
		}

		return true;
	}


	/**
	 * Interlaced rows are stored by pass: rows 0, 8, 16…, then 4, 12…, then 2, 6, 10…, then all
	 * odd rows. This method reads the source sequentially and writes each row to its real
	 * position.
	 */
	private void deinterlace(GifFrame frame, int logicalScreenWidth, int currentFrameHeight)
	{
		PixelBuffer sourcePixels=frame.indexColorImage;

		if ( this.deinterlaced == null )
		{
			// Sized for the largest frame, so every frame accepted by prepareDecode fits.
			this.deinterlaced=PixelBuffer.allocate(this.realPixelCount);
		}

		// Holds the total pixel count of the frame and marks where the last pass ends in the
		// source.
		int frameHeight=logicalScreenWidth*currentFrameHeight;
		int lineSize=logicalScreenWidth;

		// Rows per pass, for example with 10 rows: pass 1 has (10+7)>>>3 = 2 (rows 0 and 8), pass
		// 2 has (10+3)>>>3 = 1 (row 4), pass 3 has (10+1)>>>2 = 2 (rows 2 and 6), and pass 4 takes
		// the 5 odd rows.
		int secondSection=((currentFrameHeight+7) >>> 3);
		int thirdSection=((currentFrameHeight+3) >>> 3);
		int fourthSection=((currentFrameHeight+1) >>> 2);

		// Source offsets, in pixels, where passes 1 to 3 end.
		int lastYByteIndex=secondSection*lineSize;
		int thirdYByteIndex=lastYByteIndex+(thirdSection*lineSize);
		int fourYByteIndex=thirdYByteIndex+(fourthSection*lineSize);

		// Destination steps of 2, 4 and 8 rows, in pixels.
		int thirdY=lineSize << 1;
		int fourY=thirdY << 1;
		int eightY=fourY << 1;

		// sourceIndex moves through the source only once across all four passes; only the
		// destination position jumps.
		int sourceIndex=0;
		int x=0;

		// pass 1: every 8th row, starting at row 0
		for ( x=0; sourceIndex < lastYByteIndex; x+=eightY )
		{
			for ( int lineX=0; lineX < lineSize; lineX++ )
			{
				this.deinterlaced.data[x+lineX]=(byte)sourcePixels.data[lineX+sourceIndex];
			}

			sourceIndex+=lineSize;
		}

		// pass 2: every 8th row, starting at row 4
		for ( x=fourY; sourceIndex < thirdYByteIndex; x+=eightY )
		{
			for ( int lineX=0; lineX < lineSize; lineX++ )
			{
				this.deinterlaced.data[x+lineX]=(byte)sourcePixels.data[lineX+sourceIndex];
			}

			sourceIndex+=lineSize;
		}

		// pass 3: every 4th row, starting at row 2
		for ( x=thirdY; sourceIndex < fourYByteIndex; x+=fourY )
		{
			for ( int lineX=0; lineX < lineSize; lineX++ )
			{
				this.deinterlaced.data[x+lineX]=(byte)sourcePixels.data[lineX+sourceIndex];
			}

			sourceIndex+=lineSize;
		}

		// pass 4: every 2nd row, starting at row 1
		for ( x=lineSize; sourceIndex < frameHeight; x+=thirdY )
		{
			for ( int lineX=0; lineX < lineSize; lineX++ )
			{
				this.deinterlaced.data[x+lineX]=(byte)sourcePixels.data[lineX+sourceIndex];
			}

			sourceIndex+=lineSize;
		}

		// hand the deinterlaced buffer to the frame and keep the one it returns
		this.deinterlaced=frame.switchData(this.deinterlaced);
	}


	/**
	 * Moves the reader past one image's data without decoding: it reads the code size byte, then
	 * sub-blocks until one yields no bytes. Unlike skipBlocks, it does not stop on the error flag.
	 */
	public final void skipAll(ByteReader input)
	{
	
		this.input=input;

		// skip the data size byte
		this.input.readByte();

		int readBlockSize=this.readBlock();

		while ( readBlockSize > 0 )
		{
			readBlockSize=this.readBlock();
		}
	}


	/**
	 * Reads a length byte, then that many bytes into blockBuffer. It loops because one read may
	 * return fewer bytes than asked. Returns the number of bytes actually read: 0 for the
	 * terminator block, and fewer than blockSize, with error set, when the input ends early.
	 */
	private int readBlock()
	{
		this.blockSize=this.input.readByte();
		int n=0;

		if (  this.blockSize > 0 )
		{
			// read the block
			while( n < this.blockSize )
			{
				int bytesRead=this.input.read(this.blockBuffer, n, blockSize-n);

				if ( bytesRead == -1 )
				{
					break;
				}
				n+=bytesRead;
			}

			if ( n < blockSize )
			{
				Log.debug("LZW","readBlock error: "+n+" < "+blockSize);
				this.error=true;
			}
		}

		return n;
	}


	/**
	 * Reads at least one block, then continues while blocks contain data and the error flag is
	 * unset.
	 */
	private void skipBlocks()
	{
		// skip all blocks
		int bc=0;
		
		do
		{
			bc=readBlock();
		}
		while( bc > 0 && !this.error );
	}

	// initializes decoder
	public final void reset()
	{
		// Only the pixel counter and the block size are cleared; prepareDecode sets everything
		// else.
		pixelIndex=0;
		blockSize=0;
	}


	/**
	 * Drops the buffers, tables and reader. decode and prepareDecode use all of them, so they must
	 * be set again through setProperty before any further decoding.
	 */
	public final void shutdown()
	{
		if ( this.blockBuffer != null )
		{
			this.blockBuffer.clear();
			this.blockBuffer=null;
		}

		this.pixels=null;
		this.prefix=null;
		this.suffix=null;
		this.pixelStack=null;
		this.input=null;
		this.deinterlaced=null;
	}


	/**
	 * Sizes the pixel buffer for frames of up to maxWidth*maxHeight pixels and sizes the tables by
	 * maxStackSize: prefix gets two bytes per code, suffix one per code, and the pixel stack one
	 * more entry than the code count. The deinterlace buffer waits until it is first needed.
	 */
	public LzwDecoder(final int maxWidth, final int maxHeight)
	{
		this.error=false;

		this.reset();

		this.realPixelCount=maxWidth*maxHeight;
		this.pixels=PixelBuffer.allocate(this.realPixelCount);
		this.deinterlaced=null;

		this.nullCode=-1;
		this.blockSize=0;

		this.blockBuffer=ByteBuffer.create(256);

		this.prefix=new PrefixTable(PixelBuffer.allocate(this.maxStackSize << 1), 0, this.maxStackSize << 1);
		this.suffix=PixelBuffer.allocate(this.maxStackSize);
		this.pixelStack=PixelBuffer.allocate(this.maxStackSize+1);
	}


	/**
	 * Writes fields by their script names, truncating each value to int; for example "datum" is
	 * the bit buffer, "available" the next free code and "top" the stack top. Unlisted names go to
	 * BaseModel.
	 */
	@Override
	public final double setNumberProperty(String name, double value, boolean fromJS)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "MaxStackSize":
					this.maxStackSize=(int)(value);
					return value;

				case "NullCode":
					this.nullCode=(int)(value);
					return value;

				case "blockSize":
					this.blockSize=(int)(value);
					return value;

				case "_currentPixelCount":
					this.framePixelCount=(int)(value);
					return value;

				case "_realPixelCount":
					this.realPixelCount=(int)(value);
					return value;

				case "datum":
					this.bitBuffer=(int)(value);
					return value;

				case "data_size":
					this.dataSize=(int)(value);
					return value;

				case "count":
					this.blockRemaining=(int)(value);
					return value;

				case "bi":
					this.blockPos=(int)(value);
					return value;

				case "pi":
					this.pixelPos=(int)(value);
					return value;

				case "i":
					this.pixelIndex=(int)(value);
					return value;

				case "available":
					this.nextCode=(int)(value);
					return value;

				case "in_code":
					this.inCode=(int)(value);
					return value;

				case "old_code":
					this.oldCode=(int)(value);
					return value;

				case "code":
					this.code=(int)(value);
					return value;

				case "bits":
					this.bitCount=(int)(value);
					return value;

				case "top":
					this.stackTop=(int)(value);
					return value;

				case "first":
					this.firstChar=(int)(value);
					return value;

				case "end_of_information":
					this.endCode=(int)(value);
					return value;

				case "clear":
					this.clearCode=(int)(value);
					return value;

				case "code_size":
					this.codeSize=(int)(value);
					return value;

				case "code_mask":
					this.codeMask=(int)(value);
					return value;
			}
		}

		return super.setNumberProperty(name, value, fromJS);

	}


	/**
	 * Takes the same names as setNumberProperty plus the error flag and the buffer, table and
	 * reader objects. Those objects are cast directly, so a value of another type throws
	 * ClassCastException.
	 */
	@Override
	public final Object setProperty(String name, Object value, boolean fromJS)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "MaxStackSize":
					this.maxStackSize=ValueConverter.toInt(value);
					return value;

				case "NullCode":
					this.nullCode=ValueConverter.toInt(value);
					return value;

				case "error":
					this.error=ValueConverter.toBoolean((Boolean)value);
					return value;

				case "blockSize":
					this.blockSize=ValueConverter.toInt(value);
					return value;

				case "_currentPixelCount":
					this.framePixelCount=ValueConverter.toInt(value);
					return value;

				case "_realPixelCount":
					this.realPixelCount=ValueConverter.toInt(value);
					return value;

				case "datum":
					this.bitBuffer=ValueConverter.toInt(value);
					return value;

				case "data_size":
					this.dataSize=ValueConverter.toInt(value);
					return value;

				case "count":
					this.blockRemaining=ValueConverter.toInt(value);
					return value;

				case "bi":
					this.blockPos=ValueConverter.toInt(value);
					return value;

				case "pi":
					this.pixelPos=ValueConverter.toInt(value);
					return value;

				case "i":
					this.pixelIndex=ValueConverter.toInt(value);
					return value;

				case "available":
					this.nextCode=ValueConverter.toInt(value);
					return value;

				case "in_code":
					this.inCode=ValueConverter.toInt(value);
					return value;

				case "old_code":
					this.oldCode=ValueConverter.toInt(value);
					return value;

				case "code":
					this.code=ValueConverter.toInt(value);
					return value;

				case "bits":
					this.bitCount=ValueConverter.toInt(value);
					return value;

				case "top":
					this.stackTop=ValueConverter.toInt(value);
					return value;

				case "first":
					this.firstChar=ValueConverter.toInt(value);
					return value;

				case "end_of_information":
					this.endCode=ValueConverter.toInt(value);
					return value;

				case "clear":
					this.clearCode=ValueConverter.toInt(value);
					return value;

				case "code_size":
					this.codeSize=ValueConverter.toInt(value);
					return value;

				case "code_mask":
					this.codeMask=ValueConverter.toInt(value);
					return value;

				case "block":
					this.blockBuffer=(ByteBuffer)value;
					return value;

				case "prefix":
					this.prefix=(PrefixTable)value;
					return value;

				case "suffix":
					this.suffix=(PixelBuffer)value;
					return value;

				case "pixelStack":
					this.pixelStack=(PixelBuffer)value;
					return value;

				case "_pixels":
					this.pixels=(PixelBuffer)value;
					return value;

				case "_deinterlaced":
					this.deinterlaced=(PixelBuffer)value;
					return value;

				case "_input":
					this.input=(ByteReader)value;
					return value;

			}
		}

		return super.setProperty(name, value, fromJS);
	}


	/**
	 * Method names are checked first and return BoundMethod wrappers that invokeMethod serves.
	 * Field names return current values, and buffers come back as the live objects.
	 */
	@Override
	@SuppressWarnings("fallthrough")
	public final Object getProperty(String name, boolean fromJS, boolean throwOnError, boolean extra)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "prepareDecode":
					return new BoundMethod<LzwDecoder>(this, "prepareDecode");
					
				case "decode":
					return new BoundMethod<LzwDecoder>(this, "decode");
					
				case "deinterlace":
					return new BoundMethod<LzwDecoder>(this, "deinterlace");
					
				case "skipAll":
					return new BoundMethod<LzwDecoder>(this, "skipAll");
					
				case "skip":
					return new BoundMethod<LzwDecoder>(this, "skip");
					
				case "readBlock":
					return new BoundMethod<LzwDecoder>(this, "readBlock");
					
				case "reset":
					return new BoundMethod<LzwDecoder>(this, "reset");
					
				case "shutdown":
					return new BoundMethod<LzwDecoder>(this, "shutdown");
					
				case "hasError":
					return new BoundMethod<LzwDecoder>(this, "hasError");
					
				case "getPixel":
					return new BoundMethod<LzwDecoder>(this, "getPixel");
				
				
				case "getCurrentPixelCount":
					return new BoundMethod<LzwDecoder>(this, "getCurrentPixelCount");
					
				case "MaxStackSize":
					return this.maxStackSize;
					
				case "NullCode":
					return this.nullCode;
					
				case "error":
					return this.error;
					
				case "block":

					return this.blockBuffer;
				
				case "blockSize":
					return this.blockSize;
				
				
				case "_currentPixelCount":
					return this.framePixelCount;
					
				case "_realPixelCount":
					return this.realPixelCount;
					
				case "datum":
					return this.bitBuffer;
					
				case "data_size":
					return this.dataSize;
					
				case "count":
					return this.blockRemaining;
					
				case "bi":
					return this.blockPos;
					
				case "pi":
					return this.pixelPos;
					
				case "i":
					return this.pixelIndex;
					
				case "available":
					return this.nextCode;
					
				case "in_code":
					return this.inCode;
					
				case "old_code":
					return this.oldCode;
					
				case "code":
					return this.code;
					
				case "bits":
					return this.bitCount;
					
				case "top":
					return this.stackTop;
					
				case "first":
					return this.firstChar;
					
				case "end_of_information":
					return this.endCode;
					
				case "clear":
					return this.clearCode;
					
				case "code_size":
					return this.codeSize;
					
				case "code_mask":
					return this.codeMask;
					
				case "prefix":
					return this.prefix;
					
				case "suffix":
					return this.suffix;
					
				case "pixelStack":
					return this.pixelStack;
					
				case "_pixels":
					return this.pixels;
					
				case "_deinterlaced":
					return this.deinterlaced;
					
				case "_input":
					return this.input;
				

			}
		}

		return super.getProperty(name, fromJS, throwOnError, extra);
	}


	/**
	 * Covers the numeric fields only; error and the object-valued fields fall through to
	 * BaseModel.
	 */
	@Override
	public final double getNumberProperty(String name, boolean fromJS, boolean throwOnError)
	{
		if ( name != null )
		{
			switch(name)
			{
				case "MaxStackSize":
					return this.maxStackSize;

				case "NullCode":
					return this.nullCode;

				case "blockSize":
					return this.blockSize;

				case "_currentPixelCount":
					return this.framePixelCount;

				case "_realPixelCount":
					return this.realPixelCount;

				case "datum":
					return this.bitBuffer;

				case "data_size":
					return this.dataSize;

				case "count":
					return this.blockRemaining;

				case "bi":
					return this.blockPos;

				case "pi":
					return this.pixelPos;

				case "i":
					return this.pixelIndex;

				case "available":
					return this.nextCode;

				case "in_code":
					return this.inCode;

				case "old_code":
					return this.oldCode;

				case "code":
					return this.code;

				case "bits":
					return this.bitCount;

				case "top":
					return this.stackTop;

				case "first":
					return this.firstChar;

				case "end_of_information":
					return this.endCode;

				case "clear":
					return this.clearCode;

				case "code_size":
					return this.codeSize;

				case "code_mask":
					return this.codeMask;

			}
		}

		return super.getNumberProperty(name, fromJS, throwOnError);
	}


	/**
	 * "skip" runs skipBlocks, and "getPixel" returns the decoder's own pixel buffer. "decode"
	 * takes its descriptor and frame from the second and third arguments.
	 */
	@Override
	public final Object invokeMethod(String name, Object[] params)
	{

		if ( name != null )
		{
			switch (name)
			{
				case "prepareDecode":
					this.prepareDecode((ByteReader)params[0], (ImageDescriptor)params[1]);
					return null;
					
				case "decode":
					return this.decode((ImageDescriptor)params[1], (GifFrame)params[2]);
					
				case "deinterlace":
					this.deinterlace((GifFrame)params[0], ValueConverter.toInt(params[1]), ValueConverter.toInt(params[2]));
					return null;
					
				case "skipAll":
					this.skipAll((ByteReader)params[0]);
					return null;
					
				case "skip":
					this.skipBlocks();
					return null;
					
				case "readBlock":
					return this.readBlock();
					
				case "reset":
					this.reset();
					return null;
					
				case "shutdown":
					this.shutdown();
					return null;
					
				case "hasError":
					return this.error;
					
				case "getPixel":
					return this.pixels;
									
				case "getCurrentPixelCount":
					return this.framePixelCount;

			}
		}

		return super.invokeMethod(name, params);
	}


	/**
	 * getProperty and setProperty both answer each name listed here, so every saved value can be
	 * read and written back by name; BaseModel then adds its own names.
	 */
	@Override
	public final void writeState(PropertyWriter out)
	{
		out.add("pixelStack");
		out.add("suffix");
		out.add("prefix");
		out.add("MaxStackSize");
		out.add("block");
		out.add("blockSize");
		out.add("NullCode");
		out.add("pi");
		out.add("bi");
		out.add("top");
		out.add("first");
		out.add("data_size");
		out.add("datum");
		out.add("i");
		out.add("count");
		out.add("code");
		out.add("bits");
		out.add("old_code");
		out.add("in_code");
		out.add("end_of_information");
		out.add("code_size");
		out.add("code_mask");
		out.add("clear");
		out.add("available");
		out.add("_input");
		out.add("error");
		out.add("_currentPixelCount");
		out.add("_realPixelCount");
		out.add("_deinterlaced");
		out.add("_pixels");

		super.writeState(out);
	}

}
