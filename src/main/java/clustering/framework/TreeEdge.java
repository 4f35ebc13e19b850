/*
 * Pairs two nodes, q1 and q2, as the ends of one edge.
 */
package clustering.framework;

public class TreeEdge {
	public QNode q1 = null;
	public QNode q2 = null;

	public TreeEdge(QNode q1, QNode q2) 
	{
		this.q1= q1;
		this.q2 = q2;
	}
}
