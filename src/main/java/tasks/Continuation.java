/*
 * then declares Exception, so a continuation may fail without wrapping; it receives the completed
 * task itself.
 */
package tasks;

/**
 * Work that runs once a task has completed, whatever its outcome; its return value becomes the
 * result of the task that continueWith hands back.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
