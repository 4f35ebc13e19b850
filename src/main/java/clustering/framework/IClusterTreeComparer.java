/*
 * Declares a comparison of two DOM trees, each given with its own distance matrix and labels.
 */
package clustering.framework;

import org.w3c.dom.Document;

public interface IClusterTreeComparer
{
  public double Compare (Document tree1, Document tree2, double[][] distances1, double[][] distances2, String[] labels1, String[] labels2);
}
