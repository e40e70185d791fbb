package app.rx;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes a task's results to the observer until it is disposed or has ended; a terminal event
 * disposes it, so nothing is delivered after completion or failure.
 */
public final class SourceEmitter extends AtomicBoolean implements Emitter, Disposable {
    public final Observer downstream;

    public SourceEmitter(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public void emit(Object value) {
        // A null value fails the stream with NullPointerException instead of reaching onNext.
        if (value == null) {
            fail(new NullPointerException("emit called with null"));
        } else if (!isDisposed()) {
            downstream.onNext(value);
        }
    }

    @Override
    public void complete() {
        if (!isDisposed()) {
            // Disposes before calling downstream, so a second terminal call, or a value emitted
            // from inside onComplete, is dropped.
            dispose();
            downstream.onComplete();
        }
    }

    @Override
    public void fail(Throwable error) {
        if (!isDisposed()) {
            dispose();
            downstream.onError(error);
        }
    }

    @Override
    public void dispose() {
        set(true);
    }

    @Override
    public boolean isDisposed() {
        // The AtomicBoolean's value is the disposed flag; it starts false.
        return get();
    }
}
