/*
 * Declares media extraction: sniff tests an input, init binds an output, read consumes input with
 * a seek request, and seek repositions.
 */
package app.core;

import java.io.IOException;

public interface Extractor {
  void seek(long position, long timeUs);
  boolean sniff(MediaInput input) throws IOException, InterruptedException;
  void init(MediaOutput output);
  int read(MediaInput input, SeekPosition seekRequest) throws IOException, InterruptedException;
}
