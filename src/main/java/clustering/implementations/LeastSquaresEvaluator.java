/*
 * Scores a candidate tree with an external least-squares program, where a lower score is better.
 * evaluateBetter swaps numeric labels for file names, writes the tree to "intree" and runs
 * "fitch_b.bat". It then waits in debugProcess while a StreamGobbler thread copies the program's
 * output to "output.dat", and finally parses "outfile". bestScore is the best score since the last
 * resetBestScore. The absolute best score, its tree and a copy of its nodes are never reset, and
 * the match counter that callers raise goes back to zero whenever a new absolute best is stored.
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

public class LeastSquaresEvaluator implements IEvaluator
{
	double bestScore = Double.MAX_VALUE;
	double absoluteBestScore = Double.MAX_VALUE;
	int[] absoluteBestNodes = null;
	String absoluteBestTree = null;
	int absoluteBestScoreMatchCount = 0;

	/**
	 * Spells the last five decimal digits of k with the letters a to j, most significant first: 42
	 * gives "aaaec". Because the code holds no digits, the later numeric replacements cannot alter
	 * it.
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

	public double getOptimalScore()
	{
		return 0;
	}

	public double getAbsoluteBestScore()
	{
		return absoluteBestScore;
	}

	public String getAbsoluteBestTree()
	{
		return absoluteBestTree;
	}

	public int[] getAbsoluteBestNodes()
	{
		return absoluteBestNodes;
	}

	public void incrementAbsoluteBestScoreMatchCount()
	{
		absoluteBestScoreMatchCount++;
	}

	public int getAbsoluteBestScoreMatchCount()
	{
		return absoluteBestScoreMatchCount;
	}

	public boolean evaluateBetter(String tree, String[] filesList, int[] nodes) throws Exception
	{
		// Replace with a uniquely crafted code
		for (int i=filesList.length-1; i>=0; i--)
		{
			// Working from the highest number down replaces "12" before the passes for "1" and "2"
			// could split it; the pattern is all digits, so replaceAll matches it literally.
			tree = tree.replaceAll("" + i, getUniqueCode(i));
		}
		// Now write proper names
		for (int i=filesList.length-1; i>=0; i--)
		{
			// Keeps only the part of the name after the last backslash, taken literally, so a '$'
			// in a name stays a '$'.
			tree = tree.replace(getUniqueCode(i), filesList[i].substring(filesList[i].lastIndexOf("\\") + 1));
		}
		FileOutputStream fos = new FileOutputStream("intree");
		fos.write(tree.getBytes());
		fos.close();
		String fitchCmd = "fitch_b.bat";
		Runtime runtime = Runtime.getRuntime();
		Process proc = runtime.exec(fitchCmd);
		debugProcess(proc);
		// debugProcess returns only after the process exits, so the file is read after the run is
		// over.
		double score = selectBestFitchTree("outfile");
		// Ties count as improvements: an equal score replaces the stored tree and returns true.
		if (score <= bestScore)
		{
			bestScore = score;
			if (bestScore <= absoluteBestScore)
			{
				absoluteBestScore = bestScore;
				absoluteBestTree = tree;
				absoluteBestNodes = new int[nodes.length];
				for (int i=0; i<nodes.length; i++)
				{
					absoluteBestNodes[i] = nodes[i];
				}
				absoluteBestScoreMatchCount = 0;
			}
			return true;
		}
		return false;
	}

	public double getBestScore()
	{
		return bestScore;
	}

	public void resetBestScore()
	{
		bestScore = Double.MAX_VALUE;
	}

	/**
	 * Parses the fifth space-separated token of the second line that contains "Sum of squares =",
	 * so "Sum of squares = 0.25" gives 0.25. With fewer than two such lines it returns MAX_VALUE,
	 * which evaluateBetter still accepts while bestScore is MAX_VALUE.
	 */
	double selectBestFitchTree(String outFile) throws Exception
	{
		File f = new File(outFile);
		FileInputStream fis = new FileInputStream(f);
		byte[] data = new byte[(int)f.length()];
		fis.read(data);
		fis.close();
		String sMatrix = new String(data);
		StringTokenizer stLines = new StringTokenizer(sMatrix, "\n\r");
		boolean first = true;
		// The score is taken from the second "Sum of squares" line
		while (stLines.hasMoreTokens())
		{
			String line = stLines.nextToken();
			if (line.indexOf("Sum of squares =") == -1)
			{
				continue;
			}
			else
			{
				if (first)
				{
					first = false;
					continue;
				}
			}
			StringTokenizer number = new StringTokenizer(line, " ");
			number.nextToken();
			number.nextToken();
			number.nextToken();
			number.nextToken();
			return Double.parseDouble(number.nextToken());
		}
		return Double.MAX_VALUE;
	}

	static void debugProcess(Process proc) throws Exception
	{
		// output.dat is overwritten on each run; reading stdout on a separate thread keeps the
		// process from stalling on a full pipe while waitFor blocks.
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
