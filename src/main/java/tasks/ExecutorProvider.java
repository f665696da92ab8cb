package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each command on the Android main thread.
 */
public final class ExecutorProvider {
  public static final ExecutorProvider INSTANCE = new ExecutorProvider();

  public final Executor executor = command -> new Handler(Looper.getMainLooper()).post(command);

  private ExecutorProvider() {
  }
}
