package animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/** A thread running a {@link Task}, with a message queue the task reads (Haxe's sys.thread.Thread). */
public final class WorkerThread {
    private static final Map<Thread, WorkerThread> THREADS = new ConcurrentHashMap<>();

    private final LinkedBlockingQueue<Object> messages = new LinkedBlockingQueue<>();
    private Thread thread;

    private WorkerThread() {
    }

    /** Starts the task on a new daemon thread. */
    public static WorkerThread start(final Task task, boolean withMessages) {
        final WorkerThread w = new WorkerThread();
        w.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    THREADS.remove(Thread.currentThread());
                }
            }
        }, "xcore-worker");
        w.thread.setDaemon(true);
        THREADS.put(w.thread, w);
        w.thread.start();
        return w;
    }

    /** The worker of that thread (a fresh one for a thread the engine did not start). */
    public static WorkerThread forThread(Thread t) {
        WorkerThread w = THREADS.get(t);
        if (w == null) {
            w = new WorkerThread();
            w.thread = t;
            THREADS.put(t, w);
        }
        return w;
    }

    public void sendMessage(Object message) {
        messages.add(message);
    }

    /** The next message; waits for one when block is true, else null when there is none. */
    public Object getResult(boolean block) {
        if (!block) {
            return messages.poll();
        }
        try {
            return messages.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
