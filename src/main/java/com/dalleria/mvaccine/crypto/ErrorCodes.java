package com.dalleria.mvaccine.crypto;

public interface ErrorCodes {
    int errorCodeNeg100 = -100;
    int errorCodeNeg101 = -101;
    int errorCodeNeg102 = -102;
    int errorCodeNeg103 = -103;
    int errorCodeNeg104 = -104;
    int errorCodeNeg105 = -105;
    int errorCodeNeg110 = -110;

    int errorCodeNeg199 = -199;
    int errorCodeNeg200 = -200;
    int errorCodeNeg201 = -201;
    int errorCodeNeg202 = -202;
    int errorCodeNeg203 = -203;
    int errorCodeNeg204 = -204;
    int errorCodeNeg205 = -205;
    int errorCodeNeg206 = -206;
    int errorCodeNeg207 = -207;
    int errorCodeNeg208 = -208;
    int errorCodeNeg209 = -209;
    int errorCodeNeg210 = -210;

    int errorCodeNeg300 = -300;
    int errorCodeNeg301 = -301;

    int errorCodeNeg401 = -401;
    int errorCodeNeg402 = -402;
    int errorCodeNeg403 = -403;
    int errorCodeNeg404 = -404;
    int errorCodeNeg405 = -405;

    int errorCodeNeg501 = -501;
    int errorCodeNeg502 = -502;
    int errorCodeNeg503 = -503;
    int errorCodeNeg504 = -504;
    int errorCodeNeg505 = -505;
    int errorCodeNeg506 = -506;
    int errorCodeNeg507 = -507;

    int errorCodeMinusOne = -1;

    int statusOk = 0;
    int statusOkAlt = 0;
}
