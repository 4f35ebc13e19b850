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

public class IqpnniMLEvaluator implements IEvaluator {	

	double bestScore = Double.NEGATIVE_INFINITY;

	double absoluteBestScore = Double.NEGATIVE_INFINITY;

	int[] absoluteBestNodes = null;
	
	String absoluteBestTree = null;

	

	/**
	 * Five letters a-j encode the lowest five decimal digits, most significant first: 42 gives
	 * "aaaec", and k and k+100000 collide.
	 */
	static String getUniqueCode(int k) {
		String code = "";
		char[] digits = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
				'i', 'j'};
		for (int i = 0; i < 5; i++) {
			code = digits[k % 10] + code;
			k /= 10;
		}
		return code;
	}

	

	public int[] getAbsoluteBestNodes() {
		return absoluteBestNodes;
	}

	

	public void resetBestScore() {
		bestScore = Double.NEGATIVE_INFINITY;
	}

	

	public double getOptimalScore() {
		return 0;
	}

	

	public boolean evaluateBetter(String tree, String[] filesList, int[] nodes)
			throws Exception {
		// Let us make the tree string with the format phylip is waiting for
		// :length
		// To do this, we will replace all the integer numbers by a unique code
		// (letters), stripping all the file paths and giving them a weight of
		// 1
		for (int i = filesList.length - 1; i >= 0; i--) {
			// Descending order replaces 12 before 1, so digits inside larger ids are not taken.
			// The letter codes cannot then be hit by later digit replacements.
			tree = tree.replaceAll(i + "", getUniqueCode(i));
		}
		for (int i = filesList.length - 1; i >= 0; i--) {
			// The name is taken literally, so a '$' in a file name stays a '$'.
			tree = tree.replace(getUniqueCode(i), filesList[i].substring(filesList[i].lastIndexOf("\\")+1)+":1");
		}
		
		//Now a little hack to the phy format
		String newPhyTree = "";
		for(int i=0; i<tree.length(); i++)
		{
			char c = tree.charAt(i);
			// Appends ":1" after each ')' except in the last two characters, which leaves the
			// outer one bare: "((a:1,b:1),c:1);" becomes "((a:1,b:1):1,c:1);".
			if(c!=')' || i>=tree.length()-2)
			{
				newPhyTree += c;
			}
			else
			{
				newPhyTree += c+":1";
			}
		}

		tree = newPhyTree;
		FileOutputStream fos = new FileOutputStream("intree");
		fos.write(tree.getBytes());
		fos.close();
		String iqpnniCmd = "iqpnni_b.bat";
		Runtime runtime = Runtime.getRuntime();
		Process proc = runtime.exec(iqpnniCmd);
		debugProcess(proc);
		// Read only after debugProcess has waited for the process to exit.
		double score = selectBestMLTree("outfile");
		// A higher log likelihood wins. bestScore resets via resetBestScore, the absolute best
		// never does, and nodes is copied. Any improvement on the current run returns true.
		if (score > bestScore) {
			bestScore = score;
			if (bestScore > absoluteBestScore) {
				absoluteBestScore = bestScore;
				absoluteBestTree = tree;
				absoluteBestNodes = new int[nodes.length];
				for (int i = 0; i < nodes.length; i++) {
					absoluteBestNodes[i] = nodes[i];
				}
				return true;
			} else {
				return true;
			}
		}
		return false;
	}

	

	public double getBestScore() {
		return bestScore;
	}

	
	public double getAbsoluteBestScore() {
		return absoluteBestScore;
	}

	
	public String getAbsoluteBestTree() {
		return absoluteBestTree;
	}

	double selectBestMLTree(String outFile) throws Exception {
		File f = new File(outFile);
		FileInputStream fis = new FileInputStream(f);
		byte[] data = new byte[(int) f.length()];
		fis.read(data);
		fis.close();
		// Parse the log likelihood from the output file
		String sMatrix = new String(data);
		StringTokenizer line = new StringTokenizer(sMatrix, " \n\r");
		line.nextToken(); //skip first token
		line.nextToken(); //skip second token
		double like = Double.parseDouble(line.nextToken());
		System.out.println("log likelihood = "+like);
		return like;
	}

	

	// Helper to pipe a process output to a stream
	static class StreamGobbler extends Thread {
		InputStream is;
		String type;

		OutputStream os;
		
		StreamGobbler(InputStream is, String type) {
			this(is, type, null);
		}

		StreamGobbler(InputStream is, String type, OutputStream redirect) {
			this.is = is;
			this.type = type;
			this.os = redirect;
		}

		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				PrintWriter pw = new PrintWriter(os);
				while ((line = br.readLine()) != null) {
					pw.println(line);
					pw.flush();
				}
				pw.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	

	static void debugProcess(Process proc) throws Exception{
		FileOutputStream fos = new FileOutputStream("output.dat");
		StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(),
			"OUTPUT", fos);
		outputGobbler.start();
		proc.waitFor();		
	}
}
