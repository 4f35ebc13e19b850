/*
 * Builds a cluster tree of the files from how well each compresses after the ones before it. For
 * each i it writes files 0..i into a temporary file and compresses it. The growth in compressed
 * size per byte of file i becomes that file's factor. The files are then sorted by factor and
 * merged step by step into nested node elements, which are returned as an XML string.
 */
package clustering.implementations;

import clustering.framework.ICompressor;
import clustering.framework.IHybridClusterTreeConstructor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class HCClusterTreeConstructor implements IHybridClusterTreeConstructor
{
	public String ConstructXMLTree(String[] filesList, ICompressor comp) throws Exception
	{
		File comp_f = null;
		long[] fileSizes = new long[filesList.length];
		long[] compFileSizes = new long[filesList.length];
		double[] compFactors = new double[filesList.length];
		double[] idealFactors = new double[filesList.length];
		long[] fileSetSizes = new long[filesList.length];
		for(int i=0; i<filesList.length; i++)
		{
			File f = new File(filesList[i]);
			fileSizes[i] = f.length();
			if(i>0)
			{
				// Running total of input sizes: fileSetSizes[i] is the size of files 0..i
				// together.
				fileSetSizes[i] += fileSetSizes[i-1]+fileSizes[i]; 
			}
			else
			{
				fileSetSizes[i] = fileSizes[i];
			}
		}
		File f = new File(filesList[0]);
		comp_f = comp.Compress(f);
		// The first file has no predecessor, so its factor is its plain compressed-to-original
		// ratio.
		compFactors[0] = (double)comp_f.length()/f.length();
		compFileSizes[0] = comp_f.length();
		for(int i=1; i<filesList.length; i++)
		{
			// Temporary files go to the working directory and are named by the prefix length i.
			FileOutputStream fos = new FileOutputStream("fileset_"+i+".tmp");
			for(int j=0; j<=i; j++)
			{
				FileInputStream fis = new FileInputStream(filesList[j]);
				byte[] file_data = new byte[(int)fileSizes[j]];
				fis.read(file_data);
				fis.close();
				fos.write(file_data);
			}
			fos.close();
			f = new File("fileset_"+i+".tmp");
			comp_f = comp.Compress(f);
			compFileSizes[i] = comp_f.length();
			// If files 0..i-1 compress to 400 bytes, files 0..i to 550, and file i is 300 bytes,
			// the factor is (550-400)/300 = 0.5.
			compFactors[i] = ((double)comp_f.length() - compFileSizes[i-1])/fileSizes[i]; 
			idealFactors[i] = this.IdealCompressionFactor(f);
		}
		double sum = 0;
		double isum = 0;
		for(int i=1; i<compFactors.length;i++)
		{
			sum += compFactors[i];
			isum += idealFactors[i];
		}
		double f_avg = sum/(compFactors.length-1);
		double i_avg = isum/(idealFactors.length-1);
		Taxon[] sortedFiles = new Taxon[filesList.length]; 
		for(int i=0; i<filesList.length; i++)
		{
			sortedFiles[i] = new Taxon(filesList[i],compFactors[i]);
		}
		Arrays.sort(sortedFiles);
		// Single linkage over the sorted factors: clusters stay runs of neighbours in the sorted
		// order, gaps.get(k) is the gap between the facing factors of runs k and k+1, and each step
		// joins the two runs with the smallest gap.
		ArrayList clusters = new ArrayList();
		ArrayList gaps = new ArrayList();
		boolean[] used = new boolean[filesList.length];
		for(int i=0; i<sortedFiles.length; i++)
		{
			// A name listed twice takes its next free index.
			int id = 0;
			while(used[id] || !filesList[id].equals(sortedFiles[i].filename))
			{
				id++;
			}
			used[id] = true;
			clusters.add("<node id=\""+id+"\"/>");
			if(i>0)
			{
				gaps.add(sortedFiles[i].score - sortedFiles[i-1].score);
			}
		}
		for(int step=1; step<filesList.length; step++)
		{
			int min_k = 0;
			// The strict comparison keeps the leftmost gap on ties.
			for(int k=1; k<gaps.size(); k++)
			{
				if((Double)gaps.get(k) < (Double)gaps.get(min_k))
				{
					min_k = k;
				}
			}
			// Joining runs min_k and min_k+1 drops their gap, and the neighbouring gaps stay valid
			// because the outer ends of the joined run do not change. For example, scores 0.2,
			// 0.3, 0.7 give gaps 0.1 and 0.4: step 1 joins the first two at dist 0.1, and step 2
			// joins the rest at 0.4.
			clusters.set(min_k, "<node step=\""+step+"\" dist=\""+gaps.remove(min_k)+"\">"+clusters.get(min_k)+clusters.remove(min_k+1)+"</node>");
		}
		return (String)clusters.get(0);
	}
	
	double IdealCompressionFactor(File f) throws Exception
	{
		FileInputStream fis = new FileInputStream(f);
		byte[] data = new byte[(int)f.length()];
		fis.read(data);
		fis.close();
		int[] P = new int[256];
		for(int i=0; i<data.length; i++)
		{
			// Bytes are bucketed by unsigned value, so -1 lands in slot 255.
			P[data[i] & 0xFF]++;
		}
		double H = 0;
		for(int i=0; i<256; i++)
		{
			if(P[i]!=0)
			{
				// Adds p·ln p for each byte value, so H is minus the entropy in nats and is never
				// positive.
				H += (double)P[i]/data.length*Math.log((double)P[i]/data.length);
			}
		}
		// Scales H per byte of the file; an empty file gives 0 over 0, which is NaN.
		return H/f.length();
	}
}
