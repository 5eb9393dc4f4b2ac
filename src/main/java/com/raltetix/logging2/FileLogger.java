/*
 * Writes timestamped, level-filtered log lines to one file at a time. Every constructor ends in
 * open, which creates the file if needed, truncates it and writes a header line. Each log call
 * formats its line under the buffer lock, then writes and flushes it under the instance lock.
 * close writes a trailer and nulls the writer, so later lines are dropped until open is called
 * again. rotateToFile switches to a new file and returns the previous one.
 */
package com.raltetix.logging2;

import android.text.TextUtils;

import com.raltetix.logging.FileUtil;
import com.raltetix.logging.LogLevel;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.core.connection.BaseSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * log 의  출력 타겟이 되는 파일
 *
 */
@Deprecated
public final class FileLogger implements TimedLogger {

	final private String name;
	private File logFile;
	private LogLevel minLevel = LogLevel.DEFAULT_LEVEL;
	/**
	 * One formatter shared by log, open and close for every timestamp.
	 */
	final private SimpleDateFormat dateFormat = new SimpleDateFormat(BaseSession.unscramble(""), Locale.getDefault());
	private OutputStreamWriter writer = null;
	/**
	 * Reused for every line and also serves as the lock for line formatting.
	 */
	final private StringBuilder buffer = new StringBuilder();

	public FileLogger( String path ) throws IOException {
		this(null, new File(path));
	}

	public FileLogger( File file ) throws IOException {
		this(null, file);
	}

	public FileLogger( String name, String path ) throws IOException {
		this(name, new File(path));
	}

	public FileLogger( String name, File file ) throws IOException {
		// With no name given, one is built from the class's simple name and the file's absolute
		// path, so loggers with the same path get the same name.
		if(TextUtils.isEmpty(name)) {
			name = new StringBuilder().insert(0, getClass().getSimpleName())
								      .append(LibraryStatusManager.xorDecode("")).append(file.getAbsolutePath())
									  .append(BaseSession.unscramble("")).toString();
		}
		if(file == null) {
			throw new NullPointerException(LibraryStatusManager.xorDecode(""));
		}
		this.name = name;
		open(file);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setLevel(LogLevel minLevel) {
		this.minLevel = minLevel;
	}

	@Override
	public void log(String tag, LogLevel level, String message) {
		log( System.currentTimeMillis(), Thread.currentThread().getId(), tag, level, message);
	}

	@Override
	public void log(long time, long threadId, String tag, LogLevel level, String message) {
		// Filtering compares enum ordinals: with minLevel at ordinal 2, a message at ordinal 1 is
		// dropped and one at ordinal 2 or higher is written.
		if( level.ordinal() < minLevel.ordinal()) return;

		String line;
		synchronized(buffer) {
			line = buffer.append(dateFormat.format(time)).append(LibraryStatusManager.xorDecode(""))
				.append(threadId).append(BaseSession.unscramble("")).append(level.getLabel())
				.append(LibraryStatusManager.xorDecode("")).append(tag).append(BaseSession.unscramble(""))
				.append(message).append(LibraryStatusManager.xorDecode("")).toString();

			// Clearing the shared builder keeps the next call from appending to this line.
			buffer.setLength(0);
		}

		// Writing happens outside the buffer lock, so one thread can format while another writes.
		writeLine(line);
	}

	private synchronized void writeLine(String line) {

		// A null writer means the logger was closed or deleted, and the line is silently
		// discarded.
		if( writer == null ) return;
		try {
			writer.write(line);
			// Flushing on every line puts each entry on disk before the call returns.
			writer.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void close(){

		if( writer == null ) return;

		try {

			StringBuilder sb = new StringBuilder();
			sb.insert(0, BaseSession.unscramble(""));
			sb.append(dateFormat.format(System.currentTimeMillis()));
			sb.append(LibraryStatusManager.xorDecode(""));

			writer.write(sb.toString());
			writer.flush();
			writer.close();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Runs even when the write or close throws, so the logger always counts as closed
			// afterwards.
			writer = null;
		}
	}

	/**
	 * 현재 사용하고 있는 File 을 삭제한다.
	 * @return if file successfully delete 'true' else 'false'
	 */
	public synchronized boolean delete() {

		if(logFile == null) return true;
		// The writer is closed before deleting so the stream no longer holds the file.
		close();

		final boolean result = logFile.delete();

		logFile = null;

		return result;
	}

	public synchronized File getFile() {
		// Asking for the file closes the writer as a side effect, and later log calls are dropped.
		if(writer != null) close();
		return logFile;
	}

	public synchronized void open(File file) throws IOException {

		if(writer != null) close();
		// The helper may return a different File, and that returned object becomes logFile.
		if(!file.exists()) file = FileUtil.createFileIfMissing(file);

		logFile = file;
		// The stream is opened without append, so any existing content of the file is overwritten.
		writer = new OutputStreamWriter(new FileOutputStream(logFile), Charset.defaultCharset());

		StringBuilder sb = new StringBuilder();
		sb.insert(0, LibraryStatusManager.xorDecode(""));
		sb.append(dateFormat.format(System.currentTimeMillis()));
		sb.append(BaseSession.unscramble(""));
			
		writer.write( sb.toString() );
		writer.flush();
	}

	public synchronized File rotateToPath(String path) throws IOException {
		return rotateToFile( new File(path) );
	}

	/**
	 * 현재 File 을 백업하고, 새로운 파일로 로그를 작성하고자 할 때 호출한다.
	 * @param nextFile 새로운 파일 객체 
	 * @return 로깅 하고 있던 파일 객체
	 * @throws IOException 
	 */
	public synchronized File rotateToFile(File nextFile) throws IOException {
		// Saved first because open replaces logFile and closes the old writer.
		File currentFile = logFile;
		open(nextFile);
		return currentFile;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the name, against any Logger, matching hashCode below.
		return o != null && o instanceof Logger && getName().equals(((Logger) o).getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}
}
