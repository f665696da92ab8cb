/*
 * One-shot, lock-guarded completion holder that settles once as a result, a cancellation or an
 * error, after which every further attempt to settle is refused. Settling wakes threads waiting on
 * lock and runs the continuations registered before completion, still holding the lock.
 * Continuations added after completion go straight to the shared executor. callAsync and
 * continueWith hand back the task of a fresh TaskCompletionSource. Static pre-settled tasks cover
 * null, true and false.
 */
package tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class Task<TResult> {
  public static final Executor EXECUTOR;
  /**
   * A {@link Task} that is already completed with {@code null}.
   */
  public static Task<?> NULL_RESULT_TASK;
  /**
   * A {@link Task} that is already completed with {@code true}.
   */
  public static Task<Boolean> TRUE_TASK;
  /**
   * A {@link Task} that is already completed with {@code false}.
   */
  public static Task<Boolean> FALSE_TASK;

  static {
    // continueWith always dispatches on this shared executor.
    EXECUTOR = ExecutorConfig.INSTANCE.executor;
    NULL_RESULT_TASK = new Task(null);
    TRUE_TASK = new Task(Boolean.TRUE);
    FALSE_TASK = new Task(Boolean.FALSE);
  }

  public final Object lock = new Object();
  public boolean cancelled;
  public boolean completed;
  /**
   * Entries are added only under lock while the task is incomplete. The list is nulled once run,
   * and nothing is added after that.
   */
  public List<Continuation<TResult, Void>> continuations = new ArrayList<>();
  public Exception error;
  public boolean errorObserved;
  public TResult result;

  /**
   * true yields a cancelled task, false a task completed with null.
   */
  public Task(final boolean cancelled) {
    if (cancelled) {
      trySetCancelled();
    } else {
      trySetResult(null);
    }
  }

  public Task(final TResult result) {
    trySetResult(result);
  }

  public Task() {
  }

  /**
   * If the executor refuses the runnable, the returned task fails with a WrappedException instead
   * of the call throwing.
   */
  public static <TResult> Task<TResult> callAsync(
      final Callable<TResult> callable, final Executor executor) {
    final TaskCompletionSource<TResult> completionSource = new TaskCompletionSource<>();
    try {
      executor.execute(new CallableRunnable(completionSource, callable));
    } catch (Exception e) {
      completionSource.trySetException(new WrappedException(e));
    }
    return completionSource.task;
  }

  /**
   * Sets the error on a brand-new, incomplete task. errorObserved starts false, so the error
   * counts as unseen until getError reads it.
   */
  public static <TResult> Task<TResult> forError(final Exception exception) {
    final Task<TResult> task = new Task<>();
    boolean errorSet = false;
    synchronized (task.lock) {
      if (!task.completed) {
        task.completed = true;
        task.error = exception;
        task.errorObserved = false;
        task.lock.notifyAll();
        task.runContinuations();
        errorSet = true;
      }
    }
    if (errorSet) {
      return task;
    }
    throw new IllegalStateException("Cannot set the error on a completed task.");
  }

  /**
   * Reading a non-null error marks it observed.
   */
  public Exception getError() {
    synchronized (lock) {
      if (error != null) {
        errorObserved = true;
      }
      return error;
    }
  }

  /**
   * Continuations run in registration order while the lock is held. A checked exception from one
   * is rethrown as a RuntimeException out of the settling call.
   */
  public final void runContinuations() {
    synchronized (lock) {
      Iterator<Continuation<TResult, Void>> iterator = continuations.iterator();
      while (iterator.hasNext()) {
        Continuation continuation = iterator.next();
        try {
          continuation.then(this);
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
      continuations = null;
    }
  }

  public boolean trySetCancelled() {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      cancelled = true;
      lock.notifyAll();
      runContinuations();
      return true;
    }
  }

  /**
   * The first settle wins. After trySetResult, a later trySetCancelled returns false and the
   * result stands.
   */
  public boolean trySetResult(final TResult result) {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      this.result = result;
      lock.notifyAll();
      runContinuations();
      return true;
    }
  }

  public <TContinuationResult> Task<TContinuationResult> continueWith(
      final Continuation<TResult, TContinuationResult> continuation) {
    final Executor executor = EXECUTOR;
    final TaskCompletionSource<TContinuationResult> completionSource = new TaskCompletionSource<>();
    boolean isCompleted;
    synchronized (lock) {
      isCompleted = completed;
      // The completed check and the add share one lock section, so a completion racing with this
      // call cannot miss the continuation.
      if (!isCompleted) {
        continuations.add(new ContinuationEntry<>(this, completionSource, continuation, executor));

        return completionSource.task;
      }
    }
    try {
      executor.execute(new TaskContinuationRunnable(completionSource, continuation, this));
    } catch (Exception e) {
      completionSource.trySetException(new WrappedException(e));
    }
    return completionSource.task;
  }

  /**
   * Goes through getError, so asking whether the task faulted also marks its error observed.
   */
  public boolean isFaulted() {
    synchronized (lock) {
      return getError() != null;
    }
  }
}
