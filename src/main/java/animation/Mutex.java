package animation;

import java.util.concurrent.locks.ReentrantLock;

/** A re-entrant lock (Haxe's sys.thread.Mutex). */
public final class Mutex {
    public final ReentrantLock lock = new ReentrantLock();
}
