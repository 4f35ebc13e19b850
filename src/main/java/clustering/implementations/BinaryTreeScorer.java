/*
 * Scores how well a tree fits a distance matrix. Leaf pairs are ordered by matrix distance, the
 * tree path for each pair is measured, and the score falls as those path lengths jump up and down
 * along that order. The tree is rebuilt from the XML into the nodes in qNodes, which
 * getNodeByLabel searches and QuartetTree.Dijkstra walks.
 */
package clustering.implementations;

import clustering.framework.DMElement;
import clustering.framework.IClusterTreeScorer;
import clustering.framework.QNode;
import clustering.framework.Quartet;
import clustering.framework.QuartetTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class BinaryTreeScorer implements IClusterTreeScorer {
	QNode[] qNodes = null;
	Hashtable htPath = null;
	int node_count;
	
	/**
	 * Returns n(n-1)/2, the number of unordered pairs; e.g. sum(4) = 6.
	 */
	int sum(int n)
	{
		int s = 0;
		for (int i=0; i<n; i++)
			s += i;
		return s;
	}
	
	public double ComputeScore(Document xmlTree, double[][] dMatrix)
	{
	    // Each round takes the smallest unchecked upper-triangle entry, the first in row-major
	    // order on ties, and marks it, so every pair is listed once.
	    int[][] checked = new int[dMatrix.length][dMatrix.length];
	    DMElement[] orderedDist = new DMElement[sum(dMatrix.length)];
	    for (int k = 0; k < sum(dMatrix.length); k++)
	    {
	    	double min_dist = Double.MAX_VALUE;
	    	int min_i = -1, min_j = -1;
	    	for (int i = 0; i < dMatrix.length; i++)
	    	{
	    		for (int j = i + 1; j < dMatrix.length; j++)
	    		{
	    			if (min_dist > dMatrix[i][j] && checked[i][j] == 0)
	    			{
	    				min_dist = dMatrix[i][j];
	    				min_i = i; min_j = j;
	    			}
	    		}
	    	}
	    	orderedDist[k] = new DMElement(min_i, min_j, min_dist);
	    	checked[min_i][min_j] = 1;
	    }
		Arrays.sort(orderedDist);
		int[] treeDist = new int[orderedDist.length];
		qNodes = new QNode[2*dMatrix.length - 2];
		
		
		Quartet.generateFullQuartetList(dMatrix);

		QuartetTree qt = constructFromXmlDocument(xmlTree);

		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (int i=0; i<treeDist.length; i++) {
			DMElement dme = orderedDist[i];
			QNode n1 = getNodeByLabel(dme.i);
			QNode n2 = getNodeByLabel(dme.j);
			// Size counts both end nodes, so two leaves on one internal node give 3.
			ArrayList path = qt.Dijkstra(n1, n2, qNodes);
			treeDist[i]=path.size();
			if (max < treeDist[i])
				max = treeDist[i];
			if (min > treeDist[i])
				min = treeDist[i];
		}
		
		// change_count is half the summed jumps; (max-min)/2 is the least it can be. For example,
		// lengths 3,4,3 give (1-0.5)/6 and a score of about 0.917.
		double change_count = 0;
		int old_value = treeDist[0];
		for (int i=1; i<treeDist.length; i++) {
			int diff = Math.abs(old_value - treeDist[i]); 
			change_count += diff * 0.5;
			old_value = treeDist[i];
		}
		return 1 - (change_count - (max/2.0 - min/2.0)) / (2.0 * treeDist.length);
	}
	
	/**
	 * With exactly two top-level children the outer node is dropped and the two children are
	 * linked through their adj[0]; otherwise the outer node is kept and stored last in qNodes.
	 */
	QuartetTree constructFromXmlDocument(Document xmlTree) 
	{
		QuartetTree qt = new QuartetTree();
		QNode qn = new QNode(-1, null, null, null, -1);
		Node xmlNode = xmlTree.getFirstChild();

		node_count = 0;
		for (int i=0; i<xmlNode.getChildNodes().getLength(); i++)
			generateTree(xmlNode.getChildNodes().item(i), qn);
		if (xmlNode.getChildNodes().getLength() == 2) {
			QNode n1 = qn.adj[0], n2 = qn.adj[1];
			n1.adj[0] = n2;
			n2.adj[0] = n1;
			qt.root = n1;
		}
		else {
			qNodes[node_count++] = qn;
			qt.root = qn;
		}
		return qt;
	}
	
	/**
	 * Fills n0's first free adj slot, builds the children, then stores the node, so qNodes fills
	 * in post-order; id must parse as an integer.
	 */
	void generateTree(Node xmlNode, QNode n0) 
	{
		String sId = xmlNode.getAttributes().getNamedItem("id").getNodeValue();
		int id = Integer.parseInt(sId);
		QNode qn = new QNode(id, n0, null, null, -1);

		if (n0.adj[0] == null) n0.adj[0] = qn;
		else if (n0.adj[1] == null) n0.adj[1] = qn;
		else n0.adj[2] = qn;
		
		if (xmlNode.hasChildNodes()) {
			for (int i=0; i<xmlNode.getChildNodes().getLength(); i++)
				generateTree(xmlNode.getChildNodes().item(i), qn);
		}
		qNodes[node_count++] = qn;
	}
	
	QNode getNodeByLabel(int label) 
	{
		for (int i=0; i<qNodes.length; i++) {
			QNode qn = qNodes[i];
			if (qn.label == label)
				return qn;
		}
		return null;
	}
}
