/*
 * Listeners registered on the main thread run once, in registration order, when the retained
 * holder's onCleared calls dispatchOnCleared; afterwards the set is emptied and new registrations
 * throw. Every public method checks the thread first, so the unsynchronized set and flag are only
 * touched from the main looper.
 */
package unnamed;

import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The lifecycle of an activity-retained component: its listeners are told once, on the main
 * thread, when the activity is finished for good and the retained component is dropped.
 */
public final class ActivityRetainedLifecycle {
  /**
   * Told when the retained scope ends.
   */
  public interface OnClearedListener {
    void onCleared();
  }

  /**
   * LinkedHashSet keeps registration order for dispatch and ignores a listener added twice, so
   * that listener runs once.
   */
  private final Set<OnClearedListener> listeners = new LinkedHashSet<>();

  private boolean cleared = false;

  public void addOnClearedListener(OnClearedListener listener) {
    checkMainThread();
    if (cleared) {
      throw new IllegalStateException("The activity-retained scope has already ended");
    }
    listeners.add(listener);
  }

  public void removeOnClearedListener(OnClearedListener listener) {
    checkMainThread();
    listeners.remove(listener);
  }

  /**
   * Called by the holder of the retained component when its view model store is cleared.
   */
  public void dispatchOnCleared() {
    checkMainThread();
    // Set before the loop, so a listener that tries to register another during dispatch gets the
    // exception instead of changing the set being iterated.
    cleared = true;
    for (OnClearedListener listener : listeners) {
      listener.onCleared();
    }
    listeners.clear();
  }

  private static void checkMainThread() {
    // A background thread without a looper gets null here, which also fails the check.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException("Must be called on the main thread");
    }
  }
}
