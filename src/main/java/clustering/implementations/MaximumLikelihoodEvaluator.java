/*
 * Scores a candidate tree with an external maximum-likelihood program, where a higher log
 * likelihood is better. evaluateBetter turns numeric labels into file names, writes the tree to
 * "intree" and runs "dnaml_b.bat". A StreamGobbler thread copies the program's output to
 * "output.dat" while debugProcess waits, and then "outfile" is parsed. Scores start at negative
 * infinity. bestScore is cleared by resetBestScore, while the absolute best score, its tree and
 * its node copy persist.
 */
package clustering.implementations;

import clustering.framework.IEvaluator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class MaximumLikelihoodEvaluator implements IEvaluator
{
	double bestScore = Double.NEGATIVE_INFINITY;
	double absoluteBestScore = Double.NEGATIVE_INFINITY;
	int[] absoluteBestNodes = null;
	String absoluteBestTree = null;

	/**
	 * Five letters a to j, one for each of the last five decimal digits of k: 7 gives "aaaah".
	 */
	static String getUniqueCode(int k)
	{
		String code = "";
		char[] digits = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j'};
		for (int i=0; i<5; i++)
		{
			code = digits[k % 10] + code;
			k /= 10;
		}
		return code;
	}

	public int[] getAbsoluteBestNodes()
	{
		return absoluteBestNodes;
	}

	public void resetBestScore()
	{
		bestScore = Double.NEGATIVE_INFINITY;
	}

	public double getOptimalScore()
	{
		return 0;
	}

	public boolean evaluateBetter(String tree, String[] filesList, int[] nodes) throws Exception
	{
		// Replace with a uniquely crafted code
		for (int i=filesList.length-1; i>=0; i--)
		{
			// Going from the highest number down keeps a multi-digit label such as "10" from being
			// split by the replacement for "1".
			tree = tree.replaceAll("" + i, getUniqueCode(i));
		}
		// Now write proper names
		for (int i=filesList.length-1; i>=0; i--)
		{
			// Keeps the name after the last backslash, taken literally, '$' included.
			tree = tree.replace(getUniqueCode(i), filesList[i].substring(filesList[i].lastIndexOf("\\") + 1));
		}
		FileOutputStream fos = new FileOutputStream("intree");
		fos.write(tree.getBytes());
		fos.close();
		String dnamlCmd = "dnaml_b.bat";
		Runtime runtime = Runtime.getRuntime();
		Process proc = runtime.exec(dnamlCmd);
		debugProcess(proc);
		double score = selectBestMLTree("outfile");
		// An equal likelihood counts as better and replaces the stored tree; this class keeps no
		// match counter.
		if (score >= bestScore)
		{
			bestScore = score;
			if (bestScore >= absoluteBestScore)
			{
				absoluteBestScore = bestScore;
				absoluteBestTree = tree;
				absoluteBestNodes = new int[nodes.length];
				for (int i=0; i<nodes.length; i++)
				{
					absoluteBestNodes[i] = nodes[i];
				}
			}
			return true;
		}
		return false;
	}

	public double getBestScore()
	{
		return bestScore;
	}

	public double getAbsoluteBestScore()
	{
		return absoluteBestScore;
	}

	public String getAbsoluteBestTree()
	{
		return absoluteBestTree;
	}

	/**
	 * Returns the fourth space-separated token of the first line that contains "Ln Likelihood =",
	 * so "Ln Likelihood = -1234.5" gives -1234.5. Without such a line it returns negative
	 * infinity, which is accepted only while bestScore is still negative infinity.
	 */
	double selectBestMLTree(String outFile) throws Exception
	{
		File f = new File(outFile);
		FileInputStream fis = new FileInputStream(f);
		byte[] data = new byte[(int)f.length()];
		fis.read(data);
		fis.close();
		String sMatrix = new String(data);
		StringTokenizer stLines = new StringTokenizer(sMatrix, "\n\r");
		while (stLines.hasMoreTokens())
		{
			String line = stLines.nextToken();
			if (line.indexOf("Ln Likelihood =") == -1)
			{
				continue;
			}
			StringTokenizer number = new StringTokenizer(line, " ");
			number.nextToken();
			number.nextToken();
			number.nextToken();
			return Double.parseDouble(number.nextToken());
		}
		return Double.NEGATIVE_INFINITY;
	}

	static void debugProcess(Process proc) throws Exception
	{
		// output.dat is replaced on each run; waitFor blocks until the process exits while the
		// gobbler thread drains its standard output.
		FileOutputStream fos = new FileOutputStream("output.dat");
		StreamGobbler outputGobbler =
		new StreamGobbler(proc.getInputStream(), "OUTPUT", fos);
		outputGobbler.start();
		proc.waitFor();
	}

	static class StreamGobbler extends Thread
	{
		InputStream is;
		String type;
		OutputStream os;
		StreamGobbler(InputStream is, String type)
		{
			this(is, type, null);
		}
		StreamGobbler(InputStream is, String type, OutputStream redirect)
		{
			this.is = is;
			this.type = type;
			this.os = redirect;
		}
		public void run()
		{
			try
			{
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line=null;
				PrintWriter pw = new PrintWriter(os);
				while ((line = br.readLine()) != null)
				{
					pw.println(line);
					pw.flush();
				}
				pw.close();
			} catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}
}
