/*
 * Represents a split of four distance-matrix indexes into the pairs nodes[0..1] and nodes[2..3],
 * weighted by the sum of the two pair distances. The static generators walk index sets i<j<k<l:
 * either every set, or only sets holding the last index (and, in the Diff2 methods, the
 * second-to-last as well). Per set they emit one pairing, all three, or the lightest. Some
 * generators total each set's lightest and heaviest weights into the shared statics best_cost and
 * worst_cost. The reduced generator records its list sizes in quartetCount. These statics persist
 * between calls.
 */
package clustering.framework;

import java.util.ArrayList;
import java.util.Random;

public class Quartet
{
	public int[] nodes = new int[4];
	public double weight = 0;
	public int K = Integer.MAX_VALUE;
	
	public int d = -1;
	public int cni = -1;
	public int pni1 = -1;
	public int pni2 = -1;
	
	public boolean consistent = false;
	
	/**
	 * Sum, over all four-index sets, of the lightest pairing's weight. Set by
	 * generate3FullQuartetList and computeWorstAndBestCosts, and reset to 0.0 by
	 * generateFullQuartetList2.
	 */
	public static Double best_cost;
	/**
	 * Same sum for the heaviest pairing, set by the same three methods.
	 */
	public static Double worst_cost;

	/**
	 * Weight reads dm[a][b] and dm[c][d] in that order; for example, dm[0][1]=0.2 and dm[2][3]=0.5
	 * give 0.7 for (0,1,2,3).
	 */
	public Quartet(int a, int b, int c, int d, double[][] dMatrix)
	{
		this.nodes[0] = a;
		this.nodes[1] = b;
		this.nodes[2] = c;
		this.nodes[3] = d;
		this.weight = dMatrix[a][b] + dMatrix[c][d];
	}
	
