package esa.isoc.util;

import java.util.EventListener;

/**
 * Instances of this interface can be added as listeners to a
 * {@link RevolutionModel} and will get notified with {@link RevolutionEvent}s
 * whenever the model's current revolution number is changed.
 *
 */
public interface RevolutionListener extends EventListener
{

  /**
   * This method is called whenever the current revolution number of an
   * observed {@link RevolutionModel} is changed.
   * @param newRevolution The new current revolution number.
   */
  void revolutionChanged(int newRevolution);

}
