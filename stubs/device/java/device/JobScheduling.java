/*
 * Part of the stand-in phone: the job scheduler keeps the work the app enqueues (JobIntentService.enqueueWork), and
 * the phone runs it as Android does: it creates the job's service and hands it each work item's intent, on a
 * background thread, then destroys the service.
 */
package device;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobScheduling extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final Deque<Object[]> WORK = new ArrayDeque<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (WORK) {
            WORK.add(new Object[] {job, work});
        }
        return super.enqueue(job, work);
    }

    /** Runs the enqueued work; true if there was any. */
    @SuppressWarnings("unchecked")
    public static boolean runWork() throws Exception {
        boolean busy = false;
        Object[] next;
        while ((next = poll()) != null) {
            JobInfo job = (JobInfo) next[0];
            Intent intent = ((JobWorkItem) next[1]).getIntent();
            Phone.out.println("run job: " + job.getService().getClassName());
            ServiceController<? extends Service> controller = Robolectric.buildService(
                    (Class<? extends Service>) Class.forName(job.getService().getClassName())).create();
            Method onHandleWork = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            Exception[] failed = new Exception[1];
            Thread worker = new Thread(() -> {
                try {
                    onHandleWork.invoke(controller.get(), intent);
                } catch (Exception e) {
                    failed[0] = e;
                }
            });
            worker.start();
            worker.join();
            controller.destroy();
            if (failed[0] != null) {
                throw failed[0];
            }
            busy = true;
        }
        return busy;
    }

    private static Object[] poll() {
        synchronized (WORK) {
            return WORK.poll();
        }
    }
}
