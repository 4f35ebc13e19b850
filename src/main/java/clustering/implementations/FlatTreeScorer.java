/*
 * Rates how tightly a flat clustering groups close items by placing its within-branch distance
 * between two reference totals. It lists every pair distance in the matrix and sorts the list. It
 * then sums the distances of the pairs that share a branch, and compares that sum with the totals
 * of the same number of pairs taken from each end of the sorted list.
 */
package clustering.implementations;

import clustering.framework.DMElement;
import clustering.framework.IClusterTreeScorer;

import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FlatTreeScorer implements IClusterTreeScorer
{	
	public double ComputeScore(Document xmlTree, double[][] dMatrix)
	{
		DMElement[] dmeList = new DMElement[this.sum(dMatrix.length)];
		int count = 0;
		for(int i=0; i<dMatrix.length; i++)
		{
			for(int j=i+1; j<dMatrix.length; j++)
			{
				dmeList[count++] = new DMElement(i, j, dMatrix[i][j]);
			}
		}
		Arrays.sort(dmeList);
		Node root = xmlTree.getFirstChild();
		double embedded_dist = 0;
		int embedded_count = 0;
		for(int i=0; i<root.getChildNodes().getLength(); i++)
		{
			Node branch = root.getChildNodes().item(i);
			int[] branchElemList = new int[branch.getChildNodes().getLength()];
			// A branch of k leaves holds k(k-1)/2 pairs, so embedded_count is the total
			// within-branch pair count.
			embedded_count += this.sum(branchElemList.length);
			for(int j=0; j<branch.getChildNodes().getLength(); j++)
			{
				Node elem = branch.getChildNodes().item(j);
				for(int k=0; k<elem.getAttributes().getLength(); k++)
				{
					Node attrib = elem.getAttributes().item(k);
					if(attrib.getNodeName().toLowerCase().equals("id"))
					{
						branchElemList[j] = Integer.parseInt(attrib.getNodeValue());
						break;
					}
				}
			}
			embedded_dist += this.computeBranchDistance(branchElemList, dMatrix);
		}
		double min_dist = 0;
		double max_dist = 0;
		for(int i=0; i<embedded_count; i++)
		{
			max_dist += dmeList[i].dist;
			min_dist += dmeList[dmeList.length-1-i].dist;
		}
		// With the front total 10, the back total 4 and a branch total 6, the score is
		// (10-6)/(10-4) = 0.667; a branch total equal to the back total gives 1.
		return (max_dist-embedded_dist)/(max_dist-min_dist);
	}

	double computeBranchDistance(int[] bel, double[][] dm)
	{
		double dist = 0;
		for(int i=0; i<bel.length; i++)
		{
			for(int j=i+1; j<bel.length; j++)
			{
				dist += dm[bel[i]][bel[j]];
			}
		}
		return dist;
	}

	int sum(int n)
	{
		int s = 0;
		for(int i=0; i<n; i++)
		{
			s+=i;
		}
		return s;
	}
}
