package com.dalleria.mvaccine.crypto;

/**
 * Filesystem paths and names for NPKI certificate storage.
 */
public interface NpkiPaths {
    String npkiRootDir = "/sdcard/NPKI";
    String pathYessignUserDir = "/sdcard/NPKI/yessign/USER";
    String ncaSignUserDir = "/sdcard/NPKI/NCASign/USER";
    String kicaUserDir = "/sdcard/NPKI/KICA/USER";
    String emptyStringA = "";
    String crossCertUserDir = "/sdcard/NPKI/CrossCert/USER";
    String tradeSignUserDir = "/sdcard/NPKI/TradeSign/USER";
    String signKoreaUserDir = "/sdcard/NPKI/SignKorea/USER";
    String userDirName = "USER";
    String relativeTradeSignDir = "NPKI/TradeSign";
    String relativeCrossCertDir = "NPKI/CrossCert";
    String relativeYessignDir = "NPKI/yessign";
    String emptyStringE = "";
    String emptyStringN = "";
    String tradeSignName = "TradeSign";
    String crossCertName = "CrossCert";
    String yessignName = "yessign";
    String yessignDir = "/sdcard/NPKI/yessign";
    String emptyStringI = "";
    String kicaName = "KICA";
    String kisaName = "KISA";
    String signKoreaName = "SignKorea";
    String relativeSignKoreaDir = "NPKI/SignKorea";
    String emptyStringY = "";
    String kicaDir = "/sdcard/NPKI/KICA";
    String emptyStringT = "";
    String signKoreaDir = "/sdcard/NPKI/SignKorea";
    String kisaDir = "/sdcard/NPKI/KISA";
    String crossCertDir = "/sdcard/NPKI/CrossCert";
    String tradeSignDir = "/sdcard/NPKI/TradeSign";
}
