/*
 * Checks the binary and flat tree scorers against a four-leaf matrix in which 0,1 and 2,3 are the
 * close pairs.
 */
package clustering.implementations;

import static clustering.TestSupport.*;
import static org.junit.Assert.*;

import clustering.framework.QuartetTree;

import org.junit.Test;

public class ScorerTest
{
	static final double[][] PAIRS = {
		{0.00, 0.10, 0.80, 0.85},
		{0.10, 0.00, 0.90, 0.95},
		{0.80, 0.90, 0.00, 0.20},
		{0.85, 0.95, 0.20, 0.00}};

	@Test
	public void binaryTreeScoresOneOnlyWhenItKeepsThePairs() throws Exception
	{
		assertEquals(1.0, new BinaryTreeScorer().ComputeScore(parse(QuartetTree.newick2Xml("((0,1),(2,3));")), PAIRS), 1e-9);
		// Pairing 0 with 2 and 1 with 3 puts the far leaves together.
		assertTrue(new BinaryTreeScorer().ComputeScore(parse(QuartetTree.newick2Xml("((0,2),(1,3));")), PAIRS) < 1.0);
	}

	@Test
	public void flatTreeScorePlacesWithinBranchDistanceBetweenBounds() throws Exception
	{
		String tree = "<node><node><node id=\"0\"/><node id=\"1\"/><node id=\"2\"/></node><node><node id=\"3\"/></node></node>";
		// three pairs within branches: 0.1+0.8+0.9; bounds: the three largest and the three smallest
		double within = 1.8, max = 0.95 + 0.9 + 0.85, min = 0.1 + 0.2 + 0.8;
		// With these numbers the expected score is (2.7 - 1.8) / (2.7 - 1.1) = 0.5625.
		assertEquals((max - within) / (max - min), new FlatTreeScorer().ComputeScore(parse(tree), PAIRS), 1e-9);
	}
}
