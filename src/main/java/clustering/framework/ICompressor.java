/*
 * Declares compressing a File, with another File as the result.
 */
package clustering.framework;

import java.io.File;

public interface ICompressor
{
  public File Compress (File files_to_compress) throws Exception;
}
