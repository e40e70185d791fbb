/*
 * Each subscription wraps the observer in a TickObserver and hands it to onSubscribe. It then
 * schedules a ScheduledTask with zero delay on the scheduler. setOnce stores the scheduled
 * Disposable in the TickObserver, so disposing the subscription also cancels the pending task.
 */
package app.rx;

import app.task.ScheduledTask;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

public final class TimedObservable extends SourcedObservable {
    public final Scheduler scheduler;

    public TimedObservable(Observable source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(Observer observer) {
        TickObserver parent = new TickObserver(observer);
        observer.onSubscribe(parent);
        ScheduledTask task = new ScheduledTask(this, parent, 3, false);
        DisposableHelper.setOnce(parent, scheduler.scheduleDirect(task, 0, TimeUnit.NANOSECONDS));
    }
}
