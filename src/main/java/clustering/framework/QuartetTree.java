/*
 * Holds a tree of QNode objects reached from root through its three neighbours, and writes it as
 * nested node XML (toString) or as a Newick-style string (toTreeFile); newick2Xml turns such a
 * string into the same XML shape. Both writers recurse while passing the node they came from, so
 * they never step back along an edge. They build their output in the instance fields xml and
 * treefile, so calls on one instance must not overlap. The Dijkstra overloads count hops from a
 * start node and rebuild shortest paths, sharing the working fields D, Q and S.
 */
package clustering.framework;

import clustering.testing.Debug;

import java.util.ArrayList;
import java.util.Hashtable;

public class QuartetTree {
	/**
	 * Leaf count; toTreeFile recounts it, and removeExtraBrackets relies on that count.
	 */
	public int N = 0;
	public QNode root = null;
	public double m = 0;
	public double M = 0;
	public double St = 0;
	
	public QuartetTree() 
	{
		// Root starts as an internal node (label -1) with no neighbours; toString and toTreeFile
		// need all three adj slots filled before they run.
		root = new QNode(-1, null, null, null, -1);
	}
	
	/**
	 * Each '(' opens an id -1 node, other characters except ';' and quotes build a leaf name that
	 * is written at the next ',' or ')', and each ')' closes a node; e.g. (a,(b,c)); gives <node
	 * id="-1"><node id="a" /><node id="-1"><node id="b" /><node id="c" /></node></node>.
	 */
	public static String newick2Xml(String newick) {
		String xml = "";
		
		String leaf = "";
		int leafCount = 0;
		newick = newick.replaceAll("\n","");
		newick = newick.replaceAll(" ","");
		newick = newick.replaceAll("\r","");
		ArrayList xml_parts = new ArrayList();
		for (int i=0; i<newick.length(); i++) {
			char token = newick.charAt(i);
			if (token == '(') {
				xml += "<node id=\"-1\">";
			}
			else if (token == ')') {
				if (leaf.length()>0) {
					xml += "<node id=\"" + leaf  + "\" />";
					leaf = "";
				}
				xml += "</node>";
			}
			else if (token == ',') {
				if (leaf.length()>0) {
					xml += "<node id=\"" + leaf + "\" />";
					leaf = "";
				}
			}
			else if (token != ';' && token != '\'') {
				leaf = leaf + token;
			}
		}
		return xml;
	}
	
	String xml = "";
	public String toString() 
	{
		xml = "";
		xml += "<node St=\"" + St + "\" id=\"-1\">";
		writeSubtree(root.adj[0], root);
		writeSubtree(root.adj[1], root);
		writeSubtree(root.adj[2], root);
		xml += "</node>";
		return xml;
	}
	
	/**
	 * Internal nodes (label -1) recurse into every non-null neighbour except referer, the node
	 * just written, which keeps the walk from looping; hash and parent carry hashCode values so
	 * each node can be matched to its parent.
	 */
	void writeSubtree(QNode qn, QNode referer) {
		if (qn.label == -1) {
			xml += "<node hash=\"" + qn.hashCode() + "\" parent=\"" + referer.hashCode() + "\" id=\"-1\">"; 
			for (int i=0; i<qn.adj.length; i++) {
				if (qn.adj[i] != null && qn.adj[i] != referer) {
					writeSubtree(qn.adj[i], qn);
				}
			}
			xml += "</node>";
		}
		else {
			xml += "<node hash=\"" + qn.hashCode() + "\" parent=\"" + referer.hashCode() + "\" id=\"" + qn.label + "\"/>";
		}
	}
	
	int cob = 0, ccb = 0;
	/**
	 * Adds a comma after each ')' followed by anything but ')' or ';', separating siblings; e.g.
	 * ((0)(1)(2)); becomes ((0),(1),(2));.
	 */
	String insertCommas(String treefile) {
		String out_tree = "";
		for (int i=0; i<treefile.length()-1; i++) {
			out_tree += treefile.charAt(i);
			char c1 = treefile.charAt(i);
			char c2 = treefile.charAt(i+1);
			if ( (c1 == ')' && c2 == '(')
			  || (c1 == ')' && c2 != ')' && c2 != ';') )
				out_tree += ",";
		}
		out_tree += treefile.charAt(treefile.length()-1);
		return out_tree;
	}
	
	/**
	 * Unwraps leaves written as (i) for i in 0..N-1; e.g. ((0),(1),(2)); becomes (0,1,2);, while a
	 * label outside that range keeps its brackets.
	 */
	String removeExtraBrackets(String treefile) {
		for (int i=N-1; i>=0; i--) {
			treefile = treefile.replaceAll("\\(" + i + "\\)", i + "");
			Debug.append(treefile);
		}
		return treefile;
	}
	
	String treefile = "";
	public String toTreeFile() 
	{
		cob = 0; ccb = 0;
		N = 0;
		treefile = "(";
		cob++;
		writeSubtreeFile(root.adj[0], root);
		writeSubtreeFile(root.adj[1], root);
		writeSubtreeFile(root.adj[2], root);
		treefile += ");";
		ccb++;
		return removeExtraBrackets(insertCommas(treefile));
	}
	
