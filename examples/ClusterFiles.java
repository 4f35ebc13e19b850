/*
 * Clusters the files named on the command line by compression distance. Each file is compressed
 * once, and each ordered pair is joined into a temporary file and compressed; those three
 * compressed files give one cell of the matrix. The resulting XML tree is printed, parsed once
 * into a DOM, scored, and rendered as HTML to the first argument.
 */
import clustering.implementations.FlatTreeScorer;
import clustering.implementations.GZipCompressor;
import clustering.implementations.HTMLPresentationEngine;
import clustering.implementations.KMEANSTreeConstructor;
import clustering.implementations.NCDistance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Clusters files by compression: java -cp target/classes examples/ClusterFiles.java OUT.html FILE FILE FILE...
 */
public class ClusterFiles
{
	public static void main(String[] args) throws Exception
	{
		// args[0] is the output path and the remaining arguments are the inputs; with no arguments
		// at all the array size is -1 and construction throws.
		String[] files = new String[args.length - 1];
		System.arraycopy(args, 1, files, 0, files.length);
		GZipCompressor comp = new GZipCompressor();
		NCDistance ncd = new NCDistance();
		File[] compressed = new File[files.length];
		for (int i = 0; i < files.length; i++)
			compressed[i] = comp.Compress(new File(files[i]));
		double[][] dm = new double[files.length][files.length];
		for (int i = 0; i < files.length; i++)
		{
			for (int j = 0; j < files.length; j++)
			{
				// The diagonal keeps Java's default 0.0, and each off-diagonal cell is computed on
				// its own, so cell [i][j] concatenates file i then file j while cell [j][i] uses
				// the reverse order.
				if (i == j)
					continue;
				// x then y in one temporary file, compressed as a whole
				File xy = File.createTempFile("pair", ".tmp");
				xy.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(xy);
				for (String name : new String[] {files[i], files[j]})
				{
					FileInputStream fis = new FileInputStream(name);
					fis.transferTo(fos);
					fis.close();
				}
				fos.close();
				dm[i][j] = ncd.Compute(compressed[i], compressed[j], comp.Compress(xy));
			}
		}
		String xmlTree = new KMEANSTreeConstructor().ConstructXMLTree(dm);
		System.out.println(xmlTree);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xmlTree)));
		System.out.println("score: " + new FlatTreeScorer().ComputeScore(doc, dm));
		new HTMLPresentationEngine().ParseAndDisplay("ClusterFiles", doc, files, args[0]);
	}
}
