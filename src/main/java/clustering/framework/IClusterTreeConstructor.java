/*
 * Declares building an XML tree, returned as a String, from a distance matrix.
 */
package clustering.framework;

public interface IClusterTreeConstructor
{
  public String ConstructXMLTree (double[][] distances) throws Exception;
}
