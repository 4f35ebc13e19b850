/*
 * Runs each evaluator on a five-leaf problem. The good tree must be accepted as an improvement and
 * set the best score, a worse tree must then be rejected, and the stored absolute best must stay
 * the good tree. Each test first writes the file its external program reads, infile or intree2,
 * into the working directory.
 */
package clustering.implementations;

import static clustering.TestSupport.*;
import static org.junit.Assert.*;

import clustering.framework.IEvaluator;

import org.junit.Test;

/**
 * Runs the scripts in bin/ and stubs/ (on PATH, see README) in the working directory.
 */
public class EvaluatorTest
{
	static final String[] LABELS = {"a", "b", "c", "d", "e"};
	static final String GOOD = "((0,1),(2,(3,4)));";
	/**
	 * WORSE swaps leaves 1 and 2 (b and c), which breaks GOOD's a,b pair.
	 */
	static final String WORSE = "((0,2),(1,(3,4)));";
	/**
	 * The header gives 5 sequences of 40 sites. Since a equals b and d equals e, GOOD pairs the
	 * most similar sequences.
	 */
	static final String ALIGNMENT = "    5   40\n"
		+ "a         ACGTACGTAC GTACGTACGT ACGTACGTAC GTACGTACGT\n"
		+ "b         ACGTACGTAC GTACGTACGT ACGTACGTAC GTACGTACGT\n"
		+ "c         ACGTTCGAAC GAACGTACGT ACCTACGGAC GTACGTTCGT\n"
		+ "d         TCGTTCGAAC GAACGTTCGT ACCTACGGAC GTACCTTCGA\n"
		+ "e         TCGTTCGAAC GAACGTTCGT ACCTACGGAC GTACCTTCGA\n";

	static void checkBetterThenWorse(IEvaluator evaluator, double score, String bestTree) throws Exception
	{
		assertTrue(evaluator.evaluateBetter(GOOD, LABELS, new int[] {0, 1, 2, 3, 4}));
		assertEquals(score, evaluator.getBestScore(), 1e-5);
		assertFalse(evaluator.evaluateBetter(WORSE, LABELS, new int[] {0, 2, 1, 3, 4}));
		assertEquals(score, evaluator.getAbsoluteBestScore(), 1e-5);
		assertEquals(bestTree, evaluator.getAbsoluteBestTree());
	}

	@Test
	public void leastSquaresWithFitch() throws Exception
	{
		// distances of the tree ((a,b),(c,(d,e))) with every edge 1
		write("infile", ("    5\n"
			+ "a         0.0 2.0 3.0 4.0 4.0\n"
			+ "b         2.0 0.0 3.0 4.0 4.0\n"
			+ "c         3.0 3.0 0.0 3.0 3.0\n"
			+ "d         4.0 4.0 3.0 0.0 2.0\n"
			+ "e         4.0 4.0 3.0 2.0 0.0\n").getBytes());
		// The score is 0 because the matrix is exactly the tree's path lengths; for example, a to
		// d crosses four unit edges.
		checkBetterThenWorse(new LeastSquaresEvaluator(), 0.0, "((a,b),(c,(d,e)));");
	}

	@Test
	public void maximumLikelihoodWithDnaml() throws Exception
	{
		write("infile", ALIGNMENT.getBytes());
		checkBetterThenWorse(new MaximumLikelihoodEvaluator(), -102.77223, "((a,b),(c,(d,e)));");
	}

	@Test
	public void symmetricDifferenceWithTreedist() throws Exception
	{
		write("intree2", "((a,b),(c,(d,e)));\n".getBytes());
		checkBetterThenWorse(new TreedistEvaluator(), 0.0, "((a,b),(c,(d,e)));");
	}

	@Test
	public void iqpnniLikelihoodWithBranchLengths() throws Exception
	{
		write("infile", ALIGNMENT.getBytes());
		checkBetterThenWorse(new IqpnniMLEvaluator(), -243.04647, "((a:1,b:1):1,(c:1,(d:1,e:1):1):1);");
	}
}
