/*
 * Covers tree construction. K-means on the two-group matrix must give two clusters matching the
 * groups. Hierarchical clustering of four files must record one merge step per inner node. The
 * ideal compression factor is checked on a file made of two byte values.
 */
package clustering.implementations;

import static clustering.TestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TreeConstructorTest
{
	@Test
	public void kmeansFindsTheTwoGroups() throws Exception
	{
		Element root = parse(new KMEANSTreeConstructor().ConstructXMLTree(TWO_GROUPS)).getDocumentElement();
		NodeList clusters = root.getChildNodes();
		assertEquals(2, clusters.getLength());
		ArrayList first = leafIds((Element)clusters.item(0));
		ArrayList second = leafIds((Element)clusters.item(1));
		Collections.sort(first);
		Collections.sort(second);
		// Each cluster's sorted ids are turned into a string and those strings are sorted, so the
		// check holds whichever cluster comes first.
		ArrayList groups = new ArrayList(Arrays.asList(first.toString(), second.toString()));
		Collections.sort(groups);
		assertEquals(Arrays.asList("[0, 1, 2]", "[3, 4, 5]"), groups);
	}

	@Test
	public void hierarchicalTreeFromFilesJoinsTheRepeatsFirst() throws Exception
	{
		byte[] text = words(1, 500);
		byte[] noise = randomBytes(2, 2000);
		// Files 0 and 1 hold the same text, and files 2 and 3 hold the same random bytes.
		String[] files = {write("hc0.txt", text).getPath(), write("hc1.txt", text).getPath(),
			write("hc2.bin", noise).getPath(), write("hc3.bin", noise).getPath()};
		Element root = parse(new HCClusterTreeConstructor().ConstructXMLTree(files, new GZipCompressor())).getDocumentElement();
		ArrayList ids = leafIds(root);
		Collections.sort(ids);
		assertEquals(Arrays.asList(0, 1, 2, 3), ids);
		NodeList all = root.getElementsByTagName("node");
		ArrayList steps = new ArrayList();
		// The root's step is added first because getElementsByTagName lists descendants only,
		// never the element itself.
		steps.add(root.getAttribute("step"));
		for (int i = 0; i < all.getLength(); i++)
		{
			Element node = (Element)all.item(i);
			if (node.hasChildNodes())
				steps.add(node.getAttribute("step"));
			if (node.getAttribute("step").equals("1"))
			{
				ArrayList joined = leafIds(node);
				Collections.sort(joined);
				assertEquals(Arrays.asList(1, 3), joined);
			}
		}
		Collections.sort(steps);
		// Three merges over four leaves give steps 1 to 3, one per inner node, the root included.
		assertEquals(Arrays.asList("1", "2", "3"), steps);
	}

	@Test
	public void idealFactorTakesEachByteValueOverTheFileLength() throws Exception
	{
		byte[] data = new byte[200];
		Arrays.fill(data, 0, 100, (byte)1);
		Arrays.fill(data, 100, 200, (byte)-1);
		// Values 1 and -1 each fill half of the 200 bytes, a probability of 0.5 each, hence
		// ln(0.5)/200.
		assertEquals(Math.log(0.5) / 200, new HCClusterTreeConstructor().IdealCompressionFactor(write("ideal.bin", data)), 1e-12);
	}
}
