/*
 * Packs files into zip archives and unpacks zip archives to disk using Apache Commons Compress.
 * Several overloads fill in the platform default charset for entry names, the source's parent as
 * target directory, or an includeRoot of true, and then delegate to the full-argument methods.
 * Compression walks the tree with an explicit stack and turns each file's path under a base
 * directory into a slash-separated entry name. Extraction writes each entry below a target
 * directory. I/O failures are printed and not rethrown, so callers get no signal that an entry or
 * archive failed.
 */
package com.solrelia.smartmedic;

import com.dalleria.mvaccine.crypto.ErrorStrings;
import com.dalleria.mvaccine.crypto.SignedPayload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public final class CompressionUtil {

	/**
	 * Static, so one switch governs log output for every instance; while false, log prints
	 * nothing.
	 */
	private static boolean verbose = false;

	public void extractStream(InputStream fis, File parent, String encoding) {
		int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];

		// The false argument turns off use of unicode extra fields, so entry names are decoded
		// with encoding alone.
		ZipArchiveInputStream zis = new ZipArchiveInputStream(fis, encoding, false);
		BufferedOutputStream base = null;
		try {

			ZipArchiveEntry entry;
			while ((entry = zis.getNextZipEntry()) != null) {

				String name = entry.getName();
				File file = new File(parent, name);

				// skip entries that would resolve outside the target directory
				if (!file.getCanonicalPath().startsWith(parent.getCanonicalPath() + File.separator)) {
					// An entry that resolves to the target directory itself also fails this check,
					// because its canonical path lacks the trailing separator.
					continue;
				}

				if (entry.isDirectory()) {
					// mkdirs returns false rather than throwing when the directory already exists,
					// so repeated directory entries do no harm.
					file.mkdirs();
					log(SignedPayload.lookup("") + name);
				} else {
					try {
						int len;
						// Parent directories are created here because an archive may list a file
						// before its directory entry, or with none at all.
						file.getParentFile().mkdirs();
						file.createNewFile();
						base = new BufferedOutputStream(new FileOutputStream(file));
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so this loop copies one entry's bytes.
						while ((len = zis.read(buffer)) >= 0) {
							base.write(buffer, 0, len);
						}
					} catch (FileNotFoundException ex) {
						// A failure here is confined to this entry; the outer loop moves on to the
						// next one.
						ex.printStackTrace();
					} catch (IOException ex) {
						ex.printStackTrace();
					} finally {
						if (base != null) {
							base.close();
						}
					}
					log(ErrorStrings.lookup("") + name);
				}
			}

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				zis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}


	/**
	 * Streams the tree under root into a zip on outStream and closes it when done. Directories get
	 * no entry of their own, so empty directories are not stored.
	 */
	public void compressToStream(File root, OutputStream outStream, String encoding, boolean includeRoot)
	{
		ZipArchiveOutputStream out = new ZipArchiveOutputStream(outStream);
		out.setEncoding(encoding);
		byte[] data = new byte[8192];

		Stack<File> fileStack = new Stack<File>();
		File rootDir = null;

		if (root.isDirectory())
		{
			if (!includeRoot)
			{
				// Without the root, names are taken relative to root, so root's children sit at
				// the top level of the archive.
				rootDir = root;
				File[] children = root.listFiles();
				int numChildren = children.length;
				for (int i = 0; i < numChildren; ++i)
				{
					fileStack.push(children[i]);
				}
			}
			else
			{
				// With the root, names are taken relative to its parent, so every entry name
				// begins with root's own name.
				rootDir = root.getParentFile();
				fileStack.push(root);
			}
		}
		else
		{
			// A single file is named relative to its own directory.
			rootDir = root.getParentFile();
			fileStack.push(root);
		}

		while (!fileStack.isEmpty())
		{
			File file = fileStack.pop();
			String entryName = entryName(rootDir, file);
			if (file.isDirectory())
			{
				log(SignedPayload.lookup("") + entryName);
				File[] children = file.listFiles();
				int numChildren = children.length;
				for (int i = 0; i < numChildren; ++i)
				{
					if (children[i].isDirectory())
					{
						fileStack.push(children[i]);
					}
					else
					{
						// Subdirectories go on top of the stack and files go to the bottom. Every
						// directory is therefore expanded before any file is written, and files
						// are then written in the order they were found.
						fileStack.add(0, children[i]);
					}
				}
			}
			else
			{
				log(ErrorStrings.lookup("") + entryName);
				// place file to archive
				ZipArchiveEntry archiveEntry = new ZipArchiveEntry(entryName);

				FileInputStream in = null;
				try
				{
					// putArchiveEntry must come before the bytes and closeArchiveEntry after them,
					// so each file's data lands in its own entry.
					out.putArchiveEntry(archiveEntry);
					in = new FileInputStream(file);

					int count;
					while ((count = in.read(data, 0, 8192)) >= 0)
					{
						out.write(data, 0, count);
					}
					in.close();
					in = null; // prevent double close in finally
					out.closeArchiveEntry();
				}
				catch (IOException ex)
				{
					// The failure is printed and the walk continues with the next file.
					ex.printStackTrace();
				}
				finally
				{
					closeQuietly(in);
				}
			}
		}

		try
		{
			// Closing writes the archive's trailing directory; without it the output is not a
			// readable zip.
			out.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Writes root to a new archive in destination, named from root's name with a fixed suffix
	 * appended. If a file of that name already exists, the method returns without writing
	 * anything.
	 */
	public void compressToArchive(File root, File destination, String encoding, boolean includeRoot)
	{
		String name = root.getName();
		if (!root.isDirectory())
		{
			int extPos = name.lastIndexOf(SignedPayload.lookup(""));
			// extPos > 0 ignores a match at the first character, so a name that starts with the
			// looked-up text keeps its full length.
			if (extPos > 0)
			{
				name = name.substring(0, extPos);
			}
		}
		name += ErrorStrings.lookup("");
		File outFile = new File(destination, name);
		if (outFile.exists())
		{
			return;
		}
		FileOutputStream dest = null;
		try
		{
			outFile.createNewFile();
			dest = new FileOutputStream(outFile);

			// compressToStream closes dest through the zip stream; the closeQuietly below still
			// runs and covers failures that happen before this call.
			compressToStream(root, dest, encoding, includeRoot);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			closeQuietly(dest);
		}
	}


	/**
	 * Unpacks file into the directory that holds it.
	 */
	public void extractToParent(File file, String encoding) throws IOException {
		extractFile(file, file.getParentFile(), encoding);
	}

	private String entryName(File root, File entry)
	{
		String path = entry.getAbsolutePath();
		// Assumes entry lies under root and cuts off as many characters as root's absolute path
		// has. For example, root /a and entry /a/docs/x.txt leave /docs/x.txt.
		String name = path.substring(root.getAbsolutePath().length());
		// Zip entry names use forward slashes whatever the platform separator is.
		name = name.replace(File.separatorChar, '/');
		if (name.startsWith(""))
		{
			name = name.substring(1);
		}
		if (entry.isDirectory() && !name.endsWith(""))
		{
			name = name + "";
		}
		return name;
	}


	/**
	 * Decodes entry names with the platform default charset.
	 */
	public void extractFile(File archive, File destination) {
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(archive);
			extractStream(in, destination, Charset.defaultCharset().name());
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			closeQuietly(in);
		}
	}

	/**
	 * Extracts the contents of <code>archive</code> into <code>destination</code>.
	 */
	public void extractFile(File archive, File destination, String encoding)
	{
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(archive);
			extractStream(in, destination, encoding);
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		} catch (IOException e) {e.printStackTrace();}
		finally
		{
			if (in != null)
				try {
					in.close();
				}catch (IOException e) {e.printStackTrace();}
		}
	}

	/**
	 * Null-tolerant close that prints failures instead of throwing them, for use in finally
	 * blocks.
	 */
	public static void closeQuietly(FileOutputStream stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public static void closeQuietly(FileInputStream stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Archives root, including its own directory name, into root's parent using the default
	 * charset.
	 */
	public void compressToArchive(File root) throws IOException
	{
		compressToArchive(root, Charset.defaultCharset().name(), true);
	}

	public void compressToArchive(File root, boolean includeRoot) throws IOException
	{
		compressToArchive(root, Charset.defaultCharset().name(), includeRoot);
	}

	private static void log(String entry)
	{
		if (verbose)
		{
			System.out.println(entry);
		}
	}

	public void extractStream(InputStream fis, File parent) throws IOException
	{
		extractStream(fis, parent, Charset.defaultCharset().name());
	}

	/**
	 * Compresses <code>root</code> to an archive placed in <code>root</code>'s parent directory.
	 */
	public void compressToArchive(File root, String encoding, boolean includeRoot) throws IOException
	{
		compressToArchive(root, root.getParentFile(), encoding, includeRoot);
	}

	public void extractToParentDefault(File file) throws IOException {
		extractToParent(file, Charset.defaultCharset().name());
	}

	public void compressToStream(File root, OutputStream outStream) throws IOException
	{
		compressToStream(root, outStream, Charset.defaultCharset().name(), true);
	}

}
