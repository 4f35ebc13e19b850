/*
 * Shared fixtures for the test classes: a fixed six-leaf distance matrix, seeded generators of
 * compressible text and of incompressible bytes, XML parsing, leaf extraction from node trees, and
 * writing and reading files in the working directory. Each generator takes a seed, so the same
 * bytes come back on every run and tests that compare distances stay repeatable.
 */
package clustering;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Helpers shared by the tests: XML trees, files in the working directory, and a distance matrix.
 */
public class TestSupport
{
	/**
	 * Two groups, {0,1,2} and {3,4,5}: about 0.45 within a group, about 0.95 across.
	 */
	public static final double[][] TWO_GROUPS = {
		{0.00, 0.45, 0.47, 0.95, 0.97, 0.93},
		{0.45, 0.00, 0.44, 0.96, 0.92, 0.98},
		{0.47, 0.44, 0.00, 0.94, 0.99, 0.91},
		{0.95, 0.96, 0.94, 0.00, 0.46, 0.43},
		{0.97, 0.92, 0.99, 0.46, 0.00, 0.48},
		{0.93, 0.98, 0.91, 0.43, 0.48, 0.00}};

	/**
	 * Text of count words drawn from a small vocabulary.
	 */
	public static byte[] words(long seed, int count)
	{
		String[] vocabulary = {"the", "tree", "of", "files", "clusters", "by", "compression", "distance", "and", "a", "leaf", "joins"};
		Random rand = new Random(seed);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < count; i++)
			text.append(vocabulary[rand.nextInt(vocabulary.length)]).append(i % 12 == 11 ? ".\n" : " ");
		return text.toString().getBytes();
	}

	public static byte[] randomBytes(long seed, int count)
	{
		byte[] data = new byte[count];
		new Random(seed).nextBytes(data);
		return data;
	}

	public static Document parse(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * The ids of the leaves below node, in document order.
	 */
	public static ArrayList leafIds(Element node)
	{
		ArrayList ids = new ArrayList();
		// getElementsByTagName searches all descendants, not only direct children. An element
		// counts as a leaf only if it has no child nodes at all, so whitespace text inside a node
		// would keep it off the list.
		NodeList all = node.getElementsByTagName("node");
		for (int i = 0; i < all.getLength(); i++)
		{
			if (!all.item(i).hasChildNodes())
				ids.add(Integer.valueOf(((Element)all.item(i)).getAttribute("id")));
		}
		return ids;
	}

	public static File write(String name, byte[] data) throws Exception
	{
		FileOutputStream fos = new FileOutputStream(name);
		fos.write(data);
		fos.close();
		return new File(name);
	}

	public static String read(String name) throws Exception
	{
		FileInputStream fis = new FileInputStream(name);
		// ISO-8859-1 maps each byte to exactly one char, so encoding the text again with the same
		// charset gives back the original bytes.
		String text = new String(fis.readAllBytes(), "ISO-8859-1");
		fis.close();
		return text;
	}
}
