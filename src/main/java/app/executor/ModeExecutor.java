/*
 * Executor that runs a command on the calling thread when mode is 0 and, for any other mode,
 * queues it on the shared five-thread pool from AppEnvironment.
 */
package app.executor;

import app.core.AppEnvironment;

import java.util.concurrent.Executor;

public final class ModeExecutor implements Executor {

    public final int mode;

    public ModeExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable command) {

        switch (mode) {
            case 0:
                command.run();
                break;
            default:
                AppEnvironment.getInstance().executor.execute(command);
        }
    }
}
