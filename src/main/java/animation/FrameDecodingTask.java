package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class FrameDecodingTask extends Task {

	private AnimationManager manager;

	public FrameDecodingTask(AnimationManager iManager) {
		super(0, 0);
		this.manager = iManager;
	}


	@Override
	public final Object run() {
		GifDecoder decoder = this.manager.decoder;

		decoder.countFrames();

		// basic init
		this.manager.updateOptimalCacheSize(decoder.frameCount);

		// read frames until EOF or a message arrives
		boolean emergency=false;
		int r=0, msg=0;
		while(msg==0 && r!=2 && r!=-1) {

			// need to decode more frames?
			if (this.manager.needMoreFrames()) {
				r = this.manager.prepareNextFrame(decoder);
			} else {

				// idle time - let's wait a bit
				try {
					Thread.sleep(5);
				} catch(Throwable e) {
					throw (RuntimeException) ErrorFactory.handler.create(ErrorFactory.handler.wrap(e).unwrap());
				}
			}

			// check messages from main thread
			msg = ValueConverter.toInt(WorkerThread.forThread(Thread.currentThread()).getResult(false));
		}

		// shutdown? (message 2)
		emergency = msg==2;

		// emergency?
		emergency = emergency || r==-1;

		// stop
		Log.debug("AnimationManagerThread", "thread ends: " + (emergency?"hard":"soft") + "  (" + msg + "," + r + ")");

		// free Gifdecoder resources
		decoder.shutdown(emergency);
		Log.debug("AnimationManagerThread", "shutdown gifdecoder done");


		// exit with no return value
		return null;
	}
}