	/**
	 * Since i<j<k<l, only l can equal the last index, so the test keeps the sets ending in
	 * dm.length-1 and adds their three pairings: n=5 gives 4 sets and 12 quartets.
	 */
	public static ArrayList generateDiffQuartetList(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						if ((i == dm.length - 1) || (j == dm.length - 1) || (k == dm.length - 1) || (l == dm.length - 1))
						{
							Quartet q1 = new Quartet(i, j, k, l, dm);
							alQuartets.add(q1);
							Quartet q2 = new Quartet(i, k, j, l, dm);
							alQuartets.add(q2);
							Quartet q3= new Quartet(i, l, j, k, dm);
							alQuartets.add(q3);
						}
					}
				}
			}
		}
		return alQuartets;
	}
	
	/**
	 * Needing both last indexes forces k=n-2 and l=n-1, so each result pairs (i,j) against
	 * (n-2,n-1); n=5 gives 3 quartets.
	 */
	public static ArrayList generateDiff2QuartetList(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						if ((i == dm.length - 1) || (j == dm.length - 1) || (k == dm.length - 1) || (l == dm.length - 1))
						{
							if ((i == dm.length - 2) || (j == dm.length - 2) || (k == dm.length - 2) || (l == dm.length - 2))
							{
								Quartet q1 = new Quartet(i, j, k, l, dm);
								alQuartets.add(q1);
							}
						}
					}
				}
			}
		}
		return alQuartets;
	}
	
	/**
	 * History of reduced-list sizes, newest at index 0. It is allocated once, sized by the first
	 * matrix passed.
	 */
	public static int[] quartetCount = null;
	
	/**
	 * Builds the same list as generateDiff2QuartetList, then deletes del_k random entries; for
	 * example, n=5 with del_k=1 returns 2 of the 3 quartets in their enumeration order.
	 */
	public static Quartet[] generateDiff2QuartetListReduced(double[][] dm, int del_k)
	{
	  if (quartetCount == null) quartetCount = new int[dm.length+1];
	  
		ArrayList alQuartets = new ArrayList();
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						if ((i == dm.length - 1) || (j == dm.length - 1) || (k == dm.length - 1) || (l == dm.length - 1))
						{
							if ((i == dm.length - 2) || (j == dm.length - 2) || (k == dm.length - 2) || (l == dm.length - 2))
							{
								Quartet q1 = new Quartet(i, j, k, l, dm);
								alQuartets.add(q1);
							}
						}
					}
				}
			}
		}
		
	  // Shifts the history one place toward the end, dropping the oldest size, before storing this
	  // call's count at index 0.
	  for (int i = quartetCount.length - 1; i >= 1; i--)
	    quartetCount[i] = quartetCount[i-1];
	   quartetCount[0] = alQuartets.size();
		
		int old_index = -1;
		Random rand = new Random();
		// Removes del_k random entries, never the same position twice running unless one entry is
		// left; nextInt throws once the list is empty.
		for (int i = 0; i < del_k; i++)
		{
		  int new_index = rand.nextInt(alQuartets.size());
		  while (new_index == old_index && alQuartets.size() > 1)
	      new_index = rand.nextInt(alQuartets.size());
		  alQuartets.remove(new_index);
		  old_index = new_index;
		}
		
		Quartet[] quartets = new Quartet[alQuartets.size()];
		for (int i = 0; i < quartets.length; i++)
		{
		  quartets[i] = (Quartet)alQuartets.get(i);
		}
		return quartets;
	}
	
	/**
	 * Same enumeration as generateDiff2QuartetList, returned as an array.
	 */
	public static Quartet[] generateDiff2QuartetList2(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						if ((i == dm.length - 1) || (j == dm.length - 1) || (k == dm.length - 1) || (l == dm.length - 1))
						{
							if ((i == dm.length - 2) || (j == dm.length - 2) || (k == dm.length - 2) || (l == dm.length - 2))
							{
								Quartet q1 = new Quartet(i, j, k, l, dm);
								alQuartets.add(q1);
							}
						}
					}
				}
			}
		}
		
		Quartet[] quartets = new Quartet[alQuartets.size()];
		for (int i = 0; i < quartets.length; i++)
		{
		  quartets[i] = (Quartet)alQuartets.get(i);
		}
		return quartets;
	}
	
	public static ArrayList generateBestDiffQuartetList(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						if ((i == dm.length - 1) || (j == dm.length - 1) || (k == dm.length - 1) || (l == dm.length - 1))
						{
							Quartet q1 = new Quartet(i, j, k, l, dm);
							Quartet q2 = new Quartet(i, k, j, l, dm);
							Quartet q3= new Quartet(i, l, j, k, dm);
							// Keeps the pairing whose weight is strictly lowest; on a tie for
							// lowest both tests fail and q3 is added.
							if (q1.weight < q2.weight && q1.weight < q3.weight)
							{
								alQuartets.add(q1);
							}
							else if (q2.weight < q1.weight && q2.weight < q3.weight)
							{
								alQuartets.add(q2);
							}
							else
							{
								alQuartets.add(q3);
							}
						}
					}
				}
			}
		}
		return alQuartets;
	}
	
	/**
	 * One quartet per four-index set, paired (i,j)|(k,l) with no other pairings: n=6 gives 15.
	 */
	public static ArrayList generateFullQuartetList(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						Quartet q1 = new Quartet(i, j, k, l, dm);
						alQuartets.add(q1);
					}
				}
			}
		}
		return alQuartets;
	}
	
	/**
	 * Returns all three pairings of each set, 3 per set, and totals each set's lightest and
	 * heaviest weights. For example, weights 0.7, 0.9 and 1.1 add 0.7 to best_cost and 1.1 to
	 * worst_cost. Both statics are replaced, not added to.
	 */
	public static ArrayList generate3FullQuartetList(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		double best = 0.0;
		double worst = 0.0;
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						Quartet q1 = new Quartet(i, j, k, l, dm);
						alQuartets.add(q1);
						Quartet q2 = new Quartet(i, k, j, l, dm);
						alQuartets.add(q2);
						Quartet q3 = new Quartet(i, l, j, k, dm);
						alQuartets.add(q3);
						
						double wmin = min(q1.weight, q2.weight, q3.weight);
						double wmax = max(q1.weight, q2.weight, q3.weight);
						
						worst += wmax;
						best += wmin;
					}
				}
			}
		}
		worst_cost = new Double(worst);
		best_cost = new Double(best);
		return alQuartets;
	}
	
	/**
	 * Array form of generateFullQuartetList. best and worst stay 0.0, so any totals from an
	 * earlier call are replaced by zeros.
	 */
	public static Quartet[] generateFullQuartetList2(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		double best = 0.0;
		double worst = 0.0;
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						Quartet q1 = new Quartet(i, j, k, l, dm);
						alQuartets.add(q1);
					}
				}
			}
		}
		worst_cost = new Double(worst);
		best_cost = new Double(best);
		Quartet[] quartets = new Quartet[alQuartets.size()];
		for (int i = 0; i < quartets.length; i++)
		  quartets[i] = (Quartet)alQuartets.get(i);
		return quartets;
	}
	
	/**
	 * Fills best_cost and worst_cost as generate3FullQuartetList does, without keeping the
	 * quartets.
	 */
	public static void computeWorstAndBestCosts(double[][] dm)
	{
		double best = 0.0;
		double worst = 0.0;
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						Quartet q1 = new Quartet(i, j, k, l, dm);
						Quartet q2 = new Quartet(i, k, j, l, dm); 
						Quartet q3 = new Quartet(i, l, j, k, dm); 
						
						double wmin = min(q1.weight, q2.weight, q3.weight);
						double wmax = max(q1.weight, q2.weight, q3.weight);
						
						worst += wmax;
						best += wmin;
					}
				}
			}
		}
		worst_cost = new Double(worst);
		best_cost = new Double(best);
	}
	
	/**
	 * Like generateBestDiffQuartetList but over every four-index set, with the same tie rule
	 * falling to q3.
	 */
	public static ArrayList generateBestQuartetList(double[][] dm)
	{
		ArrayList alQuartets = new ArrayList();
		for (int i = 0; i < dm.length; i++)
		{
			for (int j = i+1; j < dm.length; j++)
			{
				for (int k = j+1; k < dm.length; k++)
				{
					for (int l = k+1; l < dm.length; l++)
					{
						Quartet q1 = new Quartet(i, j, k, l, dm);
						Quartet q2 = new Quartet(i, k, j, l, dm); 
						Quartet q3= new Quartet(i, l, j, k, dm); 
					
						if (q1.weight < q2.weight && q1.weight < q3.weight)
						{
							alQuartets.add(q1);
						}
						else if (q2.weight < q1.weight && q2.weight < q3.weight)
						{
							alQuartets.add(q2);
						}
						else
						{
							alQuartets.add(q3);
						}
					}
				}
			}
		}
		return alQuartets;
	}
	
	/**
	 * On ties the earliest argument wins; max follows the same rule.
	 */
	static double min(double a, double b, double c)
	{
		if (a <= b && a <= c)
		{
			return a;
		}
		else if (b <= a && b <= c)
		{
			return b;
		}
		else
		{
			return c;
		}
	}
	
	static double max(double a, double b, double c)
	{
		if (a >= b && a >= c)
		{
			return a;
		}
		else if (b >= a && b >= c)
		{
			return b;
		}
		else
		{
			return c;
		}
	}
	
	/**
	 * Compares position by position, so (0,1,2,3) and (1,0,2,3) differ although they are the same
	 * split.
	 */
	public boolean equals(Object obj)
	{
		Quartet q = (Quartet)obj;
		for (int i = 0; i < 4; i++)
		{
			if (this.nodes[i] != q.nodes[i]) return false;
		}
		return true;
	}

	public boolean equals(Object obj, double[][] dm)
	{
		Quartet q = (Quartet)obj;
		int count = 0;
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				if (this.nodes[i] == q.nodes[j])
				{
					count++;
					break;
				}
			}
		}
		// count reaches 4 only when each of this's nodes appears somewhere in q.
		if (count < 4)
			return false;
		
		// q2 to q5 cover q's other two pairings, each in two orders; the weights these get from dm
		// are never read.
		Quartet q2 = new Quartet(q.nodes[2], q.nodes[1], q.nodes[0], q.nodes[3], dm);
		Quartet q3 = new Quartet(q.nodes[3], q.nodes[1], q.nodes[2], q.nodes[0], dm);
		Quartet q4 = new Quartet(q.nodes[0], q.nodes[2], q.nodes[1], q.nodes[3], dm);
		Quartet q5 = new Quartet(q.nodes[0], q.nodes[3], q.nodes[2], q.nodes[1], dm);
		// A match of pairs, in any order, with any of them returns false: this (2,0,3,1) against q
		// (0,1,2,3) hits q4's split.
		if (this.sameSplit(q2) || this.sameSplit(q3) || this.sameSplit(q4) || this.sameSplit(q5))
		{
			return false;
		}
		
		// Reaching here means this's first pair is one of q's own pairs: this (3,2,1,0) against q
		// (0,1,2,3) fails all four tests and returns true.
		return true;
		
	}
	
	/**
	 * True when nodes[0] and nodes[1] form one of q's two pairs, whatever the order.
	 */
	boolean sameSplit(Quartet q)
	{
		// j ^ 1 gives the partner slot, mapping 0 to 1 and 2 to 3; only the first slot holding
		// nodes[0] is checked.
		for (int j = 0; j < 4; j++)
		{
			if (q.nodes[j] == this.nodes[0])
			{
				return q.nodes[j ^ 1] == this.nodes[1];
			}
		}
		return false;
	}
	

}
