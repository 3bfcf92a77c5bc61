package com.newland.satrpos.starposmanager.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Installment transaction data (JSON) laid out for reading.
 */
public class TxnDataUtils {

    public static String formatTxnData(String data) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(data));
    }
}
