/*
 * Holds an index pair with a distance; instances sort by distance from largest to smallest and are
 * equal when the pair matches in either order.
 */
package clustering.framework;

public class DMElement implements Comparable
{
  public int i = -1;
  public int j = -1;
  public double dist = -1;
	
  public DMElement (int i, int j, double dist)
  {
    this.i = i;
    this.j = j;
    this.dist = dist;
  }
  
  /**
   * Returns 1 when this has the smaller dist, so an ascending sort puts the largest dist first.
   */
  public int compareTo(Object dme)
  {
    if (this.dist < ((DMElement)dme).dist)
      return 1;
    else if (this.dist > ((DMElement)dme).dist)
      return -1;
    else
      return 0;
  }
  
  /**
   * Ignores dist, so (2,5) equals (5,2). Any non-DMElement argument throws ClassCastException.
   */
  public boolean equals(Object dme)
  {
    if (((DMElement)dme).i == this.i && ((DMElement)dme).j == this.j)
      return true;
    else if (((DMElement)dme).i == this.j && ((DMElement)dme).j == this.i)
      return true;
    else
      return false;
  }
  
}
