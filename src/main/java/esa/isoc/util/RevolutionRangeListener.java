package esa.isoc.util;

/**
 * Instances of this interface can be added as listeners to a
 * {@link RevolutionModelRange} on a {@link RevolutionModelMaster} and will get
 * notified with the model's current revolution number is changed.
 * 
 */
public interface RevolutionRangeListener
{

  /**
   * This method is called whenever the current revolution range of an observed
   * {@link RevolutionModelRange} is changed.
   * 
   * @param newFirstRevolution
   *          The new first revolution number of the range.
   * @param newLastRevolution
   *          The new last revolution number of the range.
   */
  void setRevolutionRange(int newFirstRevolution, int newLastRevolution);

  /**
   * This method is called when the range is cancelled or disabled as a whole.
   */
  void cancelRevolutionRange();
}
