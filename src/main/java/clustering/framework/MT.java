/*
 * Produces pseudo-random ints from a 624-int buffer filled with java.util.Random values. random()
 * hands out the entries in turn through mt_index. Once all 624 are used, it rewrites the whole
 * buffer in place and starts again at 0. The first 624 results are therefore the seed values
 * themselves.
 */
package clustering.framework;

import java.util.Random;

public final class MT implements IRandomIntegerGenerator
{
	
	private int[] mt_buffer = new int [624];
	private int mt_index;
	
	public MT()
	{
		Random r = new Random();
		for (int i = 0; i < 624; i++)
		{
			mt_buffer[i] = r.nextInt();
		}
		this.mt_index = 0;
	}
	
	/**
	 * The % keeps the sign of random(), so the remainder lies strictly between -upperLimit and
	 * upperLimit, and abs folds it into 0..upperLimit-1. For example, -7 % 5 = -2 gives 2. An
	 * upperLimit of zero throws ArithmeticException.
	 */
	public int nextInt(int upperLimit)
	{
		return Math.abs(random() % upperLimit);
	}
	
	public int random()
    {
       if( this.mt_index == 624 )
       {
                // Generate an array of 624 new integers
                int s,i=0;
                this.mt_index = 0;
                for(; i<227; i++)
                {
                    s = (this.mt_buffer[i] & 0x80000000) | (this.mt_buffer[i+1] & 0x7fffffff);
                    this.mt_buffer[i] = this.mt_buffer[i+397] ^ (s >>> 1) ^ ((s&0x1)*0x9908b0df);
                }

                // From here i+397 would pass 623, so the partner index wraps back to i-227; the
                // last slot wraps to slot 0 below.
                for(; i<623; i++)
                {
                    s = (this.mt_buffer[i] & 0x80000000) | (this.mt_buffer[i+1] & 0x7fffffff);
                    this.mt_buffer[i] = this.mt_buffer[i-227] ^ (s >>> 1) ^ ((s&0x1)*0x9908b0df);
                }

                s = (this.mt_buffer[623] & 0x80000000) | (this.mt_buffer[0] & 0x7fffffff);
                this.mt_buffer[623] = this.mt_buffer[396] ^ (s >>> 1) ^ ((s&0x1)*0x9908b0df);
        }

        return this.mt_buffer[this.mt_index++];
    }
}
