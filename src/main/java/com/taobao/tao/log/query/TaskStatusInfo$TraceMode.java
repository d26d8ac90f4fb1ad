package com.taobao.tao.log.query;

/** How a traced task sends its logs: as files, or chunk by chunk while the session runs. */
public enum TaskStatusInfo$TraceMode {
    FILE,
    REALTIME
}
