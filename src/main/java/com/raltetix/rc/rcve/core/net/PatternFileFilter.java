package com.raltetix.rc.rcve.core.net;

import com.raltetix.rc.rcve.core.state.StatusModel;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class PatternFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		if (Pattern.matches(StatusModel.decodeString(""), pathname.getName())) {
			return true;
		}
		return false;
	}
}
