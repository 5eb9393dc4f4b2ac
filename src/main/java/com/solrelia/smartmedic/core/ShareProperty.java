/*
 * Keeps settings in a Properties file under the app's files directory. The constructor creates the
 * file if it is missing and loads it, saveProperty sets one key and rewrites the file, and
 * getProperty reads the in-memory copy. The file, the Properties object and the streams are
 * static, so all instances share them, and the last one constructed decides which file is used. A
 * static ReentrantLock serializes loading and saving.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

public final class ShareProperty {
	private static final String propertyFileName = "property";
	private static FileInputStream inputStream;
	private static FileOutputStream outputStream;
	private static File file;
	private static Properties properties;
	private static ReentrantLock lock = new ReentrantLock();
	public static ShareProperty instance;
	
	String filePath;
	Context context;
	
	public ShareProperty(Context context) {
		lock.lock();
		this.context = context;
		String databaseFilePath = this.context.getFilesDir().getAbsolutePath();
		filePath = databaseFilePath + propertyFileName;
		file = new File(filePath);
		properties = new Properties();
		// An empty new file loads as an empty Properties object, so the first getProperty calls
		// return null.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			inputStream = new FileInputStream(file);
			properties.load(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		lock.unlock();
	}
	
	public void saveProperty(String key, String value) {
		lock.lock();
			properties.setProperty(key, value);
			try {
				outputStream = new FileOutputStream(file);
				// store writes every key held in memory, not just the changed one, and replaces
				// the file's previous contents.
				properties.store(outputStream, "");
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if(outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		lock.unlock();
	}
	/**
	 * The first call builds the instance and later calls return it, ignoring their context.
	 */
	public static ShareProperty getInstance(Context context){
		if(instance == null){
			instance = new ShareProperty(context);
		}
		return instance;
	}
	public String getProperty(String key){
		// Reads the in-memory copy without taking the lock; a missing key gives null.
		return properties.getProperty(key);
	}
}
