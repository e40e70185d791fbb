package app.rx;

/**
 * What an EmitTask hands its results to: values, then completion or a failure.
 */
public interface Emitter {

    /**
     * SourceEmitter turns a null value into a failure.
     */
    void emit(Object value);

    void complete();

    /**
     * At most one of complete and fail reaches the observer.
     */
    void fail(Throwable error);
}
