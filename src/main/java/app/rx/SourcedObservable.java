package app.rx;

import io.reactivex.rxjava3.core.Observable;

/**
 * An Observable that wraps the upstream it forwards from.
 */
public abstract class SourcedObservable extends Observable {
    /**
     * ScheduledTask subscribes its observer to this upstream directly.
     */
    public final Observable upstream;

    public SourcedObservable(Observable upstream) {
        this.upstream = upstream;
    }
}
