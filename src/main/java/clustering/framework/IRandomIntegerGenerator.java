/*
 * Declares nextInt(n); MT answers in 0..n-1 for positive n.
 */
package clustering.framework;

public interface IRandomIntegerGenerator
{
	public int nextInt(int n);
}
