/*
 * Checks that gzip-based compression distance ranks a near copy of a text closer than random
 * bytes, and that the histogram distance is zero for a reordering of the same bytes and positive
 * otherwise.
 */
package clustering.implementations;

import static clustering.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class DistanceTest
{
	double ncd(File x, File y) throws Exception
	{
		// The concatenation goes through ISO-8859-1 text so every byte round-trips, and its file
		// is named from both inputs, for example ncd_ancd_b.
		File xy = write(x.getName() + y.getName(), (read(x.getPath()) + read(y.getPath())).getBytes("ISO-8859-1"));
		GZipCompressor comp = new GZipCompressor();
		return new NCDistance().Compute(comp.Compress(x), comp.Compress(y), comp.Compress(xy));
	}

	@Test
	public void compressionDistanceFindsNearCopies() throws Exception
	{
		byte[] text = words(3, 400);
		File a = write("ncd_a", text);
		text[100] = 'X';
		text[900] = 'Y';
		File nearCopy = write("ncd_b", text);
		File noise = write("ncd_r", randomBytes(4, text.length));
		assertTrue(ncd(a, nearCopy) < ncd(a, noise));
	}

	@Test
	public void histogramDistanceIsZeroOnlyForTheSameBytes() throws Exception
	{
		NKLDistance nkl = new NKLDistance();
		File a = write("nkl_a", "abcabc".getBytes());
		assertEquals(0.0, nkl.Compute(a, write("nkl_b", "cbacba".getBytes()), null), 0.0);
		assertTrue(nkl.Compute(a, write("nkl_c", "aaabbb".getBytes()), null) > 0);
	}
}
