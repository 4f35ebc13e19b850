/*
 * Groups the elements of a square distance matrix into K clusters, each led by one of its own
 * members, and returns the grouping as an XML string. The first centroids are the K elements with
 * the smallest row sums. Each round assigns every element to its nearest centroid, then
 * SelectCentroid moves each non-empty cluster's centroid to its most central member. Rounds stop
 * once the centroid set repeats one kept in the history. SelectCentroid hands back the winning sum
 * through the field min_tot_dist, so that field must be read right after each call.
 */
package clustering.implementations;

import clustering.framework.IClusterTreeConstructor;

import java.util.ArrayList;
import java.util.Random;

public class KMEANSTreeConstructor implements IClusterTreeConstructor
{
	public int K = 0;

	public String ConstructXMLTree(double[][] dDistanceMatrix)
	{
		if (K == 0)
		{
			// K is derived only when it is left at 0, and it then stays on the instance: n=20
			// gives round(ln 20)=round(3.00)=3, and n=100 gives round(4.61)=5.
			K = (int)Math.round(Math.log(dDistanceMatrix.length));
		}
		int n = dDistanceMatrix.length;
		int[] centroids = new int[K];
		for (int i=0; i<K; i++)
		{
			centroids[i] = -1;
		}
		double[] min_distances = new double[K];
		// Each row has room for all n elements; cent_count[i] says how many entries of row i are
		// filled in the current round.
		int[][] clusters = new int[K][n];
		int[] cent_count = new int[K];
		double[] initial_sum = new double[dDistanceMatrix.length];
		for (int i=0; i<dDistanceMatrix.length; i++)
		{
			for (int j=0; j<dDistanceMatrix.length; j++)
			{
				if (i != j)
				{
					initial_sum[i] += dDistanceMatrix[i][j];
				}
			}
		}
		// Initial centroids are the K elements with the smallest total distance to all others
		for (int i=0; i<K; i++)
		{
			int min_index = -1;
			double min_value = Double.MAX_VALUE;
			for (int j=0; j<dDistanceMatrix.length; j++)
			{
				if (min_value > initial_sum[j])
				{
					min_value = initial_sum[j];
					min_index = j;
				}
			}
			centroids[i] = min_index;
			// Setting the chosen sum to MAX_VALUE keeps it from being picked again; ties go to the
			// lowest index because the test is strict.
			initial_sum[min_index] = Double.MAX_VALUE;
		}
		ArrayList HistoryAL = new ArrayList();
		while (!CentroidsRepeat(centroids, HistoryAL))
		{
			// A copy is stored because centroids is changed in place; storing the array itself
			// would make the next check match at once.
			HistoryAL.add(centroids.clone());
			for (int i=0; i<K; i++)
			{
				cent_count[i] = 0;
			}
			for (int i=0; i<n; i++)
			{
				int my_centroid = -1;
				double min_dist = Double.MAX_VALUE;
				for (int j=0; j<K; j++)
				{
					if (dDistanceMatrix[i][centroids[j]] < min_dist)
					{
						min_dist = dDistanceMatrix[i][centroids[j]];
						my_centroid = j;
					}
				}
				clusters[my_centroid][cent_count[my_centroid]++] = i;
			}
			for (int i=0; i<centroids.length; i++)
			{
				if (cent_count[i] > 0)
				{
					centroids[i] = SelectCentroid(centroids[i], clusters[i], dDistanceMatrix, cent_count[i]);
				}
				// For an empty cluster this keeps the sum left by the previous SelectCentroid
				// call, but empty clusters are not written out.
				min_distances[i] = min_tot_dist;
			}
		}
		String xmlTree = "<node step=\"0\" dist=\"0\">";
		for (int i=0; i<centroids.length; i++)
		{
			if (cent_count[i] > 0)
			{
				xmlTree += "<node step=\"" + (i+1) + "\" dist=\"" + min_distances[i] + "\">";
				for (int j=0; j<cent_count[i]; j++)
				{
					xmlTree += "<node id=\"" + clusters[i][j] + "\"/>";
				}
				xmlTree += "</node>";
			}
		}
		xmlTree += "</node>";
		return xmlTree;
	}

	double min_tot_dist = Double.MAX_VALUE;

	/**
	 * Returns the member whose summed distance to the cluster's own members is smallest, and stores
	 * that sum in min_tot_dist.
	 */
	int SelectCentroid(int c, int[] clusters, double[][] dm, int c_count)
	{
		min_tot_dist = Double.MAX_VALUE;
		int min_elem = -1;
		for (int i=0; i<c_count; i++)
		{
			double tot_dist = 0;
			for (int j=0; j<c_count; j++)
			{
				tot_dist += dm[clusters[i]][clusters[j]];
			}
			if (min_tot_dist > tot_dist)
			{
				min_tot_dist = tot_dist;
				min_elem = i;
			}
		}
		return clusters[min_elem];
	}

	/**
	 * Compares the current centroids element by element with every stored snapshot; an empty
	 * history gives false, so at least one round always runs.
	 */
	boolean CentroidsRepeat(int[] centroids, ArrayList HistoryAL)
	{
		for (int i=0; i<HistoryAL.size(); i++)
		{
			int[] old_centroids = (int[])HistoryAL.get(i);
			boolean differ = false;
			for (int j=0; j<old_centroids.length; j++)
			{
				if (old_centroids[j] != centroids[j])
				{
					differ = true;
				}
			}
			if (!differ)
			{
				return true;
			}
		}
		return false;
	}

	int[] GenerateCentroids()
	{
		Random rand = new Random(100000);
		ArrayList al = new ArrayList();
		int[] r_list = new int[K];
		int count = 0;
		while (count < K)
		{
			int r = rand.nextInt();
			try
			{
				Thread.sleep(1);
			} catch (Exception ex)
			{}
			boolean ok = true;
			for (int i=0; i<r_list.length; i++)
			{
				if (r_list[i] == r)
				{
					ok = false;
				}
			}
		}
		return null;
	}
}
