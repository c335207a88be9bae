package executor;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    public static final DirectExecutor instance = new DirectExecutor();

    private DirectExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        // Runs the command synchronously on the calling thread, and its exceptions reach the
        // caller.
        command.run();
    }
}
