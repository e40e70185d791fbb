/*
 * Moves an upstream's events onto a Scheduler.Worker. onNext, onError and onComplete only record
 * the event and call schedule, and run, executed by the worker, drains the queue into downstream.
 * The AtomicInteger value counts pending drain requests, so at most one run is active at a time,
 * and the terminal event goes out only after the queue is empty.
 */
package app.rx;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Queues upstream events and delivers them in order on the worker, each drain scheduled after
 * delay milliseconds; the worker is disposed once the terminal event is delivered.
 */
public final class WorkerObserver extends AtomicInteger implements Observer, Disposable, Runnable {
    public final Observer downstream;
    public final Scheduler.Worker worker;
    public final int delay;
    public final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
    public Disposable upstream;
    public volatile boolean done;
    public volatile boolean disposed;
    /**
     * Written before done in onError; the volatile write of done makes it visible to the drain.
     */
    public Throwable error;

    public WorkerObserver(Observer downstream, Scheduler.Worker worker, int delay) {
        this.downstream = downstream;
        this.worker = worker;
        this.delay = delay;
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        // Downstream receives this object, not the upstream disposable, so cancelling from
        // downstream also releases the worker and clears the queue.
        downstream.onSubscribe(this);
    }

    @Override
    public void onNext(Object value) {
        queue.offer(value);
        schedule();
    }

    @Override
    public void onError(Throwable e) {
        error = e;
        done = true;
        schedule();
    }

    @Override
    public void onComplete() {
        done = true;
        schedule();
    }

    private void schedule() {
        // Only the first pending event schedules a drain; later ones are picked up by it.
        if (getAndIncrement() == 0) {
            worker.schedule(this, delay, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void run() {
        int missed = 1;
        do {
            while (!disposed) {
                // done is read before polling: if the queue is then empty, every value offered
                // before done was set has already been delivered, so the terminal event cannot
                // overtake a value.
                boolean finished = done;
                Object value = queue.poll();
                if (value != null) {
                    downstream.onNext(value);
                } else {
                    if (finished) {
                        // Setting disposed first ends the outer loop and makes a later dispose
                        // call do nothing.
                        disposed = true;
                        worker.dispose();
                        if (error != null) {
                            downstream.onError(error);
                        } else {
                            downstream.onComplete();
                        }
                    }
                    break;
                }
            }
            // Subtracts the requests this pass covered; events that arrived meanwhile keep the
            // counter above zero, so the loop drains again instead of scheduling a new run.
            // Example: two onNext calls during a pass raise the counter to 3, subtracting 1 leaves
            // 2, the loop repeats, then subtracting 2 reaches 0.
            missed = addAndGet(-missed);
        } while (missed != 0);
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            upstream.dispose();
            worker.dispose();
            queue.clear();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
