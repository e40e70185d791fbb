/*
 * Re-emits an upstream Observable through a WorkerObserver. Each subscription takes its own Worker
 * from the scheduler and passes it, along with the stored delay, to that observer.
 */
package app.rx;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

public final class DelayedObservable extends SourcedObservable {
    public final int delay;
    public final Scheduler scheduler;

    public DelayedObservable(Observable upstream, Scheduler scheduler, int delay) {
        super(upstream);
        this.scheduler = scheduler;
        this.delay = delay;
    }

    @Override
    public final void subscribeActual(Observer observer) {
        Scheduler.Worker worker = scheduler.createWorker();
        upstream.subscribe(new WorkerObserver(observer, worker, delay));
    }
}
