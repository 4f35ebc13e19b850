/*
 * Measures how far two trees agree by counting the quartet pairings that both trees are consistent
 * with, given as a percentage. constructFromXmlDocument and generateTree turn each Document into a
 * graph of QNode objects and also keep every node in a flat array. node_count is the shared fill
 * position and is reset before each tree is built. For each set of four leaf indices, Compare
 * tests three pairings in the first tree and, after mapping the indices by name to filesList2, in
 * the second. isConsistent gets paths from QuartetTree.Dijkstra and caches them per node in
 * htPath1 and htPath2, which Compare creates anew on each call.
 */
package clustering.implementations;

import clustering.framework.IClusterTreeComparer;
import clustering.framework.QNode;
import clustering.framework.Quartet;
import clustering.framework.QuartetTree;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class QuartetTreeComparer implements IClusterTreeComparer
{
	QNode[] qNodes1 = null;
	QNode[] qNodes2 = null;
	Hashtable htPath1 = null;
	Hashtable htPath2 = null;
	public ArrayList consistentQuartets = null;

	/**
	 * Builds the three Quartet objects for every set of four indices, 3 × C(n,4) in all, into a
	 * local list.
	 */
	public static void checkFullQuartetList(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		for (int i=0; i<dm.length; i++)
		{
			for (int j=i+1; j<dm.length; j++)
			{
				for (int k=j+1; k<dm.length; k++)
				{
					for (int l=k+1; l<dm.length; l++)
					{
						Quartet q1 = new Quartet(i, j, k, l, dm);
						alQuartets.add(q1);
						Quartet q2 = new Quartet(i, k, j, l, dm);
						alQuartets.add(q2);
						Quartet q3 = new Quartet(i, l, j, k, dm);
						alQuartets.add(q3);
					}
				}
			}
		}
	}

	public double Compare(Document xmlTree1, Document xmlTree2, double[][] dMatrix1, double[][] dMatrix2, String[] filesList1, String[] filesList2)
	{
		// Each array gets 2n−2 slots (6 for n=4), and both take their size from dMatrix1.
		qNodes1 = new QNode[2 * dMatrix1.length - 2];
		qNodes2 = new QNode[2 * dMatrix1.length - 2];
		QuartetTree qt1 = constructFromXmlDocument(xmlTree1, qNodes1);
		QuartetTree qt2 = constructFromXmlDocument(xmlTree2, qNodes2);
		int consistent = 0;
		htPath1 = new Hashtable();
		htPath2 = new Hashtable();
		int cq_count = 0;
		for (int i=0; i<dMatrix1.length; i++)
		{
			for (int j=i+1; j<dMatrix1.length; j++)
			{
				for (int k=j+1; k<dMatrix1.length; k++)
				{
					for (int l=k+1; l<dMatrix1.length; l++)
					{
						// With i<j<k<l these guards always hold, so each set of four tests all
						// three pairings.
						if ((i != j) && (k != l))
						{
							Quartet q1 = new Quartet(i, j, k, l, dMatrix1);
							// Maps each index through its name in filesList1 to that name's
							// position in filesList2, so the same four items are checked in the
							// second tree.
							Quartet q2 = new Quartet(getList2IndexOf(filesList1[q1.nodes[0]], filesList2), getList2IndexOf(filesList1[q1.nodes[1]], filesList2), getList2IndexOf(filesList1[q1.nodes[2]], filesList2), getList2IndexOf(filesList1[q1.nodes[3]], filesList2), dMatrix2);
							if (isConsistent(q1, qt1, htPath1, qNodes1) && isConsistent(q2, qt2, htPath2, qNodes2))
							{
								consistent++;
							}
						}
						if ((i != k) && (j != l))
						{
							Quartet q1 = new Quartet(i, k, j, l, dMatrix1);
							Quartet q2 = new Quartet(getList2IndexOf(filesList1[q1.nodes[0]], filesList2), getList2IndexOf(filesList1[q1.nodes[1]], filesList2), getList2IndexOf(filesList1[q1.nodes[2]], filesList2), getList2IndexOf(filesList1[q1.nodes[3]], filesList2), dMatrix2);
							if (isConsistent(q1, qt1, htPath1, qNodes1) && isConsistent(q2, qt2, htPath2, qNodes2))
							{
								consistent++;
							}
						}
						if ((i != l) && (j != k))
						{
							Quartet q1 = new Quartet(i, l, j, k, dMatrix1);
							Quartet q2 = new Quartet(getList2IndexOf(filesList1[q1.nodes[0]], filesList2), getList2IndexOf(filesList1[q1.nodes[1]], filesList2), getList2IndexOf(filesList1[q1.nodes[2]], filesList2), getList2IndexOf(filesList1[q1.nodes[3]], filesList2), dMatrix2);
							if (isConsistent(q1, qt1, htPath1, qNodes1) && isConsistent(q2, qt2, htPath2, qNodes2))
							{
								consistent++;
							}
						}
						cq_count++;
					}
				}
			}
		}
		// The divisor counts sets of four, not pairings: with n=5 there are 5 sets, and if exactly
		// one pairing per set is consistent in both trees the result is 100.
		return (consistent / (double)cq_count) * 100;
	}

	/**
	 * Case-insensitive linear search that returns the first match, or -1 when the name is absent.
	 */
	int getList2IndexOf(String token, String[] list2)
	{
		for (int i=0; i<list2.length; i++)
		{
			if (token.equalsIgnoreCase(list2[i]))
			{
				return i;
			}
		}
		return -1;
	}

	int node_count;

	QuartetTree constructFromXmlDocument(Document xmlTree, QNode[] qNodes)
	{
		QuartetTree qt = new QuartetTree();
		QNode qn = new QNode(-1, null, null, null, -1);
		// The children of the document's first node are attached to a placeholder node with label
		// -1.
		Node xmlNode = xmlTree.getFirstChild();
		node_count = 0;
		for (int i=0; i<xmlNode.getChildNodes().getLength(); i++)
		{
			generateTree(xmlNode.getChildNodes().item(i), qn, qNodes);
		}
		// With two top-level children, each child's adj[0] is pointed at the other and the
		// placeholder is kept out of qNodes, so the two subtrees are joined by one edge.
		if (xmlNode.getChildNodes().getLength() == 2)
		{
			// Special 2 node case
			QNode n1 = qn.adj[0];
			QNode n2 = qn.adj[1];
			n1.adj[0] = n2;
			n2.adj[0] = n1;
			qt.root = n1;
		}
		else
		{
			qNodes[node_count++] = qn;
			qt.root = qn;
		}
		return qt;
	}

	/**
	 * Every XML node, leaf or inner, must carry an integer id attribute. The new node fills the
	 * first empty of its parent's three adj slots, and it is stored in qNodes after its subtree,
	 * so children come before their parents.
	 */
	void generateTree(Node xmlNode, QNode n0, QNode[] qNodes)
	{
		String sId = xmlNode.getAttributes().getNamedItem("id").getNodeValue();
		int id = Integer.parseInt(sId);
		QNode qn = new QNode(id, n0, null, null, -1);
		if (n0.adj[0] == null)
		{
			n0.adj[0] = qn;
		}
		else if (n0.adj[1] == null)
		{
			n0.adj[1] = qn;
		}
		else
		{
			n0.adj[2] = qn;
		}
		if (xmlNode.hasChildNodes())
		{
			for (int i=0; i<xmlNode.getChildNodes().getLength(); i++)
			{
				generateTree(xmlNode.getChildNodes().item(i), qn, qNodes);
			}
		}
		qNodes[node_count++] = qn;
	}

	boolean isConsistent(Quartet q, QuartetTree qt, Hashtable htPath, QNode[] qNodes)
	{
		QNode a = getNodeByLabel(q.nodes[0], qNodes);
		QNode b = getNodeByLabel(q.nodes[1], qNodes);
		QNode c = getNodeByLabel(q.nodes[2], qNodes);
		QNode d = getNodeByLabel(q.nodes[3], qNodes);
		// Path tables are built once per source node and reused from htPath for the rest of
		// Compare.
		if (htPath.get(a) == null)
		{
			htPath.put(a, qt.Dijkstra(a, qNodes));
		}
		if (htPath.get(b) == null)
		{
			htPath.put(b, qt.Dijkstra(b, qNodes));
		}
		if (htPath.get(c) == null)
		{
			htPath.put(c, qt.Dijkstra(c, qNodes));
		}
		if (htPath.get(d) == null)
		{
			htPath.put(d, qt.Dijkstra(d, qNodes));
		}
		ArrayList path1 = (ArrayList)((Hashtable)htPath.get(a)).get(b);
		ArrayList path2 = (ArrayList)((Hashtable)htPath.get(c)).get(d);
		// A missing path counts as not consistent. Below, only interior nodes are compared: paths
		// a-x-y-b and c-y-z-d share y, so that pairing fails.
		if ((path2==null)||(path1 == null))
		{
			return false;
		}
		// The quartet is consistent when the a-b and c-d paths share no inner node
		for (int i=1; i<path1.size()-1; i++)
		{
			QNode qn1 = (QNode)path1.get(i);
			for (int j=1; j<path2.size()-1; j++)
			{
				QNode qn2 = (QNode)path2.get(j);
				if (qn1 == qn2)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Linear scan that returns the first node with the label, or null.
	 */
	QNode getNodeByLabel(int label, QNode[] qNodes)
	{
		for (int i=0; i<qNodes.length; i++)
		{
			QNode qn = qNodes[i];
			if (qn.label == label)
			{
				return qn;
			}
		}
		return null;
	}
}
