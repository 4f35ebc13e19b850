/*
 * Computes a normalized compression distance from the byte lengths of three files, (xy - min(x,y))
 * / max(x,y); lengths 100, 120 and 150 give 50/120 ≈ 0.417.
 */
package clustering.implementations;

import clustering.framework.IDistanceMetric;

import java.io.File;

public class NCDistance implements IDistanceMetric
{
	long max(long a, long b)
	{
		if (a > b)
		{
			return a;
		}
		return b;
	}
	long min(long a, long b)
	{
		if (a < b)
		{
			return a;
		}
		return b;
	}
	public double Compute(File f_compX, File f_compY, File f_compXY) throws Exception
	{
		long x = f_compX.length();
		long y = f_compY.length();
		long xy = f_compXY.length();
		return (xy - min(x, y))/ (double)max(x, y);
	}
}
