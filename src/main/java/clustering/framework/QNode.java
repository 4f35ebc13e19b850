/*
 * Tree node with a label, an id and three neighbour slots, which are matched by reference
 * identity. getThirdAdjIndex finds the slot that leads to neither of two given neighbours.
 */
package clustering.framework;

public class QNode
{
  public int id = -1;
  public int label = -1;
  public QNode[] adj = new QNode[3];
  public int db_i1;
  public int db_i2;
  
  public QNode (int label, QNode n0, QNode n1, QNode n2, int id)
  {
    this.adj[0] = n0;
    this.adj[1] = n1;
    this.adj[2] = n2;
    this.label = label;
    this.id = id;
  }
  
  public QNode (int label, QNode n0, QNode n1, QNode n2)
  {
    this.adj[0] = n0;
    this.adj[1] = n1;
    this.adj[2] = n2;
    this.label = label;
  }
  
  public int getAdjIndex (QNode adjnode)
  {
    for (int i = 0; i < adj.length; i++)
    {
      if (adj[i] == adjnode)
        return i;
    }
    return -1;
  }
  
  /**
   * Returns the lowest slot matching neither found index; with three slots it never returns -1. An
   * absent neighbour's -1 excludes nothing, so with both neighbours absent the result is 0. db_i1
   * and db_i2 keep the two found indexes.
   */
  public int getThirdAdjIndex (QNode n1, QNode n2)
  {
    this.db_i1 = -2;
    this.db_i2 = -2;
    int i1 = this.getAdjIndex(n1);
    int i2 = this.getAdjIndex(n2);
    db_i1 = i1;
    db_i2 = i2;
    for (int i = 0; i < adj.length; i++)
    {
      if ((i != i1) && (i != i2))
        return i;
    }
    return -1;
  }
  
}
