package app.rx;

import app.scheduler.WorkerScheduler;
import app.stream.StreamObserver;
import app.stream.StreamWorker;

import com.bumptech.glide.BaseObservable;

/**
 * Forwards upstream events through a worker from the given scheduler, passing the delay value on.
 */
public final class DelayedObservable extends SourcedObservable {
    public final int delay;
    public final WorkerScheduler source;

    public DelayedObservable(BaseObservable upstream, WorkerScheduler source, int delay) {
        super(upstream);
        this.source = source;
        this.delay = delay;
    }

    @Override
    public final void subscribeActual(StreamObserver emitter) {
        WorkerScheduler scheduler = this.source;
        BaseObservable upstream = this.upstream;
        // Each subscription creates its own worker, so separate subscribers never share one.
        StreamWorker worker = scheduler.createWorker();
        upstream.subscribe(new WorkerObserver(emitter, worker, delay));
    }
}
