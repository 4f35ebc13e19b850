/*
 * Scores how much two flat clusterings agree, as a percentage. Each tree's root holds branches of
 * leaf elements with id attributes. getDistances expands every branch into all pairs of its ids.
 * Compare then checks each pair of the shorter list against the longer one by the file names the
 * ids index. Pairs without a match, plus the extra length of the longer list, count against the
 * score.
 */
package clustering.implementations;

import clustering.framework.DMElement;
import clustering.framework.IClusterTreeComparer;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FlatTreeComparer implements IClusterTreeComparer
{	

	/**
	 * Returns 100 minus the share of misses in the longer list: with 10 and 8 pairs and 2
	 * unmatched, 100 - 100*(2+2)/10 = 60, and identical pairings give 100. If both lists are empty
	 * the division is 0 over 0 and the result is NaN.
	 */
	public double Compare(Document xmlTree1, Document xmlTree2, double[][] dMatrix1, double[][] dMatrix2, String[] filesList1, String[] filesList2)
	{		
		ArrayList dmeList1 = getDistances(xmlTree1,dMatrix1);
		ArrayList dmeList2 = getDistances(xmlTree2,dMatrix2);
		int diff_count = 0;
		if(dmeList1.size()>=dmeList2.size())
		{
			int i = 0;
			while(i<dmeList2.size())
			{
				DMElement dme2 = (DMElement)dmeList2.get(i);
				boolean diff = true;
				int j = 0;
				while(j<dmeList1.size())
				{
					DMElement dme1 = (DMElement)dmeList1.get(j);
					// A pair matches when its names equal the other pair's in either order, so
					// (a,b) matches (b,a).
					if(filesList1[dme1.i].equals(filesList2[dme2.i]) && filesList1[dme1.j].equals(filesList2[dme2.j]))
					{
						diff = false;
					}
					if(filesList1[dme1.j].equals(filesList2[dme2.i]) && filesList1[dme1.i].equals(filesList2[dme2.j]))
					{
						diff = false;
					}
					j++;
				}	
				if(diff)
				{
					diff_count++;
				}
				i++;
			}
			return 100.0-(100.0*(diff_count + (dmeList1.size()-dmeList2.size()))/dmeList1.size());
		}
		else
		{
			int i = 0;
			while(i<dmeList1.size())
			{
				DMElement dme1 = (DMElement)dmeList1.get(i);
				boolean diff = true;
				int j = 0;
				while(j<dmeList2.size())
				{
					DMElement dme2 = (DMElement)dmeList2.get(j);
					if(filesList1[dme1.i].equals(filesList2[dme2.i]) && filesList1[dme1.j].equals(filesList2[dme2.j]))
					{
						diff = false;
					}
					if(filesList1[dme1.j].equals(filesList2[dme2.i]) && filesList1[dme1.i].equals(filesList2[dme2.j]))
					{
						diff = false;
					}
					j++;
				}	
				if(diff)
				{
					diff_count++;
				}
				i++;
			}
			return 100.0-(100.0*(diff_count + (dmeList2.size()-dmeList1.size()))/dmeList2.size());
		}
	}
	
	ArrayList getDistances(Document xmlTree,double[][] dMatrix)
	{
		ArrayList dmeList = new ArrayList();
		Node root = xmlTree.getFirstChild();
		for(int i=0; i<root.getChildNodes().getLength(); i++)
		{
			Node branch = root.getChildNodes().item(i);
			int[] branchElemList = new int[branch.getChildNodes().getLength()];
			for(int j=0; j<branch.getChildNodes().getLength(); j++)
			{
				Node elem = branch.getChildNodes().item(j);
				for(int k=0; k<elem.getAttributes().getLength(); k++)
				{
					Node attrib = elem.getAttributes().item(k);
					// The attribute name is matched case-insensitively; an element without an id
					// leaves its slot at 0.
					if(attrib.getNodeName().toLowerCase().equals("id"))
					{
						branchElemList[j] = Integer.parseInt(attrib.getNodeValue());
						break;
					}
				}
			}
			this.addBranchDistances(branchElemList, dMatrix, dmeList);
		}
		return dmeList;
	}

	/**
	 * Returns 0+1+...+(n-1), which is n(n-1)/2, the pair count for n items; sum(4) is 6.
	 */
	int sum(int n)
	{
		int s = 0;
		for(int i=0; i<n; i++)
		{
			s+=i;
		}
		return s;
	}
	
	void addBranchDistances(int[] bel, double[][] dm, ArrayList dmeList)
	{
		for(int i=0; i<bel.length; i++)
		{
			for(int j=i+1; j<bel.length; j++)
			{
				// A branch of k ids adds k(k-1)/2 pairs, each with the matrix distance between its
				// two ids.
				dmeList.add(new DMElement(bel[i],bel[j],dm[bel[i]][bel[j]]));
			}
		}
	}
	
}
