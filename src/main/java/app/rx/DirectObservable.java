/*
 * Runs an EmitTask once per subscriber against a fresh SourceEmitter, which the observer receives
 * through onSubscribe before the task starts. A fatal throwable from the task is rethrown; any
 * other is passed to the emitter's fail.
 */
package app.rx;

import app.task.EmitTask;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class DirectObservable extends Observable {
    public final EmitTask action;

    public DirectObservable(EmitTask action) {
        this.action = action;
    }

    @Override
    public final void subscribeActual(Observer observer) {
        SourceEmitter emitter = new SourceEmitter(observer);
        observer.onSubscribe(emitter);
        try {
            action.execute(emitter);
        } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            emitter.fail(error);
        }
    }
}
