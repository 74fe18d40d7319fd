/*
 * Reads bytes from a file on disk. open records the path, and read opens a FileInputStream the
 * first time it is called. Any failure to open or read closes the stream and forgets the file, so
 * later calls return -1 until open is called again. reset drops both the stream and the file;
 * delete does the same and then deletes the file.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.ByteSource;

public final class FileAssetReader implements ByteSource {
    private FileInputStream stream;
    private File file = null;

    static {
	ClassPreloader.load(ReaderSupport.class);
    }

    public FileAssetReader() {
	stream = null;
    }

    @Override
    public final boolean delete() {
	if(file == null)
	  return false;
	if(stream != null) {
	    try {
		stream.close();
	    } catch(IOException ignored) {
	    }
	}
	stream = null;
	File f = file;
	file = null;
	// Stream and path are cleared before the delete, so the reader is back in its reset state
	// whatever delete returns.
	return f.delete();
    }

    @Override
    public final long length() {
	if(file == null)
	    return -1L;
	return file.length();
    }

    @Override
    public final int read(byte[] b, int count) {
	if(file == null) {
	    return -1;
	}
	if(stream == null) {
	    try {
		stream = new FileInputStream(file);
	    } catch(FileNotFoundException e) {
		file = null;
		return -1;
	    }
	}
	try {
	    // Fills b from offset 0 and returns the stream's count, which is -1 at end of file.
	    return stream.read(b, 0, count);
	} catch (Exception e) {
	    try {
		stream.close();
	    } catch(IOException ignored) {
	    }
	}
	stream = null;
	file = null;
	return -1;
    }

    @Override
    public final void reset() {
	if(stream != null) {
	    try {
		stream.close();
	    } catch(IOException ignored) {
	    }
	}
	stream = null;
	file = null;
    }

    @Override
    public final boolean open(String filename, Sentinel sentinel) {
	int missing;
	file = new File(filename);
	// The existence check runs only when Sentinel.INSTANCE is passed. With any other sentinel a
	// missing file is accepted here, and read later returns -1.
	missing = sentinel == Sentinel.INSTANCE && !file.exists() ? 1 : 0;
	if(missing != 0) {
	    file = null;
	}

	return missing != 1;
    }
}
