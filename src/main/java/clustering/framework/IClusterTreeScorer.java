/*
 * Declares scoring a DOM tree against a distance matrix, as a double.
 */
package clustering.framework;

import org.w3c.dom.Document;

public interface IClusterTreeScorer
{
  public double ComputeScore(Document cluster, double[][] distances);
}