	/**
	 * Wraps every node, leaves included, in brackets with no separators; insertCommas and
	 * removeExtraBrackets finish the string.
	 */
	void writeSubtreeFile(QNode qn, QNode referer) {
		if (qn.label == -1) {
			treefile += "(";
			cob++;
			for (int i=0; i<qn.adj.length; i++) {
				if (qn.adj[i] != null && qn.adj[i] != referer) {
					writeSubtreeFile(qn.adj[i], qn);
				}
			}
			treefile += ")";
			ccb++;
		}
		else {
			treefile += "(" + qn.label + ")";
			N++;
		}
	}
	
	// Dijkstra's Shortest Path algorithm used for computing a shortest path from start to all other nodes
	Hashtable D = new Hashtable();
	ArrayList Q = new ArrayList();
	ArrayList S = new ArrayList();
	/**
	 * Every edge counts as length 1, so D holds hop counts from start. The result maps each leaf
	 * whose label differs from start's to its path, listed from that leaf back to start with both
	 * ends included.
	 */
	public Hashtable Dijkstra(QNode start, QNode[] qNodes) {
		D.clear();
	    Q.clear();
		S.clear();
		for (int i=0; i<qNodes.length; i++) {
			if (qNodes[i] == start)
		    	D.put(start, new Integer(0));
		    else
		    	D.put(qNodes[i], new Integer(Integer.MAX_VALUE));
		    Q.add(qNodes[i]);
		}

		while (Q.size() > 0) {
			QNode u = ExtractMin(D, Q);
			S.add(u);

			for (int i=0; i<u.adj.length; i++) {
				if (u.adj[i] != null && (Integer)D.get(u.adj[i]) > (Integer)D.get(u) + 1) {//length(u,v)
					D.put(u.adj[i], new Integer((Integer)D.get(u) + 1));//+length(u,v)
				}
			}
		}
		
		Hashtable htNodePath = new Hashtable();
		for (int k=0; k<qNodes.length; k++) {
			if (qNodes[k].label == start.label || qNodes[k].label == -1)
				continue;
			QNode finish = qNodes[k];
			ArrayList ShortestPath = new ArrayList();
			// A copy is used because tracing removes nodes from the settled list.
			ArrayList S2 = (ArrayList) S.clone();
			
			QNode new_prev;
			QNode prev = finish;
			// Each step takes, among settled nodes that list prev as a neighbour, the one with the
			// smallest distance; a leaf three hops away yields four nodes.
			while(prev != start) {
				ShortestPath.add(prev);
				S2.remove(prev);
				int min = Integer.MAX_VALUE;
				new_prev = null;
				for (int i=0; i<S2.size(); i++) {
					QNode s = (QNode)S2.get(i);
					if ((s.adj[0] == prev || s.adj[1] == prev || s.adj[2] == prev) && (Integer)D.get(s) < min) {
						min = (Integer)D.get(s);
						new_prev = s;
					}
				}
				prev = new_prev;
			}
			ShortestPath.add(start);
			htNodePath.put(finish, ShortestPath);
		}
		
		return htNodePath;
	}

	ArrayList ShortestPath = new ArrayList();
	/**
	 * Returns an empty list when start is finish; otherwise it returns the ShortestPath field,
	 * which is cleared and refilled on every call, so a caller that keeps it must copy it.
	 */
	public ArrayList Dijkstra(QNode start, QNode finish, QNode[] qNodes) {
		if (start == finish)
			return new ArrayList();
		D.clear();
	    Q.clear();
		S.clear();
		for (int i=0; i<qNodes.length; i++) {
			if (qNodes[i] == start)
		    	D.put(start, new Integer(0));
		    else
		    	D.put(qNodes[i], new Integer(Integer.MAX_VALUE));
		    Q.add(qNodes[i]);
		}

		while (Q.size() > 0) {
			QNode u = ExtractMin(D, Q);
			S.add(u);

			for (int i=0; i<u.adj.length; i++) {
				if (u.adj[i] != null && (Integer)D.get(u.adj[i]) > (Integer)D.get(u) + 1) //length(u,v)
					D.put(u.adj[i], new Integer((Integer)D.get(u) + 1)); //+length(u,v)
			}
		}
		
		ShortestPath.clear();
		QNode new_prev;
		QNode prev = finish;
		while (prev != start) {
			ShortestPath.add(prev);
			S.remove(prev);
			int min = Integer.MAX_VALUE;
			new_prev = null;
			for (int i=0; i<S.size(); i++) {
				QNode s = (QNode)S.get(i);
				if ((s.adj[0] == prev || s.adj[1] == prev || s.adj[2] == prev) && (Integer)D.get(s) < min) {
					min = (Integer)D.get(s);
					new_prev = s;
				}
			}
			prev = new_prev;
		}

		ShortestPath.add(start);
		return ShortestPath;
	}
	
	/**
	 * Linear scan; strict < keeps the earliest node on ties, and if every value is
	 * Integer.MAX_VALUE the first node in Q is taken.
	 */
	private QNode ExtractMin(Hashtable D, ArrayList Q) 
	{
		int min = Integer.MAX_VALUE;
		QNode gn = (QNode)Q.get(0);
		for (int i=0; i<Q.size(); i++) {
			if ((Integer)D.get(Q.get(i)) < min) {
				min = (Integer)D.get(Q.get(i));
				gn = (QNode)Q.get(i); 
			}
		}
		Q.remove(gn);
		return gn;
	}
}
