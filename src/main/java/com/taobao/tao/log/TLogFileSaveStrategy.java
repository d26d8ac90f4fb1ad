package com.taobao.tao.log;

/** MOREFILE: each process keeps appending to its own log file. */
public enum TLogFileSaveStrategy {
    MOREFILE
}
