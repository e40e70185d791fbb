package app.task;

import app.rx.Emitter;

/**
 * A piece of work that reports through an Emitter; DirectObservable runs it on subscribe.
 */
public interface EmitTask {

    /**
     * May emit any number of values, then ends with complete or fail on the emitter.
     */
    void execute(Emitter emitter) throws Exception;
}
