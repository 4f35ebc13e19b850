/*
 * Covers the framework classes: Newick-to-XML conversion, a hand-built quartet tree written as
 * Newick and XML and searched for paths between its nodes, the full quartet list and its cost
 * bounds, quartet equality, and the output range of the random integer generators.
 */
package clustering.framework;

import static clustering.TestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Element;

public class FrameworkTest
{
	@Test
	public void newickWithSpacesAndNewlinesBecomesXml()
	{
		// The expected string shows spaces, CR and LF dropped, inner nodes given id -1, and leaves
		// keeping their numbers.
		assertEquals("<node id=\"-1\"><node id=\"-1\"><node id=\"0\" /><node id=\"1\" /></node><node id=\"-1\"><node id=\"2\" /><node id=\"3\" /></node></node>",
			QuartetTree.newick2Xml("((0, 1),\r\n (2,3));"));
	}

	@Test
	public void treeOfQNodesWritesXmlNewickAndPaths() throws Exception
	{
		QuartetTree qt = new QuartetTree();
		QNode inner = new QNode(-1, qt.root, null, null);
		QNode[] leaves = new QNode[4];
		for (int i = 0; i < 4; i++)
			leaves[i] = new QNode(i, i < 2 ? qt.root : inner, null, null);
		qt.root.adj = new QNode[] {leaves[0], leaves[1], inner};
		inner.adj[1] = leaves[2];
		inner.adj[2] = leaves[3];

		assertEquals("(0,1,(2,3));", qt.toTreeFile());
		Element root = parse(qt.toString()).getDocumentElement();
		assertEquals(3, root.getChildNodes().getLength());
		assertEquals(Arrays.asList(2, 3), leafIds((Element)root.getChildNodes().item(2)));
		assertEquals(Arrays.asList(0, 1, 2, 3), leafIds(root));

		QNode[] all = {qt.root, inner, leaves[0], leaves[1], leaves[2], leaves[3]};
		// The returned path runs from the target back to the source: leaves[3], inner, root,
		// leaves[0].
		assertEquals(Arrays.asList(leaves[3], inner, qt.root, leaves[0]), qt.Dijkstra(leaves[0], leaves[3], all));
		// The single-source overload returns a lookup keyed by node, here giving the path from
		// leaves[2] back to the source leaves[3].
		assertEquals(Arrays.asList(leaves[2], inner, leaves[3]), qt.Dijkstra(leaves[3], all).get(leaves[2]));
	}

	@Test
	public void quartetListAndCostBoundsAgree()
	{
		ArrayList quartets = Quartet.generate3FullQuartetList(TWO_GROUPS);
		// Six leaves give C(6,4) = 15 leaf sets, each with three pairings, so 45 quartets.
		assertEquals(3 * 15, quartets.size());
		double best = Quartet.best_cost, worst = Quartet.worst_cost;
		// The static bounds left by generating the list are saved, best_cost is cleared, and the
		// direct computation must reproduce both values.
		Quartet.best_cost = null;
		Quartet.computeWorstAndBestCosts(TWO_GROUPS);
		assertEquals(best, Quartet.best_cost, 1e-9);
		assertEquals(worst, Quartet.worst_cost, 1e-9);
		assertTrue(best < worst);
	}

	@Test
	public void quartetsAreEqualWhenTheyPairTheSameLeaves()
	{
		Quartet q = new Quartet(0, 1, 2, 3, TWO_GROUPS);
		assertTrue(q.equals(new Quartet(3, 2, 1, 0, TWO_GROUPS), TWO_GROUPS));
		// Read as 01|23, the first quartet splits the leaves the same way as 32|10 but differently
		// from 20|31.
		assertFalse(q.equals(new Quartet(2, 0, 3, 1, TWO_GROUPS), TWO_GROUPS));
	}

	@Test
	public void randomGeneratorsStayInRange()
	{
		IRandomIntegerGenerator[] generators = {new MT(), new TrinityRandom(1), new TrinityRandom(2)};
		for (IRandomIntegerGenerator generator : generators)
		{
			for (int i = 0; i < 2000; i++)
			{
				int r = generator.nextInt(7);
				assertTrue(r >= 0 && r < 7);
			}
		}
	}
}
