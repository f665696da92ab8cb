/*
 * Runs a sum and a failing call on the background pool and chains a continuation that turns the
 * sum's outcome into a message. It then blocks on each task's lock until that task has completed.
 * The explicit waits matter because the pool's threads are daemons and would not keep the program
 * alive; with 40 + 2 the first line printed is "sum is 42".
 */
package examples;

import java.util.concurrent.Executor;
import tasks.ExecutorConfig;
import tasks.Task;

/**
 * Calls the task library as a library user does: work on the background pool, then a
 * continuation on its outcome. Run: mvn -q test-compile exec:java -Dexec.mainClass=examples.TasksExample -Dexec.classpathScope=test
 */
public class TasksExample {
  public static void main(String[] args) throws InterruptedException {
    Executor background = ExecutorConfig.INSTANCE.executorService;
    Task<Integer> sum = Task.callAsync(() -> 40 + 2, background);
    Task<String> told = sum.continueWith(task -> task.isFaulted() ? "failed: " + task.getError() : "sum is " + task.result);
    Task<Object> failed = Task.callAsync(() -> { throw new IllegalStateException("no network"); }, background);
    // The wait sits in a loop on the lock, to pair with the notifyAll done on completion and to
    // recheck completed after any wakeup.
    synchronized (failed.lock) {
      while (!failed.completed) {
        failed.lock.wait();
      }
    }
    synchronized (told.lock) {
      while (!told.completed) {
        told.lock.wait();
      }
    }
    System.out.println(told.result);
    System.out.println("second task faulted: " + failed.isFaulted() + " (" + failed.getError().getMessage() + ")");
  }
}
