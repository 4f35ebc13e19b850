package clustering.implementations;

import clustering.framework.ICompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public class GZipCompressor implements ICompressor
{
	/**
	 * Writes the gzip-compressed bytes of the file into a new temporary file, deleted on exit, and
	 * returns that file. The input file stays as it is.
	 */
	public File Compress(File file_to_compress) throws Exception
	{
		File comp_f = File.createTempFile("gzip", ".gz");
		comp_f.deleteOnExit();
		FileInputStream fis = new FileInputStream(file_to_compress);
		GZIPOutputStream gos = new GZIPOutputStream(new FileOutputStream(comp_f));
		fis.transferTo(gos);
		fis.close();
		// Closing writes the gzip trailer and closes the file. The returned file is only complete
		// after this.
		gos.close();
		return comp_f;
	}
}
