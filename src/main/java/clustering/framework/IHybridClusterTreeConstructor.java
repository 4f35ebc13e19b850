/*
 * Declares building an XML tree String from labels with a given compressor.
 */
package clustering.framework;

public interface IHybridClusterTreeConstructor
{
  public String ConstructXMLTree(String[] labels, ICompressor compressor) throws Exception;
}
