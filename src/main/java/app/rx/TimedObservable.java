package app.rx;

import app.dispose.Disposables;
import app.stream.StreamObserver;
import app.stream.StreamScheduler;
import app.task.ScheduledTask;

import com.bumptech.glide.BaseObservable;

import java.util.concurrent.TimeUnit;

/**
 * Emits by running a task on the scheduler, and that task's disposable is tied to the observer.
 */
public final class TimedObservable extends SourcedObservable {
    public final StreamScheduler scheduler;

    public TimedObservable(BaseObservable source, StreamScheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(StreamObserver emitter) {
        TickObserver pass = new TickObserver(emitter);
        // The observer receives its disposable before scheduling, so it can cancel even if the
        // task runs at once.
        emitter.onSubscribe(pass);
        ScheduledTask task = new ScheduledTask(this, pass, 3, false);
        StreamScheduler scheduler = this.scheduler;
        scheduler.getClass();
        // Attaching the scheduled handle means disposing the observer also cancels the pending
        // task.
        Disposables.attach(pass, scheduler.schedule(task, TimeUnit.NANOSECONDS));
    }
}
