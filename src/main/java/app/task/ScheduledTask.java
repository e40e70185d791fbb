/*
 * A Runnable that subscribes the observer to the upstream of the given SourcedObservable. The
 * subscription, and any work it starts synchronously, happens on whatever thread or scheduler
 * executes run.
 */
package app.task;

import app.rx.SourcedObservable;

import io.reactivex.rxjava3.core.Observer;

/**
 * Subscribes the observer to the source's upstream when the scheduler runs it.
 */
public final class ScheduledTask implements Runnable {
    public final SourcedObservable source;
    public final Observer observer;
    public final int kind;
    public final boolean repeat;

    public ScheduledTask(SourcedObservable source, Observer observer, int kind, boolean repeat) {
        this.source = source;
        this.observer = observer;
        this.kind = kind;
        this.repeat = repeat;
    }

    @Override
    public void run() {
        source.upstream.subscribe(observer);
    }
}
