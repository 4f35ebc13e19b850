/*
 * Declares showing a DOM tree with labels, given an engine name and a filename.
 */
package clustering.framework;

import org.w3c.dom.Document;

public interface IPresentationEngine
{
	public void ParseAndDisplay(String processing_engine, Document doc, String[] labels, String filename) throws Exception;
}
