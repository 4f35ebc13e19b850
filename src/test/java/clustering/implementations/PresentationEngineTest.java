/*
 * Renders small trees with the three presentation engines and checks the SVG or HTML they write
 * for each leaf label, edge or cluster marker, with directory parts stripped whether they use a
 * forward or a backward slash.
 */
package clustering.implementations;

import static clustering.TestSupport.*;
import static org.junit.Assert.*;

import clustering.framework.QuartetTree;

import org.junit.Test;

public class PresentationEngineTest
{
	static int count(String text, String part)
	{
		// A limit of -1 keeps trailing empty pieces, so k occurrences always give k+1 pieces, even
		// when a match sits at the very end.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void windowOpensAndSvgHoldsLeavesAndEdges() throws Exception
	{
		DefaultPresentationEngine engine = new DefaultPresentationEngine();
		try
		{
			engine.ParseAndDisplay("tree", parse(QuartetTree.newick2Xml("((0,1),(2,3));")), new String[] {"dir/a.txt", "b", "c\\d.txt", "e"}, "tree.svg");
			assertTrue(engine.isShowing());
			String svg = read("tree.svg");
			assertEquals(4, count(svg, "<text"));
			assertTrue(svg.contains(">a.txt</text>") && svg.contains(">d.txt</text>"));
			// A rooted binary tree over four leaves has six edges: two from the root and two below
			// each inner node.
			assertEquals(6, count(svg, "stroke:rgb(0,0,0)"));
		}
		finally
		{
			// The finally block releases the window even when an assertion fails.
			engine.dispose();
		}
	}

	@Test
	public void htmlShowsKmeansClusters() throws Exception
	{
		String[] names = {"x/f0.txt", "f1", "y\\f2.txt", "f3", "f4", "f5"};
		new HTMLPresentationEngine().ParseAndDisplay("html", parse(new KMEANSTreeConstructor().ConstructXMLTree(TWO_GROUPS)), names, "tree.html");
		String html = read("tree.html");
		for (String name : new String[] {"f0.txt", "f1", "f2.txt", "f3", "f4", "f5"})
			assertTrue(name, html.contains("<b>" + name + "</b>"));
		assertTrue(html.contains("distance=0, step=0") && html.contains("step=2"));
	}

	@Test
	public void html2TableFitsLeavesBeforeAnyInnerNodeCloses() throws Exception
	{
		String[] names = {"a", "b", "c", "d", "e"};
		new HTML2PresentationEngine().ParseAndDisplay("html2", parse(QuartetTree.newick2Xml("(0,(1,(2,(3,4))));")), names, "tree2.html");
		String html = read("tree2.html");
		for (String name : names)
			assertTrue(name, html.contains("<td>" + name + "</td>"));
	}
}
