/*
 * Declares computing a double from files i, j and compr_j.
 */
package clustering.framework;

import java.io.File;

public interface IDistanceMetric
{
  public double Compute (File i, File j, File compr_j) throws Exception;
}
