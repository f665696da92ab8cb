/*
 * Unchecked and keeps the cause, so it fits trySetException and the original failure stays
 * reachable through getCause.
 */
package tasks;

/**
 * Carries an exception that did not come from the task's own work, such as an executor refusing
 * to run it.
 */
public final class WrappedException extends RuntimeException {
  public WrappedException(final Throwable cause) {
    super(cause);
  }
}
