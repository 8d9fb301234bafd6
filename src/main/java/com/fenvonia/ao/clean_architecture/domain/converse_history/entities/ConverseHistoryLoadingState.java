package com.fenvonia.ao.clean_architecture.domain.converse_history.entities;

/**
 * Where history loading stands: the time of the last new-events load (seconds), how many old
 * events are loaded (offset) out of the server total, and whether the first load is still to end.
 */
public class ConverseHistoryLoadingState {
    private long afterTimestamp;
    private int offset;
    private int totalNumber;
    private boolean firstLoad;

    public ConverseHistoryLoadingState(long afterTimestamp, int offset, int totalNumber, boolean firstLoad) {
        this.afterTimestamp = afterTimestamp;
        this.offset = offset;
        this.totalNumber = totalNumber;
        this.firstLoad = firstLoad;
    }

    public long getAfterTimestamp() {
        return afterTimestamp;
    }

    public void setAfterTimestamp(long afterTimestamp) {
        this.afterTimestamp = afterTimestamp;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * Loaded share of old events in percent, e.g. offset 100 of 250 gives 40. With no total there
     * is nothing left to load, which counts as 100.
     */
    public int getProgress() {
        if (totalNumber <= 0) {
            return 100;
        }
        return (int) (offset * 100L / totalNumber);
    }
}
