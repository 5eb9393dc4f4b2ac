/*
 * Finds certificate entries on external storage. After checking the storage state and creating the
 * expected directory tree, it scans the USER folder under each top-level entry of /sdcard/NPKI.
 * For each child it builds an ExpiryWindow from a file named by the child path plus a decoded
 * suffix. listCertificates then keeps only entries whose certificate file passes matchesPolicy
 * against the given KSHsmNet and rebuilds each kept entry from a second file. Per-entry read or
 * parse failures are caught, and the entry is skipped.
 */
package com.dalleria.mvaccine.crypto;

import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class NpkiCertLister implements NpkiPaths {
    public static Vector listCertificates(KSHsmNet net) throws ParseException {
        // The storage state must equal a decoded expected value; otherwise ParseException is
        // thrown before any file access.
        if (!Environment.getExternalStorageState().equals(MessageStrings.decode(""))) {
            throw new ParseException(RsaKey.decode(""));
        }
        // Runs before listing so the root directory exists when list() is called, since list()
        // returns null for a missing path.
        ensureDirectories();
        Vector certs = new Vector();
        new Vector();
        Vector matches = new Vector();
        String[] names = new File("/sdcard/NPKI").list();
        // Every top-level name is tried, and names without a USER subfolder give an empty Vector
        // from listDirectory.
        for (int i = 0; i < names.length; i++) {
            Vector entries = listDirectory(new StringBuilder(MessageStrings.decode("")).append(names[i]).append("/").append("USER").toString());
            for (int i2 = 0; i2 < entries.size(); i2++) {
                certs.addElement((ExpiryWindow) entries.elementAt(i2));
            }
        }
        // Each candidate's getLabel2 text is used as a path base. One decoded suffix names the
        // file checked by matchesPolicy and another names the file the kept ExpiryWindow is built
        // from, and any exception skips just that candidate.
        for (int i3 = 0; i3 < certs.size(); i3++) {
            String label2 = ((ExpiryWindow) certs.elementAt(i3)).getLabel2();
            try {
                if (matchesPolicy(FileUtils.readFile(new StringBuilder(String.valueOf(label2)).append(RsaKey.decode("")).toString()), net)) {
                    matches.addElement(new ExpiryWindow(FileUtils.readFile(new StringBuilder(String.valueOf(label2)).append(MessageStrings.decode("")).toString()), label2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return matches;
    }

    /**
     * Returns an empty Vector when path does not exist. Otherwise each child gets an ExpiryWindow
     * built from childPath plus a decoded suffix, and children whose file cannot be read or parsed
     * are printed and left out.
     */
    public static Vector listDirectory(String path) {
        File file = new File(path);
        Vector entries = new Vector();
        if (file.exists()) {
            String[] names = file.list();
            int length = names.length;
            for (int i = 0; i < length; i++) {
                String childPath = new StringBuilder(String.valueOf(path)).append("/").append(names[i]).toString();
                try {
                    byte[] bytes = FileUtils.readFile(new StringBuilder(String.valueOf(childPath)).append(RsaKey.decode("")).toString());
                    entries.addElement(new ExpiryWindow(bytes, childPath));
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
            return entries;
        }
        return entries;
    }

    /**
     * Same scan as listCertificates, without the policy filter.
     */
    public static Vector listAllCertificates() throws ParseException {
        if (!Environment.getExternalStorageState().equals(RsaKey.decode(""))) {
            throw new ParseException(MessageStrings.decode(""));
        }
        ensureDirectories();
        Vector certs = new Vector();
        new Vector();
        String[] names = new File("/sdcard/NPKI").list();
        for (int i = 0; i < names.length; i++) {
            Vector entries = listDirectory(new StringBuilder(RsaKey.decode("")).append(names[i]).append("/").append("USER").toString());
            for (int i2 = 0; i2 < entries.size(); i2++) {
                certs.addElement((ExpiryWindow) entries.elementAt(i2));
            }
        }
        return certs;
    }

    /**
     * Zero policies accept every certificate. Otherwise the head of each acceptable entry must
     * equal the subject value plus a decoded suffix, and its tail must equal the certificate's tlv
     * value bytes byte for byte. The first entry matching both returns true. Example: the 6 bytes
     * ab;XYZ give head ab and a 3-byte tail XYZ.
     */
    private static boolean matchesPolicy(byte[] bytes, KSHsmNet net) throws ParseException, UnsupportedEncodingException {
        int numberOfPolicy = net.getNumberOfPolicy();
        DebugLog.logMessage(new StringBuilder(MessageStrings.decode("")).append(numberOfPolicy).toString());
        if (numberOfPolicy == 0) {
            return true;
        }
        CertInfo certInfo = new CertInfo(bytes);
        byte[] certData = certInfo.tlv.value.data;
        String prefix = new StringBuilder(String.valueOf(certInfo.getSubjectValue())).append(RsaKey.decode("")).toString();
        byte[][] acceptablelist = net.getAcceptablelist();
        for (int i = 0; i < numberOfPolicy; i++) {
            // each acceptable entry is split at the first ';' into a name and its bytes
            int separator;
            for (separator = 0; separator < acceptablelist[i].length && acceptablelist[i][separator] != 59; separator++) {
            }
            byte[] head = new byte[separator];
            // With no ';' the separator equals the length and this size is -1, so
            // NegativeArraySizeException propagates to listCertificates, which skips that
            // certificate.
            byte[] tail = new byte[(acceptablelist[i].length - separator) - 1];
            System.arraycopy(acceptablelist[i], 0, head, 0, separator);
            System.arraycopy(acceptablelist[i], separator + 1, tail, 0, (acceptablelist[i].length - separator) - 1);
            if (new String(head).compareTo(prefix) == 0 && FileUtils.equalBytes(tail, certData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * mkdir makes a single level and its result is ignored, so a child folder is created only when
     * its parent already exists or was made just above it.
     */
    public static void ensureDirectories() {
        File npki = new File("/sdcard/NPKI");
        if (!npki.exists()) {
            npki.mkdir();
        }
        File kisa = new File("/sdcard/NPKI/KISA");
        if (!kisa.exists()) {
            kisa.mkdir();
        }
        File yessign = new File("/sdcard/NPKI/yessign");
        if (!yessign.exists()) {
            yessign.mkdir();
        }
        File yessignUser = new File("/sdcard/NPKI/yessign/USER");
        if (!yessignUser.exists()) {
            yessignUser.mkdir();
        }
        File signKorea = new File("/sdcard/NPKI/SignKorea");
        if (!signKorea.exists()) {
            signKorea.mkdir();
        }
        File signKoreaUser = new File("/sdcard/NPKI/SignKorea/USER");
        if (!signKoreaUser.exists()) {
            signKoreaUser.mkdir();
        }
        File kica = new File("/sdcard/NPKI/KICA");
        if (!kica.exists()) {
            kica.mkdir();
        }
        File kicaUser = new File("/sdcard/NPKI/KICA/USER");
        if (!kicaUser.exists()) {
            kicaUser.mkdir();
        }
        File crossCert = new File("/sdcard/NPKI/CrossCert");
        if (!crossCert.exists()) {
            crossCert.mkdir();
        }
        File crossCertUser = new File("/sdcard/NPKI/CrossCert/USER");
        if (!crossCertUser.exists()) {
            crossCertUser.mkdir();
        }
        File tradeSign = new File("/sdcard/NPKI/TradeSign");
        if (!tradeSign.exists()) {
            tradeSign.mkdir();
        }
        File tradeSignUser = new File("/sdcard/NPKI/TradeSign/USER");
        if (!tradeSignUser.exists()) {
            tradeSignUser.mkdir();
        }
        File empty = new File("");
        if (!empty.exists()) {
            empty.mkdir();
        }
        File ncaSignUser = new File("/sdcard/NPKI/NCASign/USER");
        if (!ncaSignUser.exists()) {
            ncaSignUser.mkdir();
        }
    }
}
