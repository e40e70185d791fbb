package app.rx;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Forwards upstream events through a worker from the given scheduler, passing the delay value on.
 */
public final class DelayedObservable extends SourcedObservable {
    public final int delay;
    public final Scheduler source;

    public DelayedObservable(Observable upstream, Scheduler source, int delay) {
        super(upstream);
        this.source = source;
        this.delay = delay;
    }

    @Override
    public final void subscribeActual(Observer emitter) {
        Scheduler scheduler = this.source;
        Observable upstream = this.upstream;
        // Each subscription creates its own worker, so separate subscribers never share one.
        Scheduler.Worker worker = scheduler.createWorker();
        upstream.subscribe(new WorkerObserver(emitter, worker, delay));
    }
}
