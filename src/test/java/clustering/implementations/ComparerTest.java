/*
 * Checks that both tree comparers give 100 for trees with the same groupings and less than 100 for
 * trees that split the leaves differently.
 */
package clustering.implementations;

import static clustering.TestSupport.*;
import static org.junit.Assert.*;

import clustering.framework.QuartetTree;

import org.junit.Test;
import org.w3c.dom.Document;

public class ComparerTest
{
	@Test
	public void quartetComparerAgreesOnlyWithTheSameSplits() throws Exception
	{
		String[] names = {"a", "b", "c", "d", "e"};
		// Both trees share one all-zero matrix, so only the topologies differ between the two
		// calls.
		double[][] dm = new double[5][5];
		Document tree = parse(QuartetTree.newick2Xml("((0,1),(2,(3,4)));"));
		QuartetTreeComparer comparer = new QuartetTreeComparer();
		assertEquals(100.0, comparer.Compare(tree, tree, dm, dm, names, names), 1e-9);
		// Swapping leaves 1 and 2 moves them across the root split.
		assertTrue(comparer.Compare(tree, parse(QuartetTree.newick2Xml("((0,2),(1,(3,4)));")), dm, dm, names, names) < 100.0);
	}

	@Test
	public void flatComparerMatchesFilesByName() throws Exception
	{
		String[] names1 = {"f0", "f1", "f2", "f3", "f4", "f5"};
		// names2 reverses names1, so id 5 in the second tree is file f0. The reversed ids in same
		// therefore name the same groups {f0,f1,f2} and {f3,f4,f5}.
		String[] names2 = {"f5", "f4", "f3", "f2", "f1", "f0"};
		Document tree = parse("<node><node><node id=\"0\"/><node id=\"1\"/><node id=\"2\"/></node><node><node id=\"3\"/><node id=\"4\"/><node id=\"5\"/></node></node>");
		String same = "<node><node><node id=\"5\"/><node id=\"4\"/><node id=\"3\"/></node><node><node id=\"2\"/><node id=\"1\"/><node id=\"0\"/></node></node>";
		// In split, files f3 and f2 (ids 2 and 3) trade places between the two groups.
		String split = "<node><node><node id=\"5\"/><node id=\"4\"/><node id=\"2\"/></node><node><node id=\"3\"/><node id=\"1\"/><node id=\"0\"/></node></node>";
		FlatTreeComparer comparer = new FlatTreeComparer();
		assertEquals(100.0, comparer.Compare(tree, parse(same), TWO_GROUPS, TWO_GROUPS, names1, names2), 1e-9);
		assertTrue(comparer.Compare(tree, parse(split), TWO_GROUPS, TWO_GROUPS, names1, names2) < 100.0);
	}
}
