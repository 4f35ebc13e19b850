/*
 * Holds two public int indexes; the constructor always sets both, so the -1 defaults never survive
 * construction.
 */
package clustering.framework;

public class IndexPair
{
  public int i = -1;
  public int j = -1;
  
  public IndexPair (int i, int j)
  {
    this.i = i;
    this.j = j;
  }
  
}
