/*
 * Tests the task library: Task runs a callable on an executor, or is completed through
 * TaskCompletionSource, exactly once with a result, an error or a cancellation. Continuations
 * added before completion run when it completes; those added to a finished task run at once. Each
 * continuation's own outcome, including a thrown exception or a cancellation, becomes the state of
 * the task it returns. The await helper blocks on the task's lock until the completed flag is set.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;
import org.junit.Test;

/** The task library. */
public class TaskTest {

  /**
   * The completed flag is checked under task.lock in a loop, so a completion that happens before
   * the wait, or a spurious wake-up, cannot hang the test. The 5-second timeout bounds each sleep,
   * not the total wait.
   */
  private static <T> Task<T> await(Task<T> task) throws InterruptedException {
    synchronized (task.lock) {
      while (!task.completed) {
        task.lock.wait(5000);
      }
    }
    return task;
  }

  @Test
  public void callAsyncEndsWithResultErrorOrCancelled() throws Exception {
    Task<String> ok = await(Task.callAsync(() -> "done", ExecutorConfig.INSTANCE.executorService));
    assertEquals("done", ok.result);
    assertFalse(ok.isFaulted());

    IOException failure = new IOException("disk");
    Task<String> failed = await(Task.callAsync(() -> { throw failure; }, ExecutorConfig.INSTANCE.executorService));
    assertTrue(failed.isFaulted());
    assertSame(failure, failed.getError());
    // Reading the error with getError marks it as observed.
    assertTrue(failed.errorObserved);

    // There is no await here: the assertions right after callAsync count on Task.EXECUTOR having
    // finished the callable by then. A thrown CancellationException cancels the task rather than
    // faulting it.
    Task<String> cancelled = Task.callAsync(() -> { throw new CancellationException(); }, Task.EXECUTOR);
    assertTrue(cancelled.cancelled);
    assertFalse(cancelled.isFaulted());
  }

  @Test
  public void rejectingExecutorFailsTaskWithWrappedException() {
    RejectedExecutionException refusal = new RejectedExecutionException("full");
    // An executor that refuses work makes callAsync fail the task at once. The error is a
    // WrappedException whose cause is the refusal itself.
    Task<String> task = Task.callAsync(() -> "never", command -> { throw refusal; });
    assertTrue(task.getError() instanceof WrappedException);
    assertSame(refusal, task.getError().getCause());
  }

  @Test
  public void continueWithRunsAtOnceOnCompletedTask() {
    // TRUE_TASK is already complete with result true, so the continuation runs during continueWith
    // and yields 1.
    Task<Integer> next = Task.TRUE_TASK.continueWith(t -> t.result ? 1 : 0);
    assertTrue(next.completed);
    assertEquals(Integer.valueOf(1), next.result);
  }

  @Test
  public void continueWithRunsOnCompletionAndTakesContinuationOutcome() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    // Three continuations wait on one source. Completing it with "four" runs all of them: one
    // yields its length, 4; one throws IOException, which faults its task; and one throws
    // CancellationException, which cancels its task.
    Task<Integer> length = source.task.continueWith(t -> t.result.length());
    Task<Integer> failing = source.task.continueWith(t -> { throw new IOException("bad"); });
    Task<Integer> cancelling = source.task.continueWith(t -> { throw new CancellationException(); });
    assertFalse(length.completed);

    source.trySetResult("four");
    assertEquals(Integer.valueOf(4), length.result);
    assertEquals("bad", failing.getError().getMessage());
    assertTrue(cancelling.cancelled);
    // The source's continuation list is null once they have run.
    assertNull(source.task.continuations);
  }

  @Test
  public void continuationSeesErrorOfFaultedTask() {
    IOException failure = new IOException("lost");
    // A continuation receives the faulted task itself, so getError hands the original exception on
    // as its result.
    Task<Exception> seen = Task.<String>forError(failure).continueWith(Task::getError);
    assertSame(failure, seen.result);
  }

  @Test
  public void onlyFirstCompletionWins() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    // Only the first completion takes effect. Every later trySet call returns false and leaves the
    // result, error and cancelled state as they were.
    assertTrue(source.trySetResult("first"));
    assertFalse(source.trySetResult("second"));
    assertFalse(source.trySetException(new IOException()));
    assertFalse(source.trySetCancelled());
    assertEquals("first", source.task.result);
    assertFalse(source.task.isFaulted());
    assertFalse(source.task.cancelled);
  }

  @Test
  public void readyMadeTasksAreComplete() {
    assertTrue(Task.NULL_RESULT_TASK.completed);
    assertNull(Task.NULL_RESULT_TASK.result);
    assertEquals(Boolean.TRUE, Task.TRUE_TASK.result);
    assertEquals(Boolean.FALSE, Task.FALSE_TASK.result);
    assertFalse(Task.FALSE_TASK.cancelled);
  }
}
