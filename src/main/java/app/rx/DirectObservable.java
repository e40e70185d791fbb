package app.rx;

import app.stream.StreamObserver;
import app.stream.StreamSource;

import com.bumptech.glide.BaseObservable;
import com.bumptech.glide.Helpers;

/**
 * Observable that runs its source directly on the subscribing thread, with no scheduling.
 */
public final class DirectObservable extends BaseObservable {
    public final StreamSource action;

    public DirectObservable(StreamSource action) {
        this.action = action;
    }

    @Override
    public final void subscribeActual(StreamObserver emitter) {
        SourceEmitter pass = new SourceEmitter(emitter);
        // onSubscribe must come first so the observer holds the disposable before the source can
        // emit anything.
        emitter.onSubscribe(pass);
        try {
            action.subscribe(pass);
        } catch (Throwable error) {
            // Fatal errors are rethrown; every other throwable from the source goes downstream as
            // onError.
            Helpers.throwIfFatal(error);
            pass.onError(error);
        }
    }
}
