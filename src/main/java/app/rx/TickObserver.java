/*
 * Passes every upstream event straight to downstream while keeping two disposables: the upstream's
 * in the upstream field, and a second one held by the object itself as an AtomicReference, so one
 * dispose call releases both.
 */
package app.rx;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards events unchanged; it holds the scheduled subscription task itself and the upstream's
 * disposable beside it, so disposing cancels both.
 */
public final class TickObserver extends AtomicReference<Disposable> implements Observer, Disposable {
    public final Observer downstream;
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public TickObserver(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce keeps only the first upstream disposable; a second one is disposed and reported
        // to RxJava as a protocol error.
        DisposableHelper.setOnce(upstream, d);
    }

    @Override
    public void onNext(Object value) {
        downstream.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(upstream);
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        // Disposed state is read only from the self-held reference, so it becomes true once
        // dispose has run.
        return DisposableHelper.isDisposed(get());
    }
}
