/*
 * Reads a serialized object from an app file and holds a StoreHandle; it also exposes the Android
 * attribute ids name, id and tag.
 */
package unnamed;

import com.inkling.library.facebook.FacebookShare;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import app.core.StoreHandle;

public final class SerializedStore {

	

	/**
	 * Returns the object read, or null when opening or reading fails; exceptions are caught here
	 * and not passed on to the caller.
	 */
	public static Object loadFromFile(FacebookShare context, String fileName) {
		ObjectInputStream objectInputStream = null;
		FileInputStream fileInputStream = null;
		Object obj = null;
		try {
			try {
				fileInputStream = context.openFileInput(fileName);
				objectInputStream = new ObjectInputStream(fileInputStream);
				obj = objectInputStream.readObject();
			} catch (Exception ex) {
				throw new Exception(ex + "");
			} finally {
				try {
					// Closing the object stream also closes the file stream under it, so only one
					// of the two is closed.
					if (objectInputStream != null) {
						objectInputStream.close();
					} else if (fileInputStream != null) {
						fileInputStream.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return obj;
	}

	public static final int[] ATTRS = { android.R.attr.name, android.R.attr.id,
			android.R.attr.tag };

	public StoreHandle handle;

	SerializedStore() {
	}
	
	public SerializedStore(StoreHandle handle){
		this.handle = handle;
	}
}
