/*
 * A single instance, reached through INSTANCE, holds both executors.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared executors: a background pool, and one that runs each command at once on the
 * calling thread.
 */
public final class ExecutorConfig {
  public static final ExecutorConfig INSTANCE = new ExecutorConfig();

  public final ExecutorService executorService = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "tasks-background");
    // Daemon threads do not keep the JVM alive, so a caller that needs a result must wait for it.
    thread.setDaemon(true);
    return thread;
  });

  /**
   * Runs the command synchronously; an exception from it reaches the caller of execute.
   */
  public final Executor executor = Runnable::run;

  private ExecutorConfig() {
  }
}
