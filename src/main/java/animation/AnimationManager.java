/*
 * Keeps a bounded cache of decoded GIF frames that a background decoding task fills and the main
 * thread uses in order. The task started by start() sizes the cache with updateOptimalCacheSize,
 * then loops over needMoreFrames and prepareNextFrame. prepareNextFrame reuses a frame from
 * unusedFrames or allocates one, decodes into it and pushes it onto preparedFrames. The main
 * thread calls getFrame when a frame is due, then hands the frame back through
 * returnProcessedFrame so it can be reused. One mutex guards both frame lists and the in-flight
 * counter, and the property and invokeMethod overrides expose fields and methods by name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class AnimationManager extends BaseModel {

	/*
	 * shared data for main and animation thread
	 */
	private int uploadingFrames=0;
	/**
	 * Delay of the frame last handed out, in the units of GL.getTime. Together with frameTimestamp
	 * it decides when the next frame is due.
	 */
	private int currentFrameDelay=0;
	/**
	 * Counts frames marked eof that getFrame has handed out. When decoder.loops is positive, this
	 * count stops playback.
	 */
	private int iterations=0;
	/**
	 * GL.getTime at the last frame handed out. While it is 0, no frame has been shown yet, and
	 * getFrame runs its warmup check.
	 */
	private int frameTimestamp=0;


	public GifDecoder decoder;
	/**
	 * Width times height. updateOptimalCacheSize divides this by 1048576 to estimate how much
	 * memory the frames need.
	 */
	private int frameMemorySize;
	private WorkerThread thread;
	private Mutex mutex;
	/**
	 * Frames already shown and returned, kept so the decoder can reuse them without allocating.
	 */
	private PropertyWriter unusedFrames;
	/**
	 * Decoded frames waiting for getFrame, filled by the decoding thread.
	 */
	private PropertyWriter preparedFrames;
	/**
	 * A value of 0 means not yet computed, so getFrame returns null. needMoreFrames treats any
	 * value of 0 or less as no limit.
	 */
	private int optimalCacheSize;


	public AnimationManager(GifDecoder decoder) {
		super();
		this.decoder = decoder;
		this.frameMemorySize = this.decoder.getWidth() * this.decoder.getHeight() ;
		this.thread=null;
		this.mutex = new Mutex();
		this.iterations=0;
		this.uploadingFrames = 0;
		this.unusedFrames = new PropertyWriter();
		this.preparedFrames = new PropertyWriter();
		this.optimalCacheSize=0;
	}


	// shutdown state and resources
	private void releaseResources() {
		Log.debug("AnimationManager", "shutdownData");
		// The lock is held while both lists are emptied and set to null, so the decoding thread
		// cannot push into a list that is being cleared. Afterwards the null checks in
		// prepareNextFrame skip the push, and needMoreFrames returns false.
		this.mutex.lock.lock();
		if (this.decoder!=null) {
			// Once this field is null, getFrame always returns null. The decoding task keeps its
			// own local reference to the decoder and shuts it down itself.
			this.decoder = null;
		}
		if (this.preparedFrames!=null) {
			while (this.preparedFrames.size>0) {
				((GifFrame) this.preparedFrames.pop()).free();
			}
			this.preparedFrames = null;
		}
		if (this.unusedFrames!=null) {
			while (this.unusedFrames.size>0) {
				((GifFrame) this.unusedFrames.pop()).free();
			}
			this.unusedFrames = null;
		}
		this.mutex.lock.unlock();
		Log.debug("AnimationManager", "shutdownData done");

	}


	public final void returnProcessedFrame(GifFrame frame) {
		if (frame!=null) {
			this.mutex.lock.lock();
			// Example: with a cache size of 5, 3 prepared plus 2 unused frames reach the limit, so
			// the returned frame is freed instead of kept. With a cache size of 0 the frame is
			// always kept for reuse.
			if (this.optimalCacheSize>0 && this.preparedFrames.size + this.unusedFrames.size >= this.optimalCacheSize) {
				Log.debug("AnimationManager", "returnProcessedFrame: kick too many: " + this.preparedFrames.size + " + " + this.unusedFrames.size + " <> " + this.optimalCacheSize);
				frame.free();
			} else {
				frame.reset();
				this.unusedFrames.push(frame);
			}
			// The frame that getFrame marked as in flight is back, so needMoreFrames stops
			// counting it against the cache.
			this.uploadingFrames = 0;
			this.mutex.lock.unlock();
		}
	}


	public final GifFrame getFrame() {
		// GIF decoder is missing?
		if (this.decoder==null) {
			return null;
		}


		// if loops are limitted, check them
		if (this.decoder.loops>0 && this.iterations>=this.decoder.loops) {
			return null;
		}

		// check if we got enough frames for starting the animation
		if (this.frameTimestamp==0) {
			// Until the first frame is shown, wait for min(5, cache size) prepared frames.
			// Example: a cache size of 3 needs 3 frames, and a cache size of 20 needs 5.
			if (this.optimalCacheSize==0) {
				return null;
			}
			else if (this.preparedFrames.size==0 || this.preparedFrames.size < Math.min(5,this.optimalCacheSize)) {
				Log.debug("AnimationManager", "warmup " + this.preparedFrames.size + " / 5 <> " + this.optimalCacheSize);
				return null;
			}
			else {
				Log.debug("AnimationManager", "warmup done " + this.preparedFrames.size + " / 5 <> " + this.optimalCacheSize);
			}
		}

		// check timing
		int time = GL.getTime();
		// Example: frameTimestamp 1000, currentFrameDelay 100, time 1050 gives -50, so no frame
		// yet. At time 1100 it gives 0, and the next frame is handed out.
		int delay = time-this.frameTimestamp-this.currentFrameDelay;

		// no new frame?
		if (delay<0) {
			return null;
		}

		// render new frame
		this.mutex.lock.lock();
		GifFrame frame = (GifFrame) this.preparedFrames.pop();
		// Counts the handed-out frame against the cache until returnProcessedFrame clears this
		// again.
		this.uploadingFrames = 1;
		this.mutex.lock.unlock();

		// is frame valid?
		if (frame==null) {
			// When no frame was ready, timestamp and delay stay unchanged, so the next call tries
			// again at once.
			return null;
		}

		// update status
		if (frame.eof) {
			// Only the last frame of a pass is flagged eof, so this counts one per complete pass.
			this.iterations++;
		}

		this.frameTimestamp=time;
		this.currentFrameDelay = frame.delay;

		// return frame
		return frame;
	}


	public final void start() {
		Log.debug("AnimationThreadWorker", "start frame decoding thread");
		// The task reads this.decoder and drives updateOptimalCacheSize, needMoreFrames and
		// prepareNextFrame on the worker thread.
		this.thread = WorkerThread.start(new FrameDecodingTask(this), true);
	}


	public final boolean needMoreFrames() {
		this.mutex.lock.lock();
		// Example: cache size 4, 3 prepared frames and 1 in flight gives 4 < 4, which is false, so
		// no more frames are decoded.
		boolean r = this.preparedFrames!=null && (this.optimalCacheSize<=0 || this.preparedFrames.size + this.uploadingFrames < this.optimalCacheSize);
		this.mutex.lock.unlock();
		return r;
	}


	public final void shutdown(boolean inForeground) {
		if (this.thread!=null) {
			// message 2 = shutdown, 1 = stop
			int msg = inForeground?2:1;
			Log.debug("AnimationManager", "send message to thread " + (inForeground?"shutdown":"stop"));
			this.thread.sendMessage(msg);
			Log.debug("AnimationManager", "send message done");
			// Resources are released right after the message is sent, without waiting for the
			// thread. The mutex and the null checks in prepareNextFrame keep the two sides apart.
			this.releaseResources();
		} else {
			Log.debug("AnimationManager", "no thread - cleanup ourself");
			this.releaseResources();
		}

		this.thread=null;
	}


	// calculate optimal cache size, based on available memory
	public final void updateOptimalCacheSize(int iFrames) {
		// mb is the estimated size of all frames, and msf is how many frames fit in 10 MiB.
		// Example: 500x400 = 200000 and 100 frames give mb 19, the default branch. msf is 52, so
		// the cache size becomes 52, and min(52, 101) leaves 52.
		int mb = (int) ((double) this.frameMemorySize*iFrames/1048576.0);
		int msf = (int) (10*1024*1024.0/this.frameMemorySize);

		// unlimitted
		if (mb<=10) {
			// All frames fit, so the cache holds every frame plus one spare.
			this.optimalCacheSize = iFrames+1;
			Log.debug("AnimationManager", "updateOptimalCacheSize " + mb + " MB -> " + this.optimalCacheSize + " = unlimitted");
		}

		// default
		else if (mb<=50) {
			this.optimalCacheSize = 10;
			if (this.optimalCacheSize<msf) {
				this.optimalCacheSize = msf;
			}
			Log.debug("AnimationManager", "updateOptimalCacheSize " + mb + " MB -> 10 / " + (this.optimalCacheSize) + " " + msf + " = default");
		}

		// reduced
		else if (mb<=100) {
			Log.debug("AnimationManager", "updateOptimalCacheSize " + mb + " MB -> 5 / " + (this.optimalCacheSize) + " " + msf + " = reduced");
			this.optimalCacheSize = 5;
			if (this.optimalCacheSize<msf) {
				this.optimalCacheSize = msf;
			}
		}

		// minimal
		else {
			Log.debug("AnimationManager", "updateOptimalCacheSize " + mb + " MB -> 2 / " + (this.optimalCacheSize) + " " + msf + " = lowmem");
			this.optimalCacheSize = 2;
			if (this.optimalCacheSize<msf) {
				this.optimalCacheSize = msf;
			}
		}

		// finally cleanup
		this.optimalCacheSize = (int) Math.min(this.optimalCacheSize, iFrames+1);
		if (this.optimalCacheSize<=0) {
			this.optimalCacheSize = 1;
		}
		Log.debug("AnimationManager", "updateOptimalCacheSize finally " + this.optimalCacheSize);
	}






	/**
	 * Returns -1 when there is no decoder or it failed, 2 when the loops are used up, and 0 when a
	 * frame was queued. Any other result from readNextFrame is passed through. The decoding task
	 * stops on 2 or -1.
	 */
	public final int prepareNextFrame(GifDecoder decoder) {
		if (decoder==null) {
			return -1;
		}
		if (decoder.failed) {
			return -1;
		}

		// animation finished, if loops are limitted
		if (decoder.loops>0 && this.iterations>=decoder.loops) {
			return 2;
		}

		// get (or create) unused frame
		this.mutex.lock.lock();
		GifFrame curFrame;
		if (this.unusedFrames!=null && this.unusedFrames.size>0) {
			curFrame = (GifFrame) this.unusedFrames.pop();
			// The lock is released before reset and decoding, so the main thread is not blocked
			// while a frame is decoded.
			this.mutex.lock.unlock();
			curFrame.reset();
		} else {
			this.mutex.lock.unlock();
			curFrame = new GifFrame(decoder.getWidth(), decoder.getHeight());
		}

		// prepare next frame
		int r = decoder.readNextFrame(curFrame);

		// EOF- iteration ended
		if (r==1) {

			// rewind
			decoder.rewind();
			// Restarts decoding from the beginning, so the next call reads the first frame of the
			// next pass.
			decoder.checkData();
			decoder.startDecodeGif();

			// OK
			r=0;
			// The eof flag lets getFrame count a finished pass when this frame is shown.
			curFrame.eof = true;

			// push frame
			if (this.mutex!=null) {
				// The mutex or the list may have been replaced or cleared by setProperty or
				// releaseResources while decoding ran.
				this.mutex.lock.lock();
			}
			if (this.preparedFrames!=null) {
				this.preparedFrames.push(curFrame);
			}
			if (this.mutex!=null) {
				this.mutex.lock.unlock();
			}
		}

		// next frame ready?
		else if (r==0) {

			// push frame
			if (this.mutex!=null) {
				this.mutex.lock.lock();
			}
			if (this.preparedFrames!=null) {
				this.preparedFrames.push(curFrame);
			}

			if (this.mutex!=null) {
				this.mutex.lock.unlock();
			}
		}

		// For any other result the frame is not queued.
		return r;
	}



	@Override
	public final double setNumberProperty(String name, double value, boolean fireChangeEvent) {
		// Passing null on to the superclass avoids the NullPointerException that a switch on a
		// null String throws.
		if (name == null) {
			return super.setNumberProperty(name, value, fireChangeEvent);
		}
		switch (name) {
		case "_frameTimestamp": this.frameTimestamp = (int)value;break;
		case "_iterations": this.iterations = (int)value;break;
		case "_currentFrameDelay": this.currentFrameDelay = (int)value;break;
		case "_optimalCacheSize": this.optimalCacheSize = (int)value;break;
		// The property "_framesUploadingToGPU" maps to uploadingFrames.
		case "_framesUploadingToGPU": this.uploadingFrames = (int)value;break;
		case "_frameMemorySize": this.frameMemorySize = (int)value;break;
		default: return super.setNumberProperty(name, value, fireChangeEvent);
		}

		return value;
	}
	@Override
	public final Object setProperty(String name, Object value, boolean fireChangeEvent) {
		if (name == null) {
			return super.setProperty(name, value, fireChangeEvent);
		}
		switch (name) {
		// References are assigned directly, without taking the mutex.
		case "_thread": this.thread = (WorkerThread) value;break;
		case "_mutex": this.mutex = (Mutex) value;break;
		case "_unusedFrames": this.unusedFrames = (PropertyWriter) value;break;
		case "_frameTimestamp": this.frameTimestamp = ValueConverter.toInt(value);break;
		case "_iterations": this.iterations = ValueConverter.toInt(value);break;
		case "_frameMemorySize": this.frameMemorySize = ValueConverter.toInt(value);break;
		case "_optimalCacheSize": this.optimalCacheSize = ValueConverter.toInt(value);break;
		case "_currentFrameDelay": this.currentFrameDelay = ValueConverter.toInt(value);break;
		case "_decoder": this.decoder = (GifDecoder) value;break;
		case "_preparedFrames": this.preparedFrames = (PropertyWriter) value;break;
		case "_framesUploadingToGPU": this.uploadingFrames = ValueConverter.toInt(value);break;
		default: return super.setProperty(name, value, fireChangeEvent);
		}

		return value;
	}
	@Override
	public final Object getProperty(String name, boolean getOriginal, boolean forBinding, boolean stringify) {
		if (name == null) {
			return super.getProperty(name, getOriginal, forBinding, stringify);
		}
		switch (name) {
		// Method names return BoundMethod wrappers, and invokeMethod dispatches them.
		// "shutdownData" runs releaseResources, and "stopThread" does nothing.
		case "stopThread": return new BoundMethod(this, "stopThread");
		case "prepareNextFrame": return new BoundMethod(this, "prepareNextFrame");
		case "needMoreFrames": return new BoundMethod(this, "needMoreFrames");
		case "shutdown": return new BoundMethod(this, "shutdown");
		case "_thread": return this.thread;
		case "_mutex": return this.mutex;
		case "start": return new BoundMethod(this, "start");
		case "_unusedFrames": return this.unusedFrames;
		case "_frameTimestamp": return this.frameTimestamp;
		case "shutdownData": return new BoundMethod(this, "shutdownData");
		case "_iterations": return this.iterations;
		case "_frameMemorySize": return this.frameMemorySize;
		case "_optimalCacheSize": return this.optimalCacheSize;
		case "_currentFrameDelay": return this.currentFrameDelay;
		case "_decoder": return this.decoder;
		case "returnProcessedFrame": return new BoundMethod(this, "returnProcessedFrame");
		case "getFrame": return new BoundMethod(this, "getFrame");
		case "_preparedFrames": return this.preparedFrames;
		case "_framesUploadingToGPU": return this.uploadingFrames;
		case "updateOptimalCacheSize": return new BoundMethod(this, "updateOptimalCacheSize");
		default: return super.getProperty(name, getOriginal, forBinding, stringify);
		}
	}
	@Override
	public final double getNumberProperty(String name, boolean getOriginal, boolean forBinding) {
		if (name == null) {
			return super.getNumberProperty(name, getOriginal, forBinding);
		}
		switch (name) {
		case "_frameTimestamp": return this.frameTimestamp;
		case "_iterations": return this.iterations;
		case "_frameMemorySize": return this.frameMemorySize;
		case "_optimalCacheSize": return this.optimalCacheSize;
		case "_currentFrameDelay": return this.currentFrameDelay;
		case "_framesUploadingToGPU": return this.uploadingFrames;
		default: return super.getNumberProperty(name, getOriginal, forBinding);
		}
	}
	@Override
	public final Object invokeMethod(String name, Object[] args) {
		if (name == null) {
			return super.invokeMethod(name, args);
		}
		switch (name) {
		case "returnProcessedFrame": this.returnProcessedFrame((GifFrame)(args[0]));break;
		case "start": this.start();break;
		case "stopThread": break;
		case "needMoreFrames": return this.needMoreFrames();
		case "prepareNextFrame": return this.prepareNextFrame((GifDecoder)(args[0]));
		case "shutdown": this.shutdown(ValueConverter.toBoolean((Boolean)(args[0])));break;
		// The boolean argument is converted, but it does not change what releaseResources does.
		case "shutdownData": ValueConverter.toBoolean((Boolean)(args[0]));this.releaseResources();break;
		case "getFrame": return this.getFrame();
		case "updateOptimalCacheSize": this.updateOptimalCacheSize(ValueConverter.toInt(args[0]));break;
		default: return super.invokeMethod(name, args);
		}
		// Methods with no return value give back null.
		return null;
	}  
	@Override
	public final void writeState(PropertyWriter w) {
		// The names of this class's state properties are written before those of the superclass.
		w.push("_preparedFrames");
		w.push("_unusedFrames");
		w.push("_optimalCacheSize");
		w.push("_frameMemorySize");
		w.push("_framesUploadingToGPU");
		w.push("_currentFrameDelay");
		w.push("_iterations");
		w.push("_frameTimestamp");
		w.push("_decoder");
		w.push("_mutex");
		w.push("_thread");
		super.writeState(w);			
	}


}
