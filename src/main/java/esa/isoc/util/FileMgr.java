package esa.isoc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides a common and simple method of accessing functionality to manipulate
 * files.
 * <P>
 */
public class FileMgr {

	private static Log log = LogFactory.getLog(FileMgr.class.getName());

	/**
	 * Shared prototype digest; MD5Digest clones it per call so callers never share digest state.
	 */
	private static MessageDigest md5;
	
	/**
	 * Move a file
	 * 
	 * @param source
	 *            the source file to move
	 * @param dest
	 *            the destination file
	 * @throws IOException
	 */
	public static void move(File source, File dest) throws IOException {
		log.info("Moving " + source + " to " + dest);
		// Move is a copy followed by a delete, so it works across file systems; if the delete
		// fails the file is left in both places.
		copy(source, dest, true);
		delete(source, true);
	}

	/**
	 * Copy a file
	 * 
	 * @param source
	 *            the source file to copy
	 * @param dest
	 *            the destination file
	 * @throws IOException
	 */
	public static void copy(File source, File dest) throws IOException {
		copy(source, dest, false);
	}

	private static void copy(File source, File dest, boolean quiet) throws IOException {
		if (!quiet) {
			log.info("Copying " + source + " to " + dest);
		}
		// The channels are closed whether or not the transfer succeeds.
		try (FileChannel srcChannel = new FileInputStream(source).getChannel();
				FileChannel destChannel = new FileOutputStream(dest).getChannel()) {
			// transferFrom may move fewer bytes than requested, so it is called until all are copied.
			long size = srcChannel.size(), position = 0, count;
			while (position < size
					&& (count = destChannel.transferFrom(srcChannel, position, size - position)) > 0) {
				position += count;
			}
		}
	}

	/**
	 * Delete a file. If the file is a directory and it is not empty, the directory will
	 * not be deleted.
	 * 
	 * @param file
	 *            the file to delete
	 * @throws IOException
	 *             if delete fails
	 */
	public static void delete(File file) throws IOException {
		delete(file, false);
	}

	private static void delete(File file, boolean quiet) throws IOException {
		if (!quiet) {
			log.info("Deleting " + file);
		}
		boolean success = file.delete();
		if (!success) {
			throw new IOException("Failed to delete file: " + file);
		}
	}

	/**
	 * Returns the MD5 hex string, or a value built from the modification time when hashing fails;
	 * null only for a null file.
	 */
	public static String MD5Digest(final File file) {
		StringBuffer result = null;
		if (file == null) {
			log.debug("No file, bailing out near line 1");
			return null;
		}

		// Lazy initialisation is not synchronized; a race only builds the prototype twice.
		if (md5 == null) {
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				log.error("No MD5 on this system!", e);
			}
		}

		if (md5 != null) {
			try {
				MessageDigest localMd5 = (MessageDigest) md5.clone();
				String fileDigestString = fileDigest(file, localMd5);
				if (fileDigestString != null) {
					result = new StringBuffer(fileDigestString);
				}
			} catch (CloneNotSupportedException cnse) {
				log.error("Digestive problems " + cnse.getMessage(), cnse);
			}
		}

		String digest;
		if (result == null) {
			log.warn("Falling back on the last modified date.");

			// Hex of the upper and lower parts of the modification time
			long mod = file.lastModified();
			// Splits the time at 2^31 ms; for example 0x80000005 ms gives "1" then "5", giving
			// "15". A missing file has time 0, giving "00".
			digest = Integer.toHexString((int) (mod / 0x80000000L));
			digest += Integer.toHexString((int) (mod % 0x80000000L));
		} else {
			digest = result.toString();
		}
		log.debug("'" + file.toString() + "': " + digest);

		return digest;
	}

	/** Returns null when it can't find the message digest. */
	public static String fileDigest(File file, String algorithm) {

		try {
			return fileDigest(file, MessageDigest.getInstance(algorithm));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/** Returns null on some kind of problem. */
	public static String fileDigest(File file, MessageDigest messageDigest) {
		DigestInputStream in = null;

		try {
			messageDigest.reset();
			in = new DigestInputStream(new FileInputStream(file), messageDigest);
			// Reads through the stream only to feed the digest; the bytes read are discarded.
			byte[] buffer = new byte[8 * 1024];
			while (in.read(buffer) != -1)
				; // read till the end...
			in.close();
			in = null;

			byte[] raw = messageDigest.digest();

			StringBuffer result = new StringBuffer();
			for (int i = 0; i < raw.length; i++) {
				// Masks with 0xff so negative bytes print as two hex digits, and pads to two so
				// 0x0A gives "0a" rather than "a".
				result.append(Formatter.padLeft(Integer.toHexString(0xff & raw[i]),
						2, '0'));
			}

			return result.toString();
		} catch (FileNotFoundException fne) {
			log.warn("File not found " + fne.getMessage(), fne);
			return null;
		} catch (IOException io) {
			log.warn("I/O problems " + io.getMessage(), io);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					log.error("Could not close file", e);
				}
			}
		}
	}

	/**
	 * Create a temporary folder and return the path
	 * 
	 * @param prefix
	 *            the folder name prefix
	 * @param suffix
	 *            the folder name suffix
	 * @return the temporary folder
	 * @throws IOException
	 * @see java.io.File#createTempFile(String, String)
	 */
	public static File createTempFolder(String prefix, String suffix) throws IOException {
		return createTempFolder(prefix, suffix, null);
	}

	/**
	 * Create a temporary folder and return the path
	 * 
	 * @param prefix
	 *            the folder name prefix
	 * @param suffix
	 *            the folder name suffix
	 * @param directory
	 *            the parent directory, or null for the default temporary directory
	 * @return the temporary folder
	 * @throws IOException
	 * @see java.io.File#createTempFile(String, String)
	 */
	public static File createTempFolder(String prefix, String suffix, File directory)
			throws IOException {
		File f = null;
		// Locks on File.class so that two callers in this JVM cannot both delete and reuse the
		// same temporary name.
		synchronized (File.class) {
			f = File.createTempFile(prefix, suffix, directory);
			
			// Replaces the temporary file with a directory of the same name; another process could
			// take the name between the delete and the mkdir.
			if (f.exists() && f.delete() && f.mkdir()) {
				return f;
			}
		}

		throw new IOException("Could not create folder"
				+ (f == null ? "" : " " + f.getPath()));
	}
}
