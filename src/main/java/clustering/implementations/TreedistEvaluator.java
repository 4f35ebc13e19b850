/*
 * Scores a candidate tree by rewriting its numeric labels as file names, writing it to intree,
 * running an external batch script and reading a distance back from outfile. Lower scores are
 * better. bestScore holds the best score since the last resetBestScore, while the absoluteBest
 * fields keep the best score, tree and nodes across resets.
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

public class TreedistEvaluator implements IEvaluator {
	double bestScore = Double.MAX_VALUE;
	double absoluteBestScore = Double.MAX_VALUE;
	int[] absoluteBestNodes = null;
	String absoluteBestTree = null;

	
	/**
	 * Encodes the low five decimal digits of k as letters a to j, most significant first; for
	 * example 42 becomes "aaaec".
	 */
	static String getUniqueCode(int k){
		String code = "";
		char[] digits = {'a','b','c','d','e','f','g','h','i','j'};
		for(int i=0;i<5;i++){
			code = digits[k%10]+code;
			k/=10;
		}
		return code;
	}
	
	public double getOptimalScore() {
		return 0;
	}
	
	public double getAbsoluteBestScore(){
		return absoluteBestScore;
	}
	
	public String getAbsoluteBestTree(){
		return absoluteBestTree;
	}
	
	public int[] getAbsoluteBestNodes(){
		return absoluteBestNodes;
	}
	
	public boolean evaluateBetter(String tree, String[] filesList, int[] nodes) throws Exception{
		// replace each number with a 5-character code
		for(int i=filesList.length-1;i>=0;i--){
			// Goes from the highest index down so that, for example, label 12 is encoded before
			// the passes for 1 and 2 could split it; codes hold only letters, so later passes
			// cannot match them.
			tree = tree.replaceAll(i+"",getUniqueCode(i));
		}
		// replace each 5-character code with an actual file name
		for(int i=filesList.length-1;i>=0;i--){
			// Keeps only the part of each path after its last backslash.
			tree = tree.replace(getUniqueCode(i), filesList[i].substring(filesList[i].lastIndexOf("\\")+1));
		}
		
		// write tree file
		FileOutputStream fos = new FileOutputStream("intree");
		fos.write(tree.getBytes());
		fos.close();

		// run the treedist script
		String treedistCmd = "treedist_b.bat";
		
		
		Runtime runtime = Runtime.getRuntime();
		Process proc = runtime.exec(treedistCmd);
		debugProcess(proc);
		
		// read and store output
		double score = getTreedist("outfile");
		// Equal scores count as an improvement, so a tie replaces the stored tree and returns
		// true.
		if(score <= bestScore){
			bestScore = score;
			if(bestScore<=absoluteBestScore){
				absoluteBestScore = bestScore;
				absoluteBestTree = tree;
				// Copies nodes so later changes to the caller's array leave the stored best
				// unchanged.
				absoluteBestNodes = new int[nodes.length];
				for(int i=0;i<nodes.length;i++) absoluteBestNodes[i] = nodes[i];
			}
			return true;
		}
		return false;
	}

	public double getBestScore(){
		return bestScore;
	}
	
	public void resetBestScore(){
		bestScore = Double.MAX_VALUE;
	}

	double getTreedist(String outFile) throws Exception{
		File f = new File(outFile);
		FileInputStream fis = new FileInputStream(f);
		byte[] data = new byte[(int)f.length()];
		fis.read(data);
		fis.close();
		String sMatrix = new String(data);
		StringTokenizer stLines = new StringTokenizer(sMatrix,"\n\r");
		String line;
		
		//skip auxillary stuff
		do{
			// Returns Double.MAX_VALUE, the worst possible score, when no line contains the
			// first-row marker.
			if(stLines.hasMoreTokens())line = stLines.nextToken();
			else return Double.MAX_VALUE;
		}while(line.indexOf("   1    |")==-1);
		
		// Takes the third space-separated token of that row; a row like "   1    |   4.0" splits
		// into "1", "|", "4.0".
		StringTokenizer number = new StringTokenizer(line," ");
		number.nextToken();
		number.nextToken();
		return Double.parseDouble(number.nextToken());
	}
	
	static void debugProcess(Process proc) throws Exception{
		// start gobbler
		FileOutputStream fos = new FileOutputStream("output.dat");
		StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(),"OUTPUT",fos);
		outputGobbler.start();
		
		// Blocks until the script exits, so the outfile is read only afterwards.
		proc.waitFor();
	}
	
	
	
	
	
	
	
	/**
	 * Copies each line of an input stream to an output stream on its own thread, flushing after
	 * every line.
	 */
	static class StreamGobbler extends Thread{
		InputStream is;
		String type;
		OutputStream os;
		
		StreamGobbler(InputStream is, String type){
			this(is,type,null);
		}
		
		StreamGobbler(InputStream is, String type, OutputStream redirect){
			this.is = is;
			this.type = type;
			this.os = redirect;
		}
		
		public void run(){
			try{
				
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line=null;
				PrintWriter pw = new PrintWriter(os);
				// readLine drops line endings, and println writes the platform separator in their
				// place.
				while ((line = br.readLine()) != null){
					pw.println(line);
					pw.flush();
				}
				pw.close();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
		}
	}
}
