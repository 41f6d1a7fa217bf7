package esa.isoc.util;

/**
 * Interface for indicating a component's support for a graphical scaling
 * operation.
 * 
 */
public interface Scalable
{

  /**
   * Scale this component to the new zoom level.
   * 
   * @param factor
   *          The relative change of the current zoom level, i.e., the absolute
   *          value of the scale is this value times the current scale. E.g., to
   *          set the scale to 100% from 125% this value would be 0.8 and to
   *          change from 100% to 125% it would be 1.25.
   */
  void scale(double factor);
  
}
