/*
 * Odd positive k selects java.util.Random and any other k, including negative odd k where k % 2 is
 * -1, selects MT; nextInt forwards to the chosen generator.
 */
package clustering.framework;

import java.util.Random;

public class TrinityRandom implements IRandomIntegerGenerator {
	int k;
	Object rand = null;
	
	public TrinityRandom(int k)
	{
		this.k = k;
		if (k % 2 == 1)
			rand = new Random();
		else
			rand = new MT();
	}

	public int nextInt(int upperLimit) {
		if (k % 2 == 1)
			return ((Random)rand).nextInt(upperLimit);
		else
			return ((MT)rand).nextInt(upperLimit);
	}
}
