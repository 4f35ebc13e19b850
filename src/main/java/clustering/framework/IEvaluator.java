/*
 * Declares judging XML trees with labels and node arrays, while keeping a resettable best score,
 * an absolute best score with its tree and nodes, and an optimal score.
 */
package clustering.framework;

public interface IEvaluator
{
  public double getBestScore();
  public double getAbsoluteBestScore();
  public String getAbsoluteBestTree();
  public boolean evaluateBetter(String xml_tree, String[] labels, int[] best_as_of_yet_nodes) throws Exception;
  public void resetBestScore();
  public int[] getAbsoluteBestNodes();
  public double getOptimalScore();
}
