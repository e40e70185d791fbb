package app.base;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * An Observer whose events do nothing unless a subclass overrides them.
 */
public abstract class Callback implements Observer {

    /**
     * The Disposable is dropped, so a subclass cannot cancel through it. A failure ends the stream
     * silently unless onError is overridden.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object object) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
